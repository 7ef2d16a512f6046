/*
 * Carries the extra fields of a coupon card share. Thumbnail handling and the transaction come
 * from MediaContent.
 */
package com.ixlenia.app.wechat.share.content;

/**
 * 优惠券的分享,是一个卡劵
 */
public class CouponContent extends MediaContent {

    public String cardActivityId;
    public String greetingId;
    public String operatorUserId;
    public String operatorUserName;
    public String coverPic;
    public String coverId;
    public boolean isGiftMessage;
}
