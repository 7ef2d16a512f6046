package com.ixlenia.app.activity.mine.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.message.model.LocalMessageType;
import com.ixlenia.app.activity.mine.message.model.MessageType;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.activity.conversation_list.ConversationListActivity;
import com.ixlenia.app.rongyun.model.SystemSupportResult;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.NumberTipsTextView;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class MessageTypeListActivity extends HwActivity {

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    SingleAdapter<LocalMessageType> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_type_list;
    }

    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context)){
            return false;
        }
        Intent intent = new Intent(context, MessageTypeListActivity.class);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setTransparentForWindow();

        mAdapter = new SingleAdapter<LocalMessageType>(this, null).append(new MessageTypeItemLayout());
        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());

        getMessageTypeListHttp();
    }

    void getMessageTypeListHttp(){
        HttpUtil.request(Api.getMessageTypeList(), new ActiveSubscriber<QueryResponse<QueryResult<MessageType>>>(mLoadingView) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<MessageType>> response) {
                if (isDestroy()){
                    return;
                }

                SparseArray<Integer> total = new SparseArray<>();
                if (response.getData()!=null && response.getData().list!=null){
                    for (MessageType messageType : response.getData().list){
                        total.put(messageType.messageType, messageType.total);
                    }
                }

                List<LocalMessageType> data = new ArrayList<>();
                //客服
                data.add(new LocalMessageType().setMessageType(-1).setTitle("客服").setPicResId(R.drawable.icon_customer).setEmpty_content("欢迎咨询！上班时间 8:30-23:30"));

                LocalMessageType type;
                type = new LocalMessageType().setMessageType(-2).setTitle("好友消息").setPicResId(R.drawable.icon_friend_message).setContent("收到新的好友消息").setEmpty_content("暂无好友消息");
                LocalMessageType finalType = type;
                RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (isDestroy()){
                            return;
                        }
                        finalType.setTotal(integer);

                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                data.add(type);

                Integer num;

                //评论
                num = total.get(6)==null? 0: total.get(6);
                type = new LocalMessageType().setMessageType(6).setTitle("新的评论").setTotal(num).setPicResId(R.drawable.icon_comment_message).setContent("新的评论").setEmpty_content("暂无新的评论");
                data.add(type);

                //点赞
                num = total.get(5)==null? 0: total.get(5);
                type = new LocalMessageType().setMessageType(5).setTitle("收到的点赞").setTotal(num).setPicResId(R.drawable.icon_like_message).setContent("收到的点赞").setEmpty_content("暂无收到的赞");
                data.add(type);

                num = total.get(1)==null? 0: total.get(1);
                type = new LocalMessageType().setMessageType(1).setTitle("通知消息").setTotal(num).setPicResId(R.drawable.icon_system_notify).setContent("新的通知消息").setEmpty_content("暂无通知消息");
                data.add(type);

                num = total.get(3)==null? 0: total.get(3);
                type = new LocalMessageType().setMessageType(3).setTitle("系统消息").setTotal(num).setPicResId(R.drawable.icon_system_message).setContent("新的系统消息").setEmpty_content("暂无系统消息");
                data.add(type);

                mAdapter.setDataSource(data);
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


    public class MessageTypeItemLayout extends AbstractLayoutItem<LocalMessageType, ViewHolder> implements View.OnClickListener {

        @Override
        public Class<LocalMessageType> getDataClass() {
            return LocalMessageType.class;
        }

        @Override
        public boolean isDeclareItemType(LocalMessageType item) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_message_type;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            ViewHolder holder = new ViewHolder(itemView, viewType);
            holder.getView().setOnClickListener(this);
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, LocalMessageType data) {
            holder.setText(R.id.tv_title, data.title);
            holder.setImageResource(R.id.iv_message_type, data.mPicResId);

            if (data.total>0){
                holder.setText(R.id.tv_content, data.content);
            } else {
                holder.setText(R.id.tv_content, data.empty_content);
            }

            ((NumberTipsTextView) holder.getView(R.id.tv_message_unread_count)).setNumber(data.total);

            holder.getView().setTag(data);
            holder.getView().setTag(R.id.target_key_a, holder);
        }

        @Override
        public void onClick(View v) {
            LocalMessageType item = (LocalMessageType) v.getTag();
            ViewHolder holder = (ViewHolder) v.getTag(R.id.target_key_a);

            if (item.messageType==6) {
                mAdapter.getDataSource().get(holder.getLayoutPosition()).setTotal(0);
                mAdapter.notifyDataSetChanged();

                CommentMessageListActivity.open(MessageTypeListActivity.this, 6);
            } else if (item.messageType==5){
                mAdapter.getDataSource().get(holder.getLayoutPosition()).setTotal(0);
                mAdapter.notifyDataSetChanged();

                LikeMessageListActivity.open(MessageTypeListActivity.this, 5);
            } else if (item.messageType==1) {
                mAdapter.getDataSource().get(holder.getLayoutPosition()).setTotal(0);
                mAdapter.notifyDataSetChanged();

                NotificationListActivity.open(MessageTypeListActivity.this, 1, "消息通知");
            } else if (item.messageType==-2) {
                mAdapter.getDataSource().get(holder.getLayoutPosition()).setTotal(0);
                mAdapter.notifyDataSetChanged();

                ConversationListActivity.open(MessageTypeListActivity.this);
            } else if (item.messageType==3) {
                mAdapter.getDataSource().get(holder.getLayoutPosition()).setTotal(0);
                mAdapter.notifyDataSetChanged();
                NotificationListActivity.open(MessageTypeListActivity.this, 3, "系统消息");
            } else if (item.messageType==-1){
                HttpUtil.request(Api.getSystemSupport(), new ActiveSubscriber<Response<SystemSupportResult>>(new LoadingDialogComponent(MessageTypeListActivity.this, true)) {
                    @Override
                    protected void _onNext(Response<SystemSupportResult> response) {
                        if (response.getData()==null || response.getData().platFormConsumerId==null){
                            SnackbarUtils.show(MessageTypeListActivity.this, "客服繁忙，请稍后联系...");
                        } else {
                            ConversationActivity.open4Private(MessageTypeListActivity.this, response.getData().platFormConsumerId, "盒物客服");
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {
                        SnackbarUtils.show(MessageTypeListActivity.this, error.getErrorMsg());
                    }
                }, mLifecycleSubject);
            }

        }
    }
}
