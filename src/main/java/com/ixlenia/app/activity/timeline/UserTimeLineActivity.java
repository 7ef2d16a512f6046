/*
 * Shows one user's profile header and a paged list of that user's timeline posts, and lets the
 * viewer act on the friendship or on their own posts. The user arrives either as serialized JSON
 * or as a bare id. initView decides whether the page is the viewer's own, fills the header, and
 * then loads the first page. onLoadMore appends further pages of up to 20. The RxBus events,
 * dialog callbacks and request results all update the same adapter, header row and empty row,
 * which are built once in initView.
 */
package com.ixlenia.app.activity.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.setting.AccountSettingActivity;
import com.ixlenia.app.activity.timeline.model.FriendReationship;
import com.ixlenia.app.activity.timeline.model.TimeLineItem;
import com.ixlenia.app.activity.timeline.model.TimeLineItemRefresh;
import com.ixlenia.app.activity.timeline.model.UserInfo;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.RongManager;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.activity.friend.BlackListActivity;
import com.ixlenia.app.rongyun.model.UserResult;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.NineGridLayout;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.RecyclerList;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import io.rong.imlib.model.Conversation;

/**
 * Registered on RxBus from getLayoutId until onDestroy, so the bus events below can reload the
 * list or the relationship while the screen is alive. Also acts as the load-more listener for the
 * list container and as the callback target for the friend-operation and delete-post dialogs.
 */
public class UserTimeLineActivity extends HwActivity implements LoadMoreEventListener, HwDialog.OnDialogCallback {
    @BindView(R.id.toolbar)
    HwToolbar mToolbar;
    /**
     * Header row inserted into the adapter. Its tv_operation button carries an int tag that picks
     * the click action in initView.
     */
    ViewHolder mHeaderView;
    /**
     * Second adapter header that holds the empty-state layout. It stays in the list and is shown
     * or hidden through layout_container rather than being removed.
     */
    ViewHolder mEmptyView;
    @BindView(R.id.iv_header_bg)
    ImageView mIvHeaderBg;
    @BindView(R.id.iv_user_avatar)
    ImageView mIvUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    TimeLineItemLayout mTimeLineItemLayout;
    SingleAdapter mAdapter;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    /**
     * Page of the most recent list request. It is reset to 1 by the first-page load,
     * pre-incremented by onLoadMore and decremented again when that request fails.
     */
    int mPageIndex;
    UserInfo mUser;
    String mUserId;
    /**
     * True when the logged-in account's uid equals mUserId. It controls the header title, the post
     * button and the per-item delete icon.
     */
    boolean isSelf;


    /**
     * Serializes the whole UserInfo into the "json-user" extra, so initData can show the header at
     * once without fetching the profile. It always returns true after starting the activity.
     */
    public static boolean open(Context context, UserInfo user) {
        Intent intent = new Intent(context, UserTimeLineActivity.class);
        intent.putExtra("json-user", JsonUtils.write(user));
        context.startActivity(intent);
        return true;
    }

