/*
 * Share target labelled QQ好友 for the share sheet; it shows the R.drawable.icon_weichat icon, and
 * its share() sends nothing and returns 0, so the sheet shows no toast.
 */
package com.ixlenia.app.wechat.share.platform;

import com.ixlenia.app.R;
import com.ixlenia.app.wechat.share.content.ShareContent;

/**
 * 分享到QQ好友
 */
public class QQ extends SharePlatform {

    public QQ(ShareContent mShareContent) {
        super(mShareContent);

    }

    @Override
    public String getPlatformName() {
        return "QQ好友";
    }

    @Override
    public int getPlatformIcon() {
        return R.drawable.icon_weichat;
    }

    @Override
    public int share() {
        return 0;
    }
}
