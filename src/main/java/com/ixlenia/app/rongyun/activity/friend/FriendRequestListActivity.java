/*
 * Lists incoming friend requests and lets the user accept or reject each one. Opening the screen
 * clears the unread state of system messages. The list first loads through the loading view, and
 * pull-to-refresh loads it again with no progress component. Which of the two was passed decides
 * whether empty and error states appear in the loading view or as a snackbar. Accepting or
 * rejecting changes the item's status in place and posts bus events. The row is redrawn only when
 * the clicked holder still shows that same item.
 */
package com.ixlenia.app.rongyun.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.rongyun.RongManager;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.activity.friend.mode.FriendRequestItem;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.LoadingView;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class FriendRequestListActivity extends HwActivity{


    /**
     * Starting an activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK, so this
     * method works from any context. It returns false without starting anything when the user is
     * not logged in.
     */
    public static boolean open(Context context)
    {
        if(!LoginActivity.checkLogin(context))
            return false;

        Intent intent = new Intent(context,FriendRequestListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        return true;
    }

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.ptr_framelayout)
    PtrFrameLayout mPtrFramelayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();

        // Clears the unread state before anything loads.
        RongManager.getInstance().cleanUnreadState4SystemMsg();

        mAdapter = new SingleAdapter<FriendRequestItem>(this,null)
                .append(new FriendItemLayout());

        View divider = new View(this);
        divider.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10));
        divider.setBackgroundColor(ResourceUtils.getColor(R.color.white_F5F5F5));

        mAdapter.addHeaderView(divider);


        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());


        // The returned layout replaces the bound field, so the handler below and later
        // refreshComplete calls go to that instance.
        mPtrFramelayout = TempUtils.configPullFramelayout(this, mPtrFramelayout);
        mPtrFramelayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
               // Refresh is allowed only when the recycler view can be pulled down, which means it
               // is scrolled to its top.
               return PtrDefaultHandler.checkContentCanBePulledDown(frame,mRecyclerview,header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passing null means there is no progress component, and errors from a refresh go
                // to a snackbar.
                getFriendInviteListHttp(null);
            }
        });

        getFriendInviteListHttp(mLoadingView);
    }

    SingleAdapter<FriendRequestItem> mAdapter;

    /**
     * The component is compared by identity with mLoadingView. The loading view passes it,
     * pull-to-refresh passes null.
     */
    void getFriendInviteListHttp(ActiveProgressComponent component)
    {
        HttpUtil.request(Api.getFriendInviteList(),new ActiveSubscriber<Response<QueryResult<FriendRequestItem>>>(component){

            @Override
            protected void _onNext(Response<QueryResult<FriendRequestItem>> t) {

                if(isDestroy())
                    return;

                // refreshComplete runs on both success and error, even for the first load, so the
                // pull header never stays open.
                mPtrFramelayout.refreshComplete();

                QueryResult<FriendRequestItem> queryResult = t.getData();
                if(queryResult == null || queryResult.list == null || queryResult.list.size() == 0)
                {
                    // Only the first load turns an empty result into the empty view. A refresh
                    // just clears the adapter.
                    if(mLoadingView == component)
                        mLoadingView.empty();
                    mAdapter.setDataSource(null);
                }else{

                    mAdapter.setDataSource(queryResult.list);
                }
            }

            @Override
            protected void _onError(ErrorResponse e) {

                if(isDestroy())
                    return;

                mPtrFramelayout.refreshComplete();

                if(mLoadingView == component)
                {
                    mLoadingView.setErrorText(e.getErrorMsg());
                    mLoadingView.error();
                }
                else
                {
                    SnackbarUtils.show(FriendRequestListActivity.this, e.getErrorMsg());
                }
            }
        },mLifecycleSubject);
    }

    /**
     * Marks the request accepted with status 1 and posts two bus events. The rows are redrawn only
     * if the holder's root still carries this item. A recycled holder showing another item skips
     * the redraw.
     */
    void agreeFriendHttp(final FriendRequestItem friend,final ViewHolder holder)
    {
        HttpUtil.request(Api.agreeFriend(friend.id),new ActiveSubscriber<Response>(new LoadingDialogComponent(this,true)) {
            @Override
            protected void _onNext(Response response) {

                if(isDestroy())
                    return;

                friend.setStatus(1);
                RxBus.get().post("19");
                RxBus.get().post("18");

                if(holder.getView().getTag() != friend)
                    return;

                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void _onError(ErrorResponse e) {

                if(isDestroy())
                    return;

                SnackbarUtils.show(FriendRequestListActivity.this,e.getErrorMsg());
            }
        },mLifecycleSubject);
    }

    /**
     * Works like agreeFriendHttp, but sets status 2 and posts only the single "19" event.
     */
    void rejectFriend(final FriendRequestItem friend,final ViewHolder holder)
    {
        HttpUtil.request(Api.rejectFriend(friend.id),new ActiveSubscriber<Response>(new LoadingDialogComponent(this,true)) {
            @Override
            protected void _onNext(Response response) {

                if(isDestroy())
                    return;

                friend.setStatus(2);
                RxBus.get().post("19");

                if(holder.getView().getTag() != friend)
                    return;

                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void _onError(ErrorResponse e) {

                if(isDestroy())
                    return;

                SnackbarUtils.show(FriendRequestListActivity.this,e.getErrorMsg());
            }
        },mLifecycleSubject);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_request_list;
    }



    /**
     * One row type for every request, with one listener instance shared by the accept and reject
     * buttons.
     */
    public class FriendItemLayout extends AbstractLayoutItem<FriendRequestItem,ViewHolder>
        implements  View.OnClickListener
    {
        @Override
        public ViewHolder createViewHolder(View itemView, int itemType) {
            ViewHolder holder = new ViewHolder(itemView,itemType);
            holder.setOnClickListener(R.id.tv_reject,this);
            holder.setOnClickListener(R.id.tv_accept,this);

            return holder;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_friend_request;
        }

        @Override
        public boolean isDeclareItemType(FriendRequestItem item) {
            return true;
        }

        @Override
        public Class<FriendRequestItem> getDataClass() {
            return FriendRequestItem.class;
        }

        /**
         * Reads the holder from the button's tag and the item from the root's tag. The status
         * check runs right after the request is sent, so it sees the status the item had before
         * the response. Only status 1 opens the private conversation and finishes this screen.
         */
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder)v.getTag();
            FriendRequestItem item = (FriendRequestItem)holder.getView().getTag();
            if(v.getId() == R.id.tv_reject)
            {
                rejectFriend(item,holder);
            }else if(v.getId() == R.id.tv_accept)
            {
                agreeFriendHttp(item,holder);
            }

            if(item.status == 1)
            {
                ConversationActivity.open4Private(FriendRequestListActivity.this,item.id,item.senderName);
                finish();
            }
        }

        /**
         * All three controls are hidden first, so each status shows only its own. Status 0 shows
         * accept and reject, 1 shows the accepted label, and 2 shows the rejected label. Any other
         * value shows none of them.
         */
        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, FriendRequestItem data) {
            PicassoUtils.showImage(data.senderPortrait,(ImageView) holder.getView(R.id.iv_group_avatar),R.drawable.icon_head_default_yellow);
            holder.setText(R.id.tv_friend_name,data.senderName);

            holder.setVisible(R.id.tv_accept,false);
            holder.setVisible(R.id.tv_reject,false);
            holder.setVisible(R.id.tv_state,false);

            if(data.status == 0)
            {
                holder.setVisible(R.id.tv_accept,true);
                holder.setVisible(R.id.tv_reject,true);
            }else if(data.status == 1)
            {
                holder.setVisible(R.id.tv_state,true);
                holder.setText(R.id.tv_state,"已接受");
            }
            else if(data.status == 2)
            {
                holder.setVisible(R.id.tv_state,true);
                holder.setText(R.id.tv_state,"已拒绝");
            }

            // The separator line is hidden only on the row whose item position equals getCount() -
            // 1.
            if(holder.getItemPosition() == mAdapter.getCount() - 1)
            {
                holder.setVisible(R.id.view_line,false);
            }else{
                holder.setVisible(R.id.view_line,true);
            }
            // These tags are what onClick reads back, and agreeFriendHttp and rejectFriend compare
            // the root's tag against their item.
            holder.setTag(R.id.tv_reject,holder);
            holder.setTag(R.id.tv_accept,holder);
            holder.getView().setTag(data);
        }
    }
}
