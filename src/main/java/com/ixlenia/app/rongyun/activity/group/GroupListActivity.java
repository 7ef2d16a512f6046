/*
 * Lists the logged-in user's groups, opens a group conversation when a row is tapped, and lets the
 * user dismiss a group they own or leave one they belong to. getGroupListHttp fills the adapter,
 * and GroupItemLayout binds the rows and sends the delete or leave requests. Each successful
 * delete or leave removes the row and the local group conversation. An RxBus string event triggers
 * a reload. While the screen is paused, that reload waits in isNeedRefresh and is picked up in
 * onStart or onResume.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.RongManager;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.activity.group.mode.GroupItem;
import com.ixlenia.app.rongyun.activity.group.mode.MemberOperationBody;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.LoadingView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class GroupListActivity extends HwActivity {

    @BindView(R.id.loading_view)
    LoadingView  mLoadingView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Holds the group list below one header spacer view, so a data index equals the layout
     * position minus the header count.
     */
    SingleAdapter<GroupItem> mAdapter;
    /**
     * Set when a refresh event arrives while paused. It is consumed in onStart or onResume.
     */
    boolean                  isNeedRefresh;

    /**
     * 直接返回登录结果
     */
    public static boolean open(Context context) {
        // Returns false without starting anything when the user is not logged in.
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        context.startActivity(new Intent(context, GroupListActivity.class));
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isNeedRefresh) {
            // The flag is cleared before the request so that the matching check in onResume does
            // not fetch a second time.
            isNeedRefresh = false;
            getGroupListHttp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pause without a stop skips onStart, so the deferred flag is also consumed here.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            getGroupListHttp();
        }
    }

    @Subscribe
    public void receiveEventBus(String event) {
        // "16"：群组列表需要刷新
        if (event.equals("16")) {
            // While the screen is paused the fetch is postponed rather than dropped, so the list
            // is fresh when the screen comes back.
            if (isInPaused()) {
                isNeedRefresh = true;
            } else {
                getGroupListHttp();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in getLayoutId, so the bus stops delivering events to a
        // destroyed activity.
        RxBus.get().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        // Registration happens here, so it runs whenever the layout id is requested, and onDestroy
        // undoes it.
        RxBus.get().register(this);
        return R.layout.activity_group_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();
        mAdapter = new SingleAdapter<GroupItem>(this, null).append(new GroupItemLayout());


        // A 10 dp tinted spacer added as a header moves every row down by one adapter position.
        View view = new View(this);
        view.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10.0F));
        view.setBackgroundColor(ResourceUtils.getColor(R.color.white_F5F5F5));
        mAdapter.addHeaderView(view);

        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());

        // First fetch; after this, only the refresh event loads the list again.
        getGroupListHttp();
    }


    /**
     * Binds each GroupItem to item_group as the only item type and handles both the row tap and
     * the delete button through one listener.
     */
    public class GroupItemLayout extends AbstractLayoutItem<GroupItem, ViewHolder> implements View.OnClickListener {

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public Class<GroupItem> getDataClass() {
            return GroupItem.class;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_group;
        }

        @Override
        public boolean isDeclareItemType(GroupItem itemData) {
            return true;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, GroupItem itemData) {

            holder.setText(R.id.tv_group_name, itemData.name);
            // Both clickable views carry the holder as their tag and the root view carries the
            // bound item, so onClick always gets the item the holder shows at that moment.
            holder.setTag(R.id.tv_delete, holder);
            holder.setTag(R.id.layout_group, holder);
            holder.getView().setTag(itemData);
        }

        @Override
        public ViewHolder createViewHolder(View rootView, int itemType) {
            ViewHolder holder = new ViewHolder(rootView, itemType);
            // This one layout object is the listener for every holder, and the view id decides the
            // action.
            holder.setOnClickListener(R.id.tv_delete, this);
            holder.setOnClickListener(R.id.layout_group, this);
            return holder;
        }

        @Override
        public void onClick(View v) {
            final ViewHolder holder = (ViewHolder) v.getTag();
            final GroupItem groupItem = (GroupItem) holder.getView().getTag();
            switch (v.getId()) {
                case R.id.layout_group:
                    ConversationActivity.open4Group(GroupListActivity.this, groupItem.id, groupItem.name);
                    break;
                case R.id.tv_delete:
                    // 群主解散群组，成员则退出群组
                    if (groupItem.imUserId.equals(SessionManager.getInstance().mAccount.uid)) {
                        deleteGroupHttp(groupItem, holder);
                    } else {
                        MemberOperationBody body = new MemberOperationBody();
                        body.memberIds = new ArrayList<>();
                        body.memberIds.add(SessionManager.getInstance().mAccount.uid);
                        body.userGroupId = groupItem.id;
                        deleteGroupMemberHttp(body, holder, groupItem);
                    }

                    break;
            }

        }


        void deleteGroupHttp(final GroupItem groupItem, final ViewHolder holder) {
            // The group is stored as the subscriber's tag object so the callback can tell whether
            // the holder still shows that group.
            ActiveSubscriber subscriber = new ActiveSubscriber<Response>(new LoadingDialogComponent(GroupListActivity.this, false)) {

                @Override
                protected void _onNext(Response response) {
                    if (GroupListActivity.this.isDestroy()) return;
                    // If the holder was rebound to another group while the request ran, no row is
                    // removed, but the conversation is still removed below.
                    if (holder.getView().getTag() == getTagObj()) {
                        // The data index subtracts the header, so with one header, layout position
                        // 3 removes list entry 2. notifyItemRemoved still uses position 3, because
                        // the recycler adapter counts the header.
                        mAdapter.getDataSource().remove(holder.getLayoutPosition() - mAdapter.getHeadersCount());
                        mAdapter.getRecyclerAdapter().notifyItemRemoved(holder.getLayoutPosition());
                        // When getCount reaches 0 after the removal, the loading view shows its
                        // empty state.
                        if (mAdapter.getCount() == 0) {
                            mLoadingView.empty();
                        }
                    }
                    // The local group conversation is removed on every success, whether or not a
                    // row was removed.
                    RongManager.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupItem.id);
                }

                @Override
                protected void _onError(ErrorResponse error) {
                    if (GroupListActivity.this.isDestroy()) return;
                    SnackbarUtils.show(GroupListActivity.this, error.getErrorMsg());
                }
            };
            subscriber.setTagObj(groupItem);
            HttpUtil.request(Api.deleteGroup(groupItem.id), subscriber, mLifecycleSubject);
        }

        void deleteGroupMemberHttp(MemberOperationBody body, final ViewHolder holder, final GroupItem groupItem) {
            ActiveSubscriber subscriber = new ActiveSubscriber<Response>(new LoadingDialogComponent(GroupListActivity.this, false)) {

                @Override
                protected void _onNext(Response response) {
                    if (GroupListActivity.this.isDestroy()) return;
                    // Uses the same holder identity check and header-adjusted removal as
                    // deleteGroupHttp, here after the user leaves the group.
                    if (holder.getView().getTag() == getTagObj()) {
                        mAdapter.getDataSource().remove(holder.getLayoutPosition() - mAdapter.getHeadersCount());
                        mAdapter.getRecyclerAdapter().notifyItemRemoved(holder.getLayoutPosition());
                        if (mAdapter.getCount() == 0) {
                            mLoadingView.empty();
                        }
                    }
                    RongManager.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupItem.id);
                }

                @Override
                protected void _onError(ErrorResponse error) {
                    if (GroupListActivity.this.isDestroy()) return;
                    SnackbarUtils.show(GroupListActivity.this, error.getErrorMsg());
                }
            };
            subscriber.setTagObj(groupItem);
            HttpUtil.request(Api.deleteGroupMember(body), subscriber, mLifecycleSubject);
        }
    }

    void getGroupListHttp() {
        HttpUtil.request(Api.getGroupList(), new ActiveSubscriber<Response<QueryResult<GroupItem>>>(mLoadingView) {

            @Override
            protected void _onNext(Response<QueryResult<GroupItem>> res) {
                if (GroupListActivity.this.isDestroy()) return;
                QueryResult<GroupItem> queryResult = res.getData();
                // A null result, a null list or an empty list shows the empty state and clears the
                // adapter; only a non-empty list replaces the data.
                if (queryResult != null && queryResult.list != null && queryResult.list.size() != 0) {
                    mAdapter.setDataSource(queryResult.list);
                } else {
                    mLoadingView.empty();
                    mAdapter.setDataSource(null);
                }

            }

            @Override
            protected void _onError(ErrorResponse error) {
                if (GroupListActivity.this.isDestroy()) return;
                mLoadingView.setErrorText(error.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }
}
