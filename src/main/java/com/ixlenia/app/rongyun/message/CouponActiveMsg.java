/*
 * Chat message that carries either a coupon gift or a card-activity invitation, registered under
 * "ST:GrpCommon" as counted and persisted. ShareGroupListActivity fills it from the share content,
 * and CouponActiveMsgProvider renders it and routes taps using operatorUserId, cardActivityId,
 * greetingId and isGiftMessage.
 */
package com.ixlenia.app.rongyun.message;

import android.os.Parcelable;

import com.ixlenia.app.rongyun.CustomizeMsg;

import io.rong.imlib.MessageTag;

@MessageTag(value = "ST:GrpCommon", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CouponActiveMsg extends CustomizeMsg{
    public static final Parcelable.Creator<CouponActiveMsg> CREATOR = generateCreator(CouponActiveMsg.class);

    public CouponActiveMsg(){

    }

    public CouponActiveMsg(byte[] data) {
        super(data);
    }

    public String operatorUserId;
    public String operatorUserName;
    public String cardActivityId;
    public String coverId;
    public String greetingId;

    public String coverPic;// 封面地址
    public boolean isGiftMessage; // 是否是礼券消息
}
