package com.ixlenia.app.wechat.share.platform;

import com.ixlenia.app.R;
import com.ixlenia.app.wechat.share.content.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 分享到微信朋友圈
 */
public class WeChatTimeLine extends WeChatPlatform {

    /**
     * Message building and sending are inherited from WeChatPlatform; this subclass only sets
     * WXSceneTimeline and its own 朋友圈 label and timeline icon.
     */
    public WeChatTimeLine(ShareContent mShareContent) {
        super(mShareContent);
    }

    @Override
    protected int getWXScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public int getPlatformIcon() {
        return R.drawable.icon_weichat_time_line;
    }

    @Override
    public String getPlatformName() {
        return "朋友圈";
    }
}
