/*
 * WeChat share target for the Favorites scene; building and sending the message come from
 * WeChatPlatform, and this class only picks WXSceneFavorite and supplies the 收藏 label and icon.
 */
package com.ixlenia.app.wechat.share.platform;

import com.ixlenia.app.R;
import com.ixlenia.app.wechat.share.content.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 分享到微信收藏
 */
public class WeChatFavorite extends WeChatPlatform {
    public WeChatFavorite(ShareContent mShareContent) {
        super(mShareContent);
    }

    @Override
    protected int getWXScene() {
        return SendMessageToWX.Req.WXSceneFavorite;
    }

    @Override
    public int getPlatformIcon() {
        return R.drawable.icon_weichat;
    }

    @Override
    public String getPlatformName() {
        return "收藏";
    }
}
