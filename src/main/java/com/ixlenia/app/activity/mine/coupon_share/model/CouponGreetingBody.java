package com.ixlenia.app.activity.mine.coupon_share.model;

//赠慰语正文
public class CouponGreetingBody {

    public String extractPackageId;//卡券活动ID 不能为空

    public String sender;//寄件人 不能为空

    public String recipient; //收件人 不能为空

    /**
     * Unlike sender and recipient, the cover id is not marked as required.
     */
    public String coverId;//赠慰语封面ID

    public String greeting;//赠慰语内容（300字符以内）

    public String sendTime;
}
