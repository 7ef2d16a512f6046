/*
 * Lets a logged-in user pick one of their groups and post a coupon or card-activity share into it
 * as a group chat message. open writes the share content as JSON into the intent, initData reads
 * it back into mShareContent, and initView builds the list adapter with a spacer header and then
 * starts the group list request. The request either fills the adapter or shows the empty or error
 * state on mLoadingView, and it does nothing once the activity is destroyed. Tapping a row copies
 * the share fields into a CouponActiveMsg and sends it to that group. It then opens the group
 * conversation, finishes this screen and posts two bus events.
 */
package com.ixlenia.app.rongyun.activity.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.share.content.WechatShareResult;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.activity.group.mode.GroupItem;
import com.ixlenia.app.rongyun.message.CouponActiveMsg;
import com.ixlenia.app.wechat.share.content.CouponContent;
import com.ixlenia.app.widget.LoadingView;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import io.rong.imlib.model.Conversation;

public class ShareGroupListActivity extends HwActivity {

    /**
     * Returns false without starting anything when checkLogin fails, and otherwise launches the
     * screen and returns true. With SINGLE_TOP and CLEAR_TOP, an instance already in the task has
     * the activities above it cleared and is brought to the top instead of a new one being
     * created.
     */
    public static boolean open(Context context, CouponContent shareContent){
        if(!LoginActivity.checkLogin(context)){
            return false;
        }
        Intent intent = new Intent(context, ShareGroupListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The share content travels as a JSON string under the "json-content" key, which initData
        // reads back with the same key and class.
        intent.putExtra("json-content", JsonUtils.write(shareContent));
        context.startActivity(intent);
        return true;
    }

    SingleAdapter<GroupItem> mAdapter;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_group_list;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // mShareContent is dereferenced on every row click, so the launching intent must carry the
        // JSON written by open.
        mShareContent = JsonUtils.read(intent.getStringExtra("json-content"), CouponContent.class);
    }

    CouponContent mShareContent;
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();
        // The adapter starts with no data and one row layout. GroupItemLayout accepts every item,
        // so all rows use it.
        mAdapter = new SingleAdapter<GroupItem>(this, null)
                .append(new GroupItemLayout());

        // A plain view with a 10dp adapted minimum height and the white_F5F5F5 background acts as
        // a top spacer above the group rows.
        View headerView = new View(this);
        headerView.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10));
        headerView.setBackgroundColor(ResourceUtils.getColor(R.color.white_F5F5F5));
        mAdapter.addHeaderView(headerView);

        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());

        getGroupListHttp();
    }

    void getGroupListHttp(){
        // Callbacks can arrive after the screen has closed, so both of them check isDestroy before
        // touching any views.
        HttpUtil.request(Api.getGroupList(), new ActiveSubscriber<Response<QueryResult<GroupItem>>>(mLoadingView) {
            @Override
            protected void _onNext(Response<QueryResult<GroupItem>> queryResultResponse) {
                if(ShareGroupListActivity.this.isDestroy()){
                    return;
                }
                QueryResult<GroupItem> result = queryResultResponse.getData();
                // A null result, a null list and an empty list all show the empty state and clear
                // the adapter, so no rows from an earlier load remain.
                if(result == null || result.list == null || result.list.size() == 0){
                    ShareGroupListActivity.this.mLoadingView.empty();
                    ShareGroupListActivity.this.mAdapter.setDataSource(null);
                    return;
                }
                ShareGroupListActivity.this.mAdapter.setDataSource(result.list);
            }

            @Override
            protected void _onError(ErrorResponse error) {
                if(ShareGroupListActivity.this.isDestroy()){
                    return;
                }
                // The server message is set before error() is called so that the error state shows
                // this text.
                ShareGroupListActivity.this.mLoadingView.setErrorText(error.getErrorMsg());
                ShareGroupListActivity.this.mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    /**
     * The single row type for the list declares type 0 and accepts every GroupItem. It shows the
     * group name and stores the GroupItem as the row view's tag so the shared click listener can
     * find it.
     */
    public class GroupItemLayout extends AbstractLayoutItem<GroupItem, ViewHolder> implements View.OnClickListener{

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.share_item_group;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public boolean isDeclareItemType(GroupItem data) {
            return true;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, GroupItem dataSource) {
            holder.setText(R.id.tv_group_name, dataSource.name);
            holder.getView().setTag(dataSource);
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            ViewHolder viewHolder = new ViewHolder(view, viewType);
            // One listener instance, this layout object, serves every row, and the row's identity
            // comes from the tag set in bindItemData2ViewHolder.
            viewHolder.getView().setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the GroupItem most recently bound to this row view, so a recycled view
            // reports its current group.
            GroupItem groupItem = (GroupItem) v.getTag();

            // Each share field is copied onto the chat message so that CouponActiveMsgProvider can
            // render it and route taps on the receiving side.
            CouponActiveMsg activityMessage = new CouponActiveMsg();
            activityMessage.operatorUserId = mShareContent.operatorUserId;
            activityMessage.operatorUserName = mShareContent.operatorUserName;
            activityMessage.cardActivityId = mShareContent.cardActivityId;
            activityMessage.greetingId = mShareContent.greetingId;
            activityMessage.coverId = mShareContent.coverId;
            activityMessage.coverPic = mShareContent.coverPic;
            activityMessage.isGiftMessage = mShareContent.isGiftMessage;

            // The push text depends on the gift flag: gift messages say a coupon was sent, and
            // other messages invite the receiver to the card activity.
            String text = activityMessage.isGiftMessage ? "给你发送了一张礼券" : " 邀请你参加卡包活动";
            // The chosen text is passed as the push content, and the push data is null.
            activityMessage.sendMessage(Conversation.ConversationType.GROUP, groupItem.id, text, null);
            // 打开会话界面
            ConversationActivity.open4Group(ShareGroupListActivity.this, groupItem.id, null);
            // The screen finishes after starting the conversation, and then two RxBus events are
            // posted. The second one carries a WechatShareResult built from 0 and the activity id.
            finish();
            RxBus.get().post("23");
            RxBus.get().post("9", new WechatShareResult(0, mShareContent.cardActivityId));
        }

        @Override
        public Class<GroupItem> getDataClass() {
            return GroupItem.class;
        }
    }
}
