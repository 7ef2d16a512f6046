/*
 * Share target labelled QQ空间 for the share sheet; it uses the R.drawable.icon_weichat icon, and
 * its share() sends nothing and returns 0, which the sheet reports with no toast.
 */
package com.ixlenia.app.wechat.share.platform;

import com.ixlenia.app.R;
import com.ixlenia.app.wechat.share.content.ShareContent;

/**
 * 分享到QQ空间
 */
public class QZone extends SharePlatform {

    public QZone(ShareContent mShareContent) {
        super(mShareContent);
    }

    @Override
    public String getPlatformName() {
        return "QQ空间";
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
