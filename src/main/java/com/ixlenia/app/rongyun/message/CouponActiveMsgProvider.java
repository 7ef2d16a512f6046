/*
 * Shows a CouponActiveMsg as a cover image bubble and decides where a tap leads. Gift messages
 * load coverPic, and invitations use a fixed cover drawable. On tap, the sender is compared with
 * the signed-in account. Gifts open the receive screen with that flag. For invitations, the sender
 * gets the creator screen, and anyone else waits while the server is asked whether they have
 * joined, then gets the join screen with the answer. The summary is the sender's name, when
 * present, followed by the gift or invitation phrase.
 */
package com.ixlenia.app.rongyun.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.coupon_share.ActiveCreatorActivity;
import com.ixlenia.app.activity.mine.coupon_share.ActiveJoinActivity;
import com.ixlenia.app.activity.mine.coupon_share.ShareCouponReceiveActivity;
import com.ixlenia.app.activity.mine.coupon_share.model.ActivePackageDetail;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.TempUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CouponActiveMsg.class, showProgress = false)
public class CouponActiveMsgProvider extends IContainerItemProvider.MessageProvider<CouponActiveMsg> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.im_coupon_active_msg, group, false);
    }

    @Override
    public void bindView(View v, int position, final CouponActiveMsg content, UIMessage message) {
        ImageView ivPic = (ImageView) v.findViewById(R.id.iv_coupon_pic);
        if(content.isGiftMessage) {
            PicassoUtils.showImage(content.coverPic, ivPic);
        }else{
            ivPic.setImageResource(R.drawable.package_active_share_cover);
        }
    }

    @Override
    public void onItemClick(final View view, int position, final CouponActiveMsg content, final UIMessage message) {
        // operatorUserId must be non-null. If it equals the session account's uid, the current
        // user is the one who sent the coupon or created the activity.
        boolean isDistributor = content.operatorUserId.equals(SessionManager.getInstance().mAccount.uid);
        if(content.isGiftMessage) {// 点击卡包
            ShareCouponReceiveActivity.open(view.getContext(), content.cardActivityId, content.greetingId, isDistributor);
        }else{// 点击活动消息
            if(isDistributor){// 如果自己是创建者，打开创建者界面
                ActiveCreatorActivity.open(view.getContext(), content.cardActivityId);
            }else{
                // 网络获取是否已参与活动，再打开参与界面
                isJoinMemberHttp(view, content);
            }
        }
    }

    void isJoinMemberHttp(final View view, final CouponActiveMsg content){
        HttpUtil.request(Api.getPackageActiveWithoutJoinMember(content.cardActivityId),new ActiveSubscriber<Response<ActivePackageDetail>>(null) {
            @Override
            protected void _onNext(Response<ActivePackageDetail> packageDetailResponse) {
                super._onNext(packageDetailResponse);
                // A null context ends the callback without opening anything.
                if(view.getContext() == null){
                    return;
                }
                // isparticipant from the response tells the join screen whether the user has
                // already joined.
                ActiveJoinActivity.open(view.getContext(), content.cardActivityId, packageDetailResponse.getData().isparticipant);
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                // A failure only shows the server's error message, and no screen is opened.
                TempUtils.show(error.getErrorMsg());
            }
        });
    }

    @Override
    public Spannable getContentSummary(CouponActiveMsg data) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Both branches skip a null operatorUserName, so the summary falls back to the bare
        // phrase, for example "给你送了一张礼券".
        if(data.isGiftMessage) {
            if(data.operatorUserName != null){
                builder.append(data.operatorUserName);
            }
            builder.append("给你送了一张礼券");
        }else{
            if(data.operatorUserName != null){
                builder.append(data.operatorUserName);
            }
            builder.append("邀请你参与卡包活动");
        }
        return builder;
    }
}
