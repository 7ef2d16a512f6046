/*
 * Request body for creating a card activity from a card package, with a greeting. Its share
 * builders produce the same red-envelope mini program content and package coupon content as
 * ActivePackageDetail. Because the body has no activity id of its own, both builders take that id
 * as a parameter.
 */
package com.ixlenia.app.activity.mine.coupon_share.model;

import com.ixlenia.app.R;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.wechat.share.content.CouponContent;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;

//正文
public class CreateActiveBody {

    public String cardPackageId;//卡券包ID

    public String sender;//寄件人 不能为空

    public String recipient;//收件人 不能为空

    public String coverId;//赠慰语封面ID

    public String greeting;//赠慰语内容（300字符以内）

    public int activityType;//不分享：0  promotion：分销 competition: 比赛

    //小程序分享信息
    public MiniProgramContent getMiniProgramShareContent(String transaction){
        MiniProgramContent content = new MiniProgramContent();
        // The caller's transaction value is used both in the page query and as the share
        // transaction.
        content.path = "/pages/cardActivities/redEnvelopes/redEnvelopes?id=" + transaction;
        content.title = "惊喜传递，开启“礼”想生活";
        content.thumb_resId = R.drawable.package_active_share_cover;
        content.transaction = transaction;
        return content;
    }

    /**
     * 卡券分享
     */
    public CouponContent getCouponShareContent(String cardActivityId){
        CouponContent content = new CouponContent();
        content.operatorUserId = SessionManager.getInstance().mAccount.uid;
        content.operatorUserName = SessionManager.getInstance().mAccount.userName;
        // The activity id comes from the caller, while coverId comes from this body; isGiftMessage
        // false marks the share as a package.
        content.cardActivityId = cardActivityId;
        content.coverId = coverId;
        content.isGiftMessage = false;
        return content;
    }
}
