/*
 * WeChat share target for the chat scene; it picks WXSceneSession and supplies the 发送好友 label and
 * icon, while WeChatPlatform builds and sends the message.
 */
package com.ixlenia.app.wechat.share.platform;

import com.ixlenia.app.R;
import com.ixlenia.app.wechat.share.content.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatSession extends WeChatPlatform {

    public WeChatSession(ShareContent mShareContent) {
        super(mShareContent);
    }

    @Override
    protected int getWXScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public int getPlatformIcon() {
        return R.drawable.icon_weichat;
    }

    @Override
    public String getPlatformName() {
        return "发送好友";
    }
}
