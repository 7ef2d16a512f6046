/*
 * Shows a group chat's members, name and actions, and lets the user leave the group or, as the
 * group owner, disband it. Owner status is decided by comparing the group's imUserId with the
 * signed-in account uid, and that check drives the toolbar buttons, the trailing add/remove
 * placeholder tiles, their icons and their click targets. Data comes from a chained group-info
 * plus member-list request and is rendered by showPage. The RxBus "16" message, also posted by
 * GroupNameActivity and by this screen's leave/disband calls, triggers a refetch, either at once
 * or on the next onStart.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.RongManager;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.activity.group.mode.GroupItem;
import com.ixlenia.app.rongyun.activity.group.mode.MemberItem;
import com.ixlenia.app.rongyun.activity.group.mode.MemberOperationBody;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.IconTextView;
import com.ixlenia.app.widget.LoadingView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的作用：群聊管理
 * <p>
 * 1，普通成员：群聊详情展示不变，增加“添加群成员”；群聊名称不能修改；
 * 2，群主：群聊详情展示不变，增加“添加群成员”和“删除群成员”；群聊名称可以修改；
 */
public class GroupManagerActivity extends HwActivity {

    /**
     * View fields below are filled by GroupManagerActivity_ViewBinding when the layout is bound.
     */
    @BindView(R.id.toolbar)
    HwToolbar mToolbar;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.tv_group_name)
    TextView mTvGroupName;

    @BindView(R.id.layout_group_name)
    LinearLayout mLayoutGroupName;

    @BindView(R.id.iconview_chat_record)
    IconTextView mIconviewChatRecord;

    @BindView(R.id.tv_disband_group)
    TextView mTvDisbandGroup;

    @BindView(R.id.tv_look_more)
    TextView mTvLookMore;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Adapter over the visible member tiles; its last one or two entries are always the
     * placeholder tiles appended by showPage.
     */
    SingleAdapter<MemberItem> mAdapter;

    String mGroupId;
    /**
     * Last group loaded by getGroupInfoHttp; null until the first success, so owner checks in
     * onClick and the item layout need a completed load.
     */
    GroupItem mGroupResult;
    /**
     * Set by receiveEventBus when a refresh cannot run yet; consumed and cleared by onStart.
     */
    boolean isNeedRefresh;

    /**
     * 进入该页面
     */
    public static boolean open(Context context, String groupId) {
        // Starts the screen only when checkLogin passes, and returns whether it was started.
        if (LoginActivity.checkLogin(context)) {
            Intent intent = new Intent(context, GroupManagerActivity.class);
            intent.putExtra("str-groupId", groupId);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manager;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);

        // The group id passed by open under "str-groupId"; every request on this screen uses it.
        mGroupId = intent.getStringExtra("str-groupId");
    }

    @Override
    protected void initView(View viewDecoration, Bundle savedInstanceState) {
        super.initView(viewDecoration, savedInstanceState);
        setTransparentForWindow();
        // Registers for the "16" refresh message; onDestroy unregisters, so the two calls must
        // stay paired.
        RxBus.get().register(this);

        // The adapter starts with no data; showPage supplies the list once the request returns.
        mAdapter = new SingleAdapter<MemberItem>(this, null)
                .append(new MemberItemLayout());
        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());

        getGroupInfoHttp();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs a refresh that was deferred while the event could not be handled, and clears the
        // flag first so it runs only once.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            getGroupInfoHttp();
        }
    }

    @Subscribe
    public void receiveEventBus(String msg) {
        // Only the "16" string reacts here; any other posted string is ignored.
        if (msg.equals("16")) {
            if (isDestroy()) {
                isNeedRefresh = true;
            } else {
                getGroupInfoHttp();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    void getGroupInfoHttp() {
        // Fetches group info, then the member list, and merges the members and total into the
        // group item. If the member call reports failure, the group item passes on without local
        // member data. The subscriber drives the loading view, and mLifecycleSubject ties the
        // request to this activity's lifecycle.
        HttpUtil.request(Api.getGroupInfo(mGroupId)
                        .flatMap(groupItemresponse -> Api.getGroupMemberList(mGroupId)
                                .map(listresponse -> {
                                    if (listresponse.success) {
                                        groupItemresponse.getData()
                                                .setLocal_member_list(listresponse.getData().list)
                                                .setLocal_total(listresponse.getData().total);
                                    }
                                    return groupItemresponse;
                                })),
                new ActiveSubscriber<Response<GroupItem>>(mLoadingView) {
                    @Override
                    protected void _onNext(Response<GroupItem> response) {
                        // Drops late results once the screen is destroyed, so views are not
                        // touched after teardown.
                        if (isDestroy()) {
                            return;
                        }

                        mGroupResult = response.getData();
                        showPage(mGroupResult);
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {
                        if (isDestroy()) {
                            return;
                        }
                        // Errors are shown in the loading view, which replaces the page content.
                        mLoadingView.setErrorText(error.getErrorMsg());
                        mLoadingView.error();
                    }
                }, mLifecycleSubject);
    }

    void showPage(GroupItem result) {
        // The title shows the name plus the server's total, for example "Team(20)", not the number
        // of tiles shown.
        mToolbar.setTitleText(result.name + "(" + result.local_total + ")");

        // Placeholder items at the end of the list act as the add / remove member buttons
        MemberItem memberAdd = new MemberItem();
        MemberItem memberSub = new MemberItem();
        // The owner gets two trailing tiles, add then remove; other members get only add. The
        // order matters because bindItemData2ViewHolder and onClick pick each tile's role by its
        // distance from the end.
        if (mGroupResult.imUserId.equals(SessionManager.getInstance().mAccount.uid)) {

            result.local_member_list.add(memberAdd);
            result.local_member_list.add(memberSub);

            mTvDisbandGroup.setText("解散并退出");

            mLayoutGroupName.setEnabled(true);
        } else {

            result.local_member_list.add(memberAdd);

            mTvDisbandGroup.setText("退出群聊");

            // Disabling the name row for non-owners blocks the rename screen, and removing the
            // compound drawables hides its arrow.
            mLayoutGroupName.setEnabled(false);

            mTvGroupName.setCompoundDrawables(null, null, null, null);
        }

        List<MemberItem> fullList = result.local_member_list;

        // At most 15 tiles are shown at first. It keeps the first 15 minus placeholders members
        // plus the trailing placeholders. Example: an owner with 20 members has 22 entries, so 13
        // members and 2 placeholders are shown. A member with 14 members has 15 entries, so all
        // are shown and "look more" is hidden.
        if (fullList.size() > 15) {
            int placeholders = mGroupResult.imUserId.equals(SessionManager.getInstance().mAccount.uid) ? 2 : 1;
            List<MemberItem> shownList = new ArrayList<>(fullList.subList(0, 15 - placeholders));
            // Copies the trailing placeholders so they stay last in the shortened list.
            shownList.addAll(fullList.subList(fullList.size() - placeholders, fullList.size()));
            mAdapter.setDataSource(shownList);

            mTvLookMore.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setDataSource(fullList);

            mTvLookMore.setVisibility(View.GONE);
        }

        // Expands to the full list, placeholders included, and hides the button. The listener is
        // replaced on each showPage, so it always holds the latest list.
        mTvLookMore.setOnClickListener(v -> {
            mAdapter.setDataSource(fullList);
            mAdapter.notifyDataSetChanged();

            mTvLookMore.setVisibility(View.GONE);
        });

        mTvGroupName.setText(result.name);
    }

    /**
     * Disbands the group, used only for the owner. On success it removes the local group
     * conversation, posts "16" and "20" on RxBus and closes the screen.
     */
    void deleteGroupHttp() {
        HttpUtil.request(Api.deleteGroup(mGroupId),
                new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
                    @Override
                    protected void _onNext(Response response) {
                        if (isDestroy()) {
                            return;
                        }
                        RongManager.getInstance().removeConversation(Conversation.ConversationType.GROUP, mGroupId);
                        RxBus.get().post("16");
                        RxBus.get().post("20");
                        finish();
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {
                        if (isDestroy()) {
                            return;
                        }
                        SnackbarUtils.show(GroupManagerActivity.this, error.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }

    /**
     * Removes the members in body from the group. From onClick this is the current user leaving.
     * On success it removes the local conversation, posts "16" and "20" and closes the screen.
     */
    void deleteGroupMemberHttp(MemberOperationBody body) {
        HttpUtil.request(Api.deleteGroupMember(body),
                new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
                    @Override
                    protected void _onNext(Response response) {
                        if (isDestroy()) {
                            return;
                        }
                        RongManager.getInstance().removeConversation(Conversation.ConversationType.GROUP, mGroupId);
                        RxBus.get().post("16");
                        RxBus.get().post("20");
                        finish();
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {
                        if (isDestroy()) {
                            return;
                        }
                        SnackbarUtils.show(GroupManagerActivity.this, error.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }

    @OnClick({R.id.tv_disband_group, R.id.iconview_chat_record, R.id.layout_group_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disband_group:
                // The owner disbands the whole group. Anyone else removes only themselves with a
                // one-id member body.
                if (mGroupResult.imUserId.equals(SessionManager.getInstance().mAccount.uid)) {
                    deleteGroupHttp();
                } else {
                    MemberOperationBody body = new MemberOperationBody();
                    List<String> ids = new ArrayList<>();
                    ids.add(SessionManager.getInstance().mAccount.uid);
                    body.memberIds = ids;
                    body.userGroupId = mGroupId;
                    deleteGroupMemberHttp(body);
                }
                break;
            case R.id.iconview_chat_record:
                SearchGroupMessageActivity.open(this, mGroupId);
                break;
            case R.id.layout_group_name:
                // The group item is passed to GroupNameActivity, which reports back through the
                // "16" event rather than a result.
                GroupNameActivity.open(this, mGroupResult);
                break;
        }
    }

    /**
     * Binds every entry with a single layout, since isDeclareItemType always returns true. Each
     * tile's role comes from its position relative to the adapter count.
     */
    public class MemberItemLayout extends AbstractLayoutItem<MemberItem, ViewHolder> implements View.OnClickListener {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_group_member;
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            ViewHolder holder = new ViewHolder(view, viewType);
            holder.getView().setOnClickListener(this);
            return holder;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public boolean isDeclareItemType(MemberItem data) {
            return true;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, MemberItem data) {
            // Owner tiles: the last one shows the remove icon and the one before it shows the add
            // icon, both without a name. Every other tile shows the member's portrait, with a
            // default head image, and name.
            if (mGroupResult.imUserId.equals(SessionManager.getInstance().mAccount.uid)) {
                if (holder.getItemPosition() == mAdapter.getCount() - 1) {
                    holder.setImageResource(R.id.iv_avatar, R.drawable.icon_less_bround_dot);
                    holder.setVisible(R.id.tv_name, false);
                } else if (holder.getItemPosition() == mAdapter.getCount() - 2) {
                    holder.setImageResource(R.id.iv_avatar, R.drawable.icon_add_bround_dot);
                    holder.setVisible(R.id.tv_name, false);
                } else {
                    PicassoUtils.showImage(data.portrait, (ImageView) holder.getView(R.id.iv_avatar), R.drawable.icon_head_default_yellow);
                    holder.setText(R.id.tv_name, data.name);
                    holder.setVisible(R.id.tv_name, true);
                }
            } else {
                // For non-owners only the last tile is the add placeholder.
                if (holder.getItemPosition() == mAdapter.getCount() - 1) {
                    holder.setImageResource(R.id.iv_avatar, R.drawable.icon_add_bround_dot);
                    holder.setVisible(R.id.tv_name, false);
                } else {
                    PicassoUtils.showImage(data.portrait, (ImageView) holder.getView(R.id.iv_avatar), R.drawable.icon_head_default_yellow);
                    holder.setText(R.id.tv_name, data.name);
                    holder.setVisible(R.id.tv_name, true);
                }
            }

            // Stores the holder and data on the item view so onClick can recover the position and
            // member without a lookup.
            holder.getView().setTag(R.id.target_key_b, holder);
            holder.getView().setTag(data);
        }

        @Override
        public Class<MemberItem> getDataClass() {
            return MemberItem.class;
        }

        @Override
        public void onClick(View v) {
            // Reads back the tags set at bind time. The holder gives the current position, which
            // identifies the placeholder tiles.
            MemberItem data = (MemberItem) v.getTag();
            ViewHolder holder = (ViewHolder) v.getTag(R.id.target_key_b);

            if (mGroupResult.imUserId.equals(SessionManager.getInstance().mAccount.uid)) {
                // For the owner, the last (remove) tile opens PickContactActivity with true and
                // the add tile with false. A non-owner's add tile also passes false. Member tiles
                // open a private chat with that member.
                if (holder.getItemPosition() == mAdapter.getCount() - 1) {
                    PickContactActivity.open(GroupManagerActivity.this, mGroupId, true);
                } else if (holder.getItemPosition() == mAdapter.getCount() - 2) {
                    PickContactActivity.open(GroupManagerActivity.this, mGroupId, false);
                } else {
                    ConversationActivity.open4Private(GroupManagerActivity.this, data.memberUserId, data.name);
                }
            } else {
                if (holder.getItemPosition() == mAdapter.getCount() - 1) {
                    PickContactActivity.open(GroupManagerActivity.this, mGroupId, false);
                } else {
                    ConversationActivity.open4Private(GroupManagerActivity.this, data.memberUserId, data.name);
                }
            }
        }
    }
}
