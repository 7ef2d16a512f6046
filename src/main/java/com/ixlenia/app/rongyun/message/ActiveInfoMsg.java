/*
 * Group notice message that says who received how many coupons in a card activity.
 * ActiveInfoMsgProvider renders it as a centered line. It is registered under the "ST:GrpNtf" tag
 * as counted and persisted, and the byte[] constructor passes the raw payload to CustomizeMsg.
 */
package com.ixlenia.app.rongyun.message;

import android.os.Parcelable;

import com.ixlenia.app.rongyun.CustomizeMsg;

import io.rong.imlib.MessageTag;

@MessageTag(value = "ST:GrpNtf", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ActiveInfoMsg extends CustomizeMsg {
    public static final Parcelable.Creator<ActiveInfoMsg> CREATOR = generateCreator(ActiveInfoMsg.class);

    public ActiveInfoMsg(){

    }

    public ActiveInfoMsg(byte[] data) {
        super(data);
    }


    public class Data{
        public String cardActivityId;
        public String receiveId;
        public String uid;
        public String receiveName;
        public int receiveExtractNumber; // 领取卡包数量
    }

    public Data data;
    public String operation;
    public String operatorUserId;
}
