/*
 * Holds one greeting card's server data and, for a given coupon id, builds a QR request, a mini
 * program share and a coupon share that all lead to the delivery page with this greeting's id. The
 * local fields carry client-side extras: the QR code, the coupon detail, an upgrade flag and cover
 * pictures. setLocal_QR_code and setLocal_isUpgrade return this, so they can be chained. Both
 * share builders read giftCover.appletLinkPicPath, so giftCover must be set before either of them
 * is called.
 */
package com.ixlenia.app.activity.mine.coupon_share.model;

import com.ixlenia.app.activity.greeting.model.GreetingPicture;
import com.ixlenia.app.activity.share.model.GenerateQRbody;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.wechat.share.content.CouponContent;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;

import java.util.List;

//赠慰语信息
public class CouponGreetingInfo {

    public String id;//赠慰语ID

    public String sender;//寄件人

    public String recipient; //收件人

    public String coverId;//赠慰语封面ID

    public String greeting;//赠慰语内容

    /**
     * The cover the server returns for this greeting; the share builders use its appletLinkPicPath
     * as the share image.
     */
    public GiftCover giftCover;
    /**
     * 封面集合
     * **/
    public class GiftCover{
        /**
         * 封面名
         * **/
        public String coverName;
        /**
         * appletPicPath
         * **/
        public String appletPicPath;
        public String appletLinkPicPath;
        /***图片地址***/
        public String coverPicPath;
        public String id;

    }

    //local
    public String local_QR_code; //本地二维码
    public ShareCouponDetail local_coupon_detail;
    public boolean local_isUpgrade;
    public List<GreetingPicture> local_pic_list; //本地赠慰语封面


    public void setLocal_coupon_detail(ShareCouponDetail local_coupon_detail) {
        this.local_coupon_detail = local_coupon_detail;
    }

    public CouponGreetingInfo setLocal_isUpgrade(boolean isUpgrade){
        this.local_isUpgrade = isUpgrade;
        return this;
    }
    public void setLocal_pic_list(List<GreetingPicture> local_pic_list) {
        this.local_pic_list = local_pic_list;
    }

    public CouponGreetingInfo setLocal_QR_code(String local_QR_code) {
        this.local_QR_code = local_QR_code;
        return this;
    }

    public String sendTime;

    public String createTime;

    //生成二维码body
    public GenerateQRbody getQRbody(String couponId){
        GenerateQRbody body = new GenerateQRbody();
        // This page path has no leading slash, unlike the redEnvelopes path in
        // ActivePackageDetail.
        body.page = "pages/delivery/delivery";
        // Example: couponId c1 and id g2 give id=c1&cardGiftGreetingSettingId=g2&sourceRegister=5,
        // the same query that the mini program share path carries.
        body.scene = "id="+ couponId + "&cardGiftGreetingSettingId=" + this.id + "&sourceRegister=5";
        // The width is 70 dp, converted to pixels for the current screen by the adapter-aware
        // helper.
        body.width = DensityUtils.dip2pxWithAdpater(70);
        body.isHyaline = true;
        return body;
    }

    //小程序分享信息
    public MiniProgramContent getMiniProgramShareContent(String couponId){
        MiniProgramContent content = new MiniProgramContent();
        content.path = "pages/delivery/delivery?id="+ couponId + "&cardGiftGreetingSettingId=" + this.id + "&sourceRegister=5";
        content.title = "山长水远，心意从未迟到！";
        content.setThumb_path(giftCover.appletLinkPicPath);
        // The transaction is the coupon id, not this greeting's id.
        content.transaction = couponId;
        return content;
    }
    /**
     * 卡券分享
     */
    public CouponContent getCouponShareContent(String cardActivityId){
        CouponContent content = new CouponContent();
        content.operatorUserId = SessionManager.getInstance().mAccount.uid;
        content.operatorUserName = SessionManager.getInstance().mAccount.userName;
        content.greetingId = this.id;
        content.cardActivityId = cardActivityId;
        content.coverId = coverId;
        // The image comes from the cover, not from coverId, so giftCover must not be null here.
        content.coverPic = this.giftCover.appletLinkPicPath;
        // True tells the receiver that this share is a greeting message and not a bare package.
        content.isGiftMessage = true;
        return content;
    }
}
