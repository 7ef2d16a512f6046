package com.ixlenia.app.activity.mine.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon.CouponDetailActivity;
import com.ixlenia.app.activity.mine.giftnotify.GiftNotifyListActivity;
import com.ixlenia.app.activity.mine.message.model.Message;
import com.ixlenia.app.activity.order.OrderDetailActivity;
import com.ixlenia.app.activity.order.TransportInfoActivity;
import com.ixlenia.app.activity.timeline.TimeLineDetailActivity;
import com.ixlenia.app.activity.timeline.UserTimeLineActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

public class NotificationListActivity extends HwActivity implements LoadMoreEventListener {

    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    @BindView(R.id.recycler_view_notify)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container_notify)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.loading_view_notify)
    LoadingView mLoadingView;

    String mTitle;
    private int mType;
    SingleAdapter<Message> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_list;
    }

    public static boolean open(Context context, int type, String title) {
        if (!LoginActivity.checkLogin(context)){
            return false;
        }
        Intent intent = new Intent(context, NotificationListActivity.class);
        intent.putExtra("str-type", type);
        intent.putExtra("str-title", title);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);

        mType = intent.getIntExtra("str-type", 0);
        mTitle = intent.getStringExtra("str-title");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setTransparentForWindow();

        mToolbar.setTitleText(mTitle);

        mAdapter = new SingleAdapter<Message>(this, null).append(new NotifyItemLayout());
        mAdapter.setOnItemClickListener((itemView,  position) -> {
            if (CheckUtils.isEmpty(mAdapter.getItem(position).business)){
                return;
            }
            String business = mAdapter.getItem(position).business;
            String linkParams = mAdapter.getItem(position).getLinkParams();

            if (business.equals("ORDER_SHIP") || business.equals("LOGISTICS_RECEIVING_POINT")){ //物流节点或配货
                TransportInfoActivity.open(this, linkParams);
            } else if (business.split("_")[0].equals("ORDER")){ //订单
                OrderDetailActivity.open(this, linkParams);
            } else if (business.split("_")[0].equals("COUPON")){
                CouponDetailActivity.open(this, linkParams);
            } else if (business.equals("WITHDRAW_ARRIVE")){

            } else if (business.equals("PUBLISH_CONTENT_DISABLE")){  //禁止发表圈子
                UserTimeLineActivity.openWithLogin(this, SessionManager.getInstance().mAccount.uid);
            } else if (business.equals("PUBLISH_COMMENT_DISABLE")){ //禁止留言
                TimeLineDetailActivity.open(this, linkParams);
            } else if (business.equals("GIFTS")){ //送礼
                GiftNotifyListActivity.open(this);
            } else if (business.equals("BECOME_FIRST_LEVEL")){  //成团

            }
        });

        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(this);

        mLoadmoreContainer.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        getFistMessageHttp();
    }

    private int mPage;
    void getFistMessageHttp(){
        mPage = 1;
        HttpUtil.request(Api.getMessageList4Type(mType, mPage), new ActiveSubscriber<QueryResponse<QueryResult<Message>>>(mLoadingView) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<Message>> response) {
                if (isDestroy()){
                    return;
                }
                QueryResult<Message> data = response.getData();

                if (data == null || data.list==null || data.list.size()==0){
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                    mAdapter.setDataSource(null);
                    return;
                }

                mAdapter.setDataSource(data.list);
                if (data.list.size()<20 || mAdapter.getCount()==data.total) {
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                    mLoadmoreContainer.onReachBottom();
                }

            }

            @Override
            protected void _onError(ErrorResponse error) {
                if (isDestroy()){
                    return;
                }
                mLoadingView.setErrorText(error.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        HttpUtil.request(Api.getMessageList4Type(mType, ++mPage), new ActiveSubscriber<QueryResponse<QueryResult<Message>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<Message>> response) {
                if (isDestroy()){
                    return;
                }
                QueryResult<Message> data = response.getData();

                if (data == null || data.list==null || data.list.size()<=0){
                    mLoadmoreContainer.loadMoreFinish(false);
                    return;
                }

                mAdapter.addAll(data.list);
                if (data.list.size()<20 || mAdapter.getCount() == data.total) {
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                }

            }

            @Override
            protected void _onError(ErrorResponse error) {
                --mPage;
                if (isDestroy()){
                    return;
                }
                mLoadmoreContainer.loadMoreFinish(true);
            }
        }, mLifecycleSubject);
    }

    public static class NotifyItemLayout extends AbstractLayoutItem<Message, ViewHolder> {

        @Override
        public Class<Message> getDataClass() {
            return Message.class;
        }

        @Override
        public boolean isDeclareItemType(Message item) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_notify_mine;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Message data) {
            holder.setText(R.id.tv_notify_title, data.title);
            holder.setText(R.id.tv_notify_content, data.content);
            holder.setText(R.id.tv_create_time, data.createTime);
        }
    }
}
