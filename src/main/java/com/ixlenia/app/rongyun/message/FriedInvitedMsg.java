/*
 * Contact notice message for a friend request, registered under "ST:ContactNtf" as counted and
 * persisted. It names the requesting and target users and carries a message text and an operation,
 * and the nested ExtraData holds the requester's nickname.
 */
package com.ixlenia.app.rongyun.message;

import android.os.Parcelable;

import com.ixlenia.app.rongyun.CustomizeMsg;

import io.rong.imlib.MessageTag;

@MessageTag(value = "ST:ContactNtf", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FriedInvitedMsg extends CustomizeMsg {
    public static final Parcelable.Creator<FriedInvitedMsg> CREATOR = generateCreator(FriedInvitedMsg.class);

    public FriedInvitedMsg(){

    }

    public FriedInvitedMsg(byte[] data) {
        super(data);
    }


    public String message;
    public String operation;
    public String sourceUserId;
    public String targetUserId;
    public ExtraData extra;

    public class ExtraData{
        public String sourceUserNickName;
    }
}
