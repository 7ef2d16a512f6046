/*
 * Chat message that shares a product link with its id, name, picture and price text.
 * isLocalMessage tells a preview inserted only into the local chat list apart from a message that
 * is actually sent. insertMessageOnUIlist sets it to true and sendMessage sets it to false before
 * each passes the call on to CustomizeMsg. clone copies the five fields so that a displayed
 * preview can be sent as a separate object.
 */
package com.ixlenia.app.rongyun.message;

import android.os.Parcelable;

import com.ixlenia.app.rongyun.CustomizeMsg;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;

@MessageTag(value = "HW:GoodsMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GoodsLinkMsg extends CustomizeMsg {
    public static final Parcelable.Creator<GoodsLinkMsg> CREATOR = generateCreator(GoodsLinkMsg.class);

    public GoodsLinkMsg(){

    }

    public GoodsLinkMsg(byte[] data) {
        super(data);
    }

    public String goodsId;
    public String goodsName;
    public String goodsPic;
    public String goodsPrice;

    public boolean isLocalMessage;

    @Override
    public GoodsLinkMsg clone(){
        GoodsLinkMsg linkMsg = new GoodsLinkMsg();
        linkMsg.goodsId = goodsId;
        linkMsg.goodsName = goodsName;
        linkMsg.goodsPrice = goodsPrice;
        linkMsg.goodsPic = goodsPic;
        linkMsg.isLocalMessage = isLocalMessage;
        return linkMsg;
    }


    @Override
    public void sendMessage(Conversation.ConversationType type, String targetId, String pushContent, String pushData) {
        isLocalMessage = false;
        super.sendMessage(type, targetId, pushContent, pushData);
    }

    @Override
    public void insertMessageOnUIlist(Conversation.ConversationType type, String targetId) {
        isLocalMessage = true;
        super.insertMessageOnUIlist(type, targetId);
    }
}