    /**
     * Returns false without starting anything when the login check fails; otherwise it delegates
     * to open.
     */
    public static boolean openWithLogin(Context context, UserInfo user) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        return open(context, user);
    }

    /**
     * Id-only entry point. The screen has no UserInfo at start, so initView may need to fetch the
     * profile before it can show the page.
     */
    public static boolean open(Context context, String userId) {
        context.startActivity(getOpenIntent(context, userId));
        return true;
    }

    public static boolean openWithLogin(Context context, String userId) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        open(context, userId);
        return true;
    }

    /**
     * Puts only the "id-user" extra. initData reads this extra first, so it wins over any JSON
     * user.
     */
    public static Intent getOpenIntent(Context context, String userId) {
        Intent intent = new Intent(context, UserTimeLineActivity.class);
        intent.putExtra("id-user", userId);
        return intent;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // Both extras are read. When the screen was opened by id, the JSON extra is absent and
        // mUser is whatever the read returns for it.
        mUser = JsonUtils.read(intent.getStringExtra("json-user"), UserInfo.class);
        mUserId = intent.getStringExtra("id-user");
        // The id extra takes precedence. Only when it is missing does the id come from the
        // deserialized user, which the JSON-based open always supplies.
        if (mUserId == null) {
            mUserId = mUser.userId;
        }
    }

    /**
     * Receives single-post refreshes posted under tag "3" and patches the matching visible row
     * instead of reloading the list.
     */
    @Subscribe(tags = {
            @Tag("3")
    })
    public void receiveEventBus(TimeLineItemRefresh timeLineItemRefresh) {
        refreshTimeItem(timeLineItemRefresh);
    }

    @Subscribe
    public void receiveEventBus2(String tag) {
        // "13" reloads the list from page 1 without a progress component. "18" re-queries the
        // relationship so the header button matches the new state. Any other string is ignored.
        if (tag.equals("13")) {
            getTimeLinePageFirstHttp(null);

        } else if (tag.equals("18")) {
            getFriendRelationshipHttp();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in getLayoutId, so the bus stops calling this activity
        // after it is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Registration happens here, while the layout id is requested, so the bus subscriptions
        // exist before initView issues any request.
        RxBus.get().register(this);
        return R.layout.activity_user_timeline;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();
        // Default menu action for the own-profile case. getFriendRelationshipHttp replaces this
        // listener for friends.
        mToolbar.menuIcon.setOnClickListener(v -> AccountSettingActivity.open(this));
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.tv_operation:
                    // The tag is either -1, set for the viewer's own page, or the relationship
                    // status 0 to 3 that getFriendRelationshipHttp stores. Any other value does
                    // nothing.
                    int status = (int) v.getTag();
                    switch (status) {
                        case -1://查看自己时 显示的发布瞬间
                            NewTimeLineActivity.open(UserTimeLineActivity.this);
                            break;
                        case 0:
                            addFriendHttp();
                            break;
                        case 1:
                            SnackbarUtils.show(this, "好友申请中");
                            break;
                        case 2:
                            // The chat title falls back to null when no UserInfo was passed in.
                            // Both this case and case 3 close this screen after opening the next
                            // one.
                            ConversationActivity.open4Private(UserTimeLineActivity.this, mUserId, mUser == null ? null : mUser.userName);
                            finish();
                            break;
                        case 3:
                            BlackListActivity.open(UserTimeLineActivity.this);
                            finish();
                            break;
                    }

                    break;
                case R.id.tv_create_timeline://空的发布瞬间
                    NewTimeLineActivity.open(UserTimeLineActivity.this);
                    break;
            }
        };
        mHeaderView = new ViewHolder(this, R.layout.layout_user_timeline_header, 0);
        // The width is MATCH_PARENT, and the height is 42dp converted with the
        // adapter-aware dip conversion.
        mHeaderView.getView().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dip2pxWithAdpater(42)));
        // The same listener serves the header button and the empty-state button, which are told
        // apart by view id.
        mHeaderView.setOnClickListener(R.id.tv_operation, onClickListener);


        mEmptyView = new ViewHolder(this, R.layout.layout_user_timeline_empty_item, 0);
        mEmptyView.setOnClickListener(R.id.tv_create_timeline, onClickListener);


        mTimeLineItemLayout = new TimeLineItemLayout();
        // A single layout item renders every data row. The header, empty row and footer are extra
        // views around it, so data position 0 sits at adapter position 2.
        mAdapter = new SingleAdapter(this, null).append(mTimeLineItemLayout);
        mAdapter.addHeaderView(mHeaderView.getView());
        mAdapter.addHeaderView(mEmptyView.getView());
        View view = new View(this);
        // Footer spacer with a rounded white bottom that closes off the card at least 30dp tall,
        // even when there are no posts.
        view.setBackgroundResource(R.drawable.shape_white_bottom_radius4);
        view.setMinimumHeight(DensityUtils.dip2pxWithAdpater(30));
        mAdapter.addFootView(view);

        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        AccountModel account = SessionManager.getInstance().mAccount;

        // Login is checked before the uid comparison, so a logged-out viewer always gets the
        // other-user mode, even for a matching id.
        if (account.isLogin() && mUserId.equals(account.uid)) {
            isSelf = true;
            mToolbar.menuIcon.setVisibility(View.VISIBLE);
            mEmptyView.setVisible(R.id.tv_create_timeline, true);
            mHeaderView.setVisible(R.id.tv_operation, true);
            mHeaderView.setText(R.id.tv_operation, "发布瞬间");
            mHeaderView.setTag(R.id.tv_operation, -1);
            // The own profile needs no network request for the header. A missing UserInfo is
            // filled from the stored account fields instead.
            if (mUser == null) {
                mUser = new UserInfo();
                mUser.userId = account.uid;
                mUser.userAvatar = account.headPic;
                mUser.userMobile = account.mobile;
                mUser.userName = account.userName;

            }
        } else {
            isSelf = false;
            mToolbar.menuIcon.setVisibility(View.GONE);

            mEmptyView.setVisible(R.id.tv_empty_tips, true);
            // Only other users' pages ask for the relationship, which decides the header button
            // and the menu.
            getFriendRelationshipHttp();

        }

        // Without a UserInfo the list load is chained after the profile request in
        // getUserInfoHttp. Otherwise the header is drawn now and the first page is requested
        // straight away.
        if (mUser == null) {
            getUserInfoHttp();
        } else {
            showPage(mUser);
            getTimeLinePageFirstHttp(null);
        }


    }

    void showPage(UserInfo user) {
        // The same avatar URL is used twice: as the round avatar, and with the extra flag as the
        // header background. Each falls back to its own drawable.
        PicassoUtils.showCacheImage(user.userAvatar, mIvUserAvatar, R.drawable.icon_head_default);
        PicassoUtils.showCacheImage(user.userAvatar, mIvHeaderBg, R.drawable.comment_store_bg, true);
        mTvUserName.setText(user.userName);
        if (isSelf) {
            mHeaderView.setText(R.id.tv_title, "我的瞬间");
        } else {
            mHeaderView.setText(R.id.tv_title, user.userName + "的心圈");
        }
    }


    void getUserInfoHttp() {
        // Uses mLoadingView as the progress component, so the full-screen loading view covers the
        // page until the profile arrives.
        HttpUtil.request(Api.getIMuserInfo(mUserId), new ActiveSubscriber<Response<UserResult>>(mLoadingView) {
            @Override
            protected void _onNext(Response<UserResult> response) {
                // The header is drawn from a local object built from the response. mUser is left
                // as it was.
                UserInfo userInfo = new UserInfo();
                userInfo.userId = response.getData().id;
                userInfo.userAvatar = response.getData().portrait;
                userInfo.userName = response.getData().name;
                showPage(userInfo);
                getTimeLinePageFirstHttp(null);
            }


        }, mLifecycleSubject);
    }

    void getFriendRelationshipHttp() {
        // Has no progress component, so the header button simply appears once the response
        // returns.
        HttpUtil.request(Api.getFriendRelationship(mUserId), new ActiveSubscriber<Response<FriendReationship>>(null) {
            @Override
            protected void _onNext(Response<FriendReationship> response) {
                // The response may arrive after the activity is finishing; the view updates are
                // skipped in that case.
                if (isDestroy()) return;
                TextView tvOperation = mHeaderView.getView(R.id.tv_operation);
                tvOperation.setVisibility(View.VISIBLE);
                // Stores the raw status as the button's tag, which the header click handler in
                // initView switches on.
                tvOperation.setTag(response.getData().status);
                // Clears the menu first, so only the friend case below ends up with a menu icon,
                // and a repeat call after event "18" removes a stale one.
                mToolbar.setMenu(-1);
                switch (response.getData().status) {//关系：0：陌生人，1：申请中，2：好友，3：黑名单
                    case 0:
                        tvOperation.setBackground(ResourceUtils.getDrawable(R.drawable.shape_yellow_radius4));
                        tvOperation.setTextColor(ResourceUtils.getColor(R.color.white_FFF));
                        tvOperation.setText("添加好友");

                        break;
                    case 1:
                        tvOperation.setBackground(ResourceUtils.getDrawable(R.drawable.shape_yellow_radius4));
                        tvOperation.setTextColor(ResourceUtils.getColor(R.color.white_FFF));
                        tvOperation.setText("申请中");
                        break;
                    case 2:
                        tvOperation.setBackground(ResourceUtils.getDrawable(R.drawable.shape_yellow_border_radius4));
                        tvOperation.setTextColor(ResourceUtils.getColor(R.color.yellow_FF8600));
                        tvOperation.setText("发消息");
                        mToolbar.setMenu(R.drawable.icon_menu_more);
                        // For friends, the menu opens the friend-operation dialog. Its choice
                        // comes back through onDialogCallback with cmd 14.
                        mToolbar.menuIcon.setOnClickListener(v -> {
                            showDialog(FriendOperationDialog.getInstance());
                        });
                        break;
                    case 3:
                        tvOperation.setBackground(ResourceUtils.getDrawable(R.drawable.shape_gray_radius4));
                        tvOperation.setTextColor(ResourceUtils.getColor(R.color.gray_999));
                        tvOperation.setText("已加入黑名单");
                        break;

                }


            }

        }, mLifecycleSubject);
    }

    /**
     * Restarts paging at page 1 and replaces the whole data source. The component argument lets
     * callers choose a progress indicator; null shows none.
     */
    void getTimeLinePageFirstHttp(ActiveProgressComponent component) {
        mPageIndex = 1;
        ActiveSubscriber<QueryResponse<QueryResult<TimeLineItem>>> activeSubscriber = new ActiveSubscriber<QueryResponse<QueryResult<TimeLineItem>>>(component) {

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                SnackbarUtils.show(UserTimeLineActivity.this, errorResponse.getErrorMsg());
                // On failure the empty row appears only when no items are loaded, so a failed
                // refresh keeps the list that is already shown.
                mEmptyView.setVisible(R.id.layout_container, mAdapter.getCount() == 0);
                mLoadmoreContainer.loadMoreFinish(false);
            }


            @Override
            protected void _onNext(QueryResponse<QueryResult<TimeLineItem>> response) {
                if (isDestroy()) return;
                QueryResult<TimeLineItem> queryResult = response.getData();
                if (queryResult == null || queryResult.list == null || queryResult.list.size() == 0) {//暂无数据
                    mEmptyView.setVisible(R.id.layout_container, true);
                    // An empty first page clears any earlier items, for example after the last
                    // post was deleted and "13" triggered a reload.
                    mAdapter.setDataSource(null);
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mEmptyView.setVisible(R.id.layout_container, false);
                    mAdapter.setDataSource(queryResult.list);
                    // 20 is taken as the page size: a shorter page means there is nothing more to
                    // load. For example, 13 items stop paging, while exactly 20 leave it open.
                    if (queryResult.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        // A full first page immediately triggers the load of page 2, so the list
                        // does not wait for the user to scroll.
                        mLoadmoreContainer.onReachBottom();//加载更多
                    }
                }


            }


        };
        HttpUtil.request(Api.getUserTimeLineList(mPageIndex, mUserId), activeSubscriber, mLifecycleSubject);
    }


    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {

        // Pre-increments the page, so after page 1 this asks for page 2. New items are appended
        // and never replace what is already shown.
        HttpUtil.request(Api.getUserTimeLineList(++mPageIndex, mUserId), new ActiveSubscriber<QueryResponse<QueryResult<TimeLineItem>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<TimeLineItem>> response) {
                if (CheckUtils.checkActivityIsDestory(UserTimeLineActivity.this)) return;
                QueryResult<TimeLineItem> queryResult = response.getData();
                if (queryResult == null || queryResult.list == null || queryResult.list.size() <= 0) {//没更多数据了
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mAdapter.addAll(queryResult.list);
                    // The same 20-item rule as the first page: a short page ends paging, a full
                    // one leaves it open for the next scroll.
                    if (queryResult.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                    }
                }
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                // Runs before the destroy check, so the index is always restored. For example, a
                // failed page 3 leaves mPageIndex at 2, and the retry asks for 3 again.
                mPageIndex--;//回退index，下次重新加载
                if (isDestroy()) return;
                // Passing true keeps load-more enabled, so scrolling to the bottom retries the
                // failed page.
                mLoadmoreContainer.loadMoreFinish(true);
            }

        }, mLifecycleSubject);
    }

    /**
     * 刷新单个TimeLineItem的点赞部分
     */
    public void refreshTimeItem(TimeLineItemRefresh timeLineItemRefresh) {
        // Only rows currently attached to the RecyclerView are checked. A row scrolled off screen
        // picks up new data through its next bind instead.
        if (mRecyclerView == null) return;
        if (mRecyclerView.getChildCount() > 0) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View view = mRecyclerView.getChildAt(i);
                // bindItemData2ViewHolder tags each post row's root with its TimeLineItem. Rows
                // without such a tag are skipped.
                TimeLineItem timeLineItem = (TimeLineItem) view.getTag();
                if (timeLineItem != null) {
                    // Rows whose copy returns false are skipped. The loop stops after the first
                    // row it redraws, so at most one row is updated per event.
                    if (!timeLineItem.copyTimeLineItemRefresh(timeLineItemRefresh)) continue;
                    timeLineItem.copyTimeLineItemRefresh(timeLineItemRefresh);
                    // Wraps the existing row view in a fresh holder so that only the like bar is
                    // redrawn, without rebinding the whole row.
                    ViewHolder viewHolder = new ViewHolder(view, 0);
                    mTimeLineItemLayout.showLikeBar(viewHolder, timeLineItem);
                    break;
                }
            }
        }

    }

    @Override
    public void onDialogCallback(int cmd, Object... params) {
        if (cmd == 14) {//好友操作
            // Only type 1 deletes the friend. Every other value adds the user to the blacklist.
            int type = (int) params[0];
            if (type == 1) {//删除好友
                deleteFriendHttp();
            } else {//加入黑名单
                addBlackListHttp();
            }
        } else if (cmd == 15) {//删除瞬间
            // These three parameters come from the delete click in TimeLineItemLayout. The first
            // position is the index in the data source, the second is the adapter position, which
            // also counts the two header rows.
            String timeLineId = (String) params[0];
            int position = (int) params[1];
            int layoutPosition = (int) params[2];
            HttpUtil.request(Api.deleteTimeLine(timeLineId), new ActiveSubscriber<Response>(null) {
                @Override
                protected void _onNext(Response response) {
                    if (isDestroy()) return;
                    // The data-source index and the adapter position differ because of the
                    // headers. For example, data item 1 sits at adapter position 3.
                    mAdapter.getDataSource().remove(position);
                    mAdapter.getRecyclerAdapter().notifyItemRemoved(layoutPosition);
                    // Rebinding later rows lets the first and last rows redraw their background.
                    // For example, with 5 posts, deleting index 1 leaves 4, and 3 rows from
                    // adapter position 3 are rebound.
                    if (position < mAdapter.getCount()) {
                        mAdapter.getRecyclerAdapter().notifyItemRangeChanged(layoutPosition, mAdapter.getCount() - position);
                    } else if (position > 0) {
                        mAdapter.getRecyclerAdapter().notifyItemChanged(layoutPosition - 1);
                    }
                    if (mAdapter.getCount() == 0) {
                        mEmptyView.setVisible(R.id.layout_container, true);
                    }
                }

                @Override
                protected void _onError(ErrorResponse errorResponse) {
                    if (isDestroy()) return;
                    SnackbarUtils.show(UserTimeLineActivity.this, errorResponse.getErrorMsg());
                }
            }, mLifecycleSubject);


        }
    }

    void addFriendHttp() {
        // Shows a loading dialog while the request runs. No lifecycle subject is passed here, so
        // the isDestroy checks guard the callbacks.
        HttpUtil.request(Api.addFriend(mUserId), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response response) {
                if (isDestroy()) return;
                mAdapter.notifyDataSetChanged();
                SnackbarUtils.show(UserTimeLineActivity.this, "请求发送成功");
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                SnackbarUtils.show(UserTimeLineActivity.this, errorResponse.getErrorMsg());
            }
        });
    }

    void deleteFriendHttp() {
        HttpUtil.request(Api.deleteFriend(mUserId), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response response) {
                if (isDestroy()) return;
                // After a successful unfriend, the private conversation with this user is removed,
                // two bus events are sent for other screens, and this page closes.
                RongManager.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mUserId);
                RxBus.get().post("19");
                RxBus.get().post("20");
                finish();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                SnackbarUtils.show(UserTimeLineActivity.this, errorResponse.getErrorMsg());
            }
        });
    }

    void addBlackListHttp() {
        HttpUtil.request(Api.addBlackList(mUserId), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response response) {
                if (isDestroy()) return;
                // The same cleanup as unfriending, but the blacklist screen is opened before this
                // one closes.
                RongManager.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mUserId);
                RxBus.get().post("19");
                RxBus.get().post("20");
                BlackListActivity.open(UserTimeLineActivity.this);
                finish();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                SnackbarUtils.show(UserTimeLineActivity.this, errorResponse.getErrorMsg());
            }
        });
    }


    /**
     * Renders each post row: time, text, a nine-cell picture grid, the like bar, and a delete icon
     * on the viewer's own posts. It also handles clicks on a row and on its delete icon.
     */
    public class TimeLineItemLayout extends AbstractLayoutItem<TimeLineItem, ViewHolder> implements RecyclerList.RecyclerListener<String>, View.OnClickListener {

        /**
         * One picture list shared by every row. Each bind refills the grid of the row being bound,
         * and onFillData2ItemView draws each cell.
         */
        RecyclerList<String> mRecyclerList;

        public TimeLineItemLayout() {
            mRecyclerList = new RecyclerList<>(R.layout.item_nine_grid_pic);
            mRecyclerList.setRecyclerListener(this);
        }

        @Override
        public void onClick(View v) {
            // The clicked view's tag is its row holder, set during bind. The holder's root view in
            // turn carries the TimeLineItem.
            ViewHolder holder = (ViewHolder) v.getTag();
            TimeLineItem timeLineItem = (TimeLineItem) holder.getView().getTag();
            switch (v.getId()) {

                case R.id.layout_item:
                    TimeLineDetailActivity.open(UserTimeLineActivity.this, timeLineItem.id);
                    break;
                case R.id.iv_delete:
                    // Passes the row's data index and adapter position to the dialog. They return
                    // unchanged in onDialogCallback with cmd 15.
                    showDialog(DeleteTimeLineDialog.getInstance(timeLineItem.id, holder.getItemPosition(), holder.getLayoutPosition()));
                    break;
            }

        }

        @Override
        public ViewHolder createViewHolder(View itemView, int itemType) {
            ViewHolder viewHolder = new ViewHolder(itemView, itemType);
            viewHolder.setOnClickListener(R.id.iv_delete, this);
            viewHolder.setOnClickListener(R.id.layout_item, this);

            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, TimeLineItem timeLineItem) {
            viewHolder.setText(R.id.tv_push_time, timeLineItem.getPushTime());
            viewHolder.setText(R.id.tv_push_content, timeLineItem.content);
            NineGridLayout nineGridLayout = viewHolder.getView(R.id.nine_grid_layout);
            // The grid is filled with the post's pictures, using their count and the author's name
            // as extra arguments. The grid's hashCode is also passed in.
            mRecyclerList.dynamicFill(nineGridLayout, timeLineItem.getPics(), timeLineItem.getPics().size(), timeLineItem.authorInfo.userName, nineGridLayout.hashCode());
            showLikeBar(viewHolder, timeLineItem);
            // The first row gets a special background and the last row a rounded bottom. With a
            // single post, index 0 matches first and takes the first-row style.
            if (viewHolder.getItemPosition() == 0) {
                viewHolder.getView().setBackgroundResource(R.drawable.item_special_bottom4);
            } else if (viewHolder.getItemPosition() == mAdapter.getCount() - 1) {
                viewHolder.getView().setBackgroundResource(R.drawable.shape_white_bottom_radius4);
            } else {
                viewHolder.getView().setBackgroundResource(R.color.white_FFF);
            }

            if (timeLineItem.status == 2) {
                viewHolder.setVisible(R.id.tv_state, true);
            } else {
                viewHolder.setVisible(R.id.tv_state, false);
            }
            // The delete icon appears only on the viewer's own page.
            viewHolder.setVisible(R.id.iv_delete, isSelf);
            // The holder itself becomes the tag of both clickable views, which is what onClick
            // reads back.
            viewHolder.setTag(R.id.iv_delete, viewHolder);
            viewHolder.setTag(R.id.layout_item, viewHolder);
            // The root tag lets refreshTimeItem find the row that belongs to a post.
            viewHolder.getView().setTag(timeLineItem);
        }

        void showLikeBar(ViewHolder viewHolder, TimeLineItem timeLineItem) {
            // Every part of the bar is reset first because row views are recycled. Otherwise
            // avatars and counts from an earlier post could stay visible.
            viewHolder.setVisible(R.id.layout_like_bar, true);
            viewHolder.setVisible(R.id.iv_like0, false);
            viewHolder.setVisible(R.id.iv_like1, false);
            viewHolder.setVisible(R.id.iv_like2, false);
            viewHolder.setVisible(R.id.iv_like3, false);

            viewHolder.setText(R.id.tv_like_count, "");
            viewHolder.setText(R.id.tv_like_count2, "");
            viewHolder.setVisible(R.id.shine_btn_like, false);


            // The bar appears only when at least one liker is listed. With an empty liker list,
            // the whole bar is hidden even if the count is positive.
            if (timeLineItem.likerList != null && timeLineItem.likerList.size() > 0) {

                UserInfo user1 = timeLineItem.likerList.get(0);
                viewHolder.setVisible(R.id.iv_like0, true);
                PicassoUtils.showImage(user1.userAvatar, (ImageView) viewHolder.getView(R.id.iv_like0));
                if (timeLineItem.likerList.size() > 1) {
                    UserInfo user2 = timeLineItem.likerList.get(1);

                    viewHolder.setVisible(R.id.iv_like1, true);
                    PicassoUtils.showImage(user2.userAvatar, (ImageView) viewHolder.getView(R.id.iv_like1));
                    if (timeLineItem.likerList.size() > 2) {
                        UserInfo user3 = timeLineItem.likerList.get(2);
                        viewHolder.setVisible(R.id.iv_like2, true);
                        PicassoUtils.showImage(user3.userAvatar, (ImageView) viewHolder.getView(R.id.iv_like2));
                        // A fourth avatar slot appears only when three likers are listed and the
                        // total count is above 3. For example, likes = 5 with three likers shows
                        // three avatars plus iv_like3.
                        if (timeLineItem.likes > 3) {
                            viewHolder.setVisible(R.id.iv_like3, true);
                        }
                    }
                }
                // Counts above 3 get the "等" prefix. For example, likes = 5 gives "等5位点赞", and
                // likes = 2 gives "2位点赞".
                if (timeLineItem.likes > 3) {
                    viewHolder.setText(R.id.tv_like_count, "等" + timeLineItem.likes + "位点赞");

                } else {
                    viewHolder.setText(R.id.tv_like_count, timeLineItem.likes + "位点赞");
                }
                viewHolder.setText(R.id.tv_like_count2, String.valueOf(timeLineItem.likes));
                viewHolder.setVisible(R.id.shine_btn_like, true);
            } else {
                viewHolder.setVisible(R.id.layout_like_bar, false);
            }
        }


        @Override
        public void onFillData2ItemView(int position, ViewHolder holder, String item, Object... params) {
            // Called once for each picture cell of the shared grid list. It loads the URL with a
            // placeholder drawable.
            PicassoUtils.showImage(item, (ImageView) holder.getView(R.id.iv_pic), R.drawable.icon_image_default_holder);

        }

        @Override
        public Class<TimeLineItem> getDataClass() {
            return TimeLineItem.class;
        }

        @Override
        public int declareItemType() {
            // There is only one row type, and isDeclareItemType accepts every TimeLineItem, so
            // every data item uses item_user_timeline.
            return 0;
        }


        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_user_timeline;
        }

        @Override
        public boolean isDeclareItemType(TimeLineItem o) {
            return true;
        }

        @Override
        public View onCreatedItemView(ViewGroup parent, View itemView) {
            return itemView;
        }
    }
}
