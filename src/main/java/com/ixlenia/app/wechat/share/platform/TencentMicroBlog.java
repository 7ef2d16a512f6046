/*
 * Share target labelled 腾讯微博 for the share sheet; it uses the R.drawable.icon_weichat icon, and
 * its share() sends nothing and returns 0, so the sheet shows no error toast.
 */
package com.ixlenia.app.wechat.share.platform;

import com.ixlenia.app.R;
import com.ixlenia.app.wechat.share.content.ShareContent;

/**
 * 分享到腾讯微博
 */
public class TencentMicroBlog extends SharePlatform {
    public TencentMicroBlog(ShareContent mShareContent) {
        super(mShareContent);
    }

    @Override
    public String getPlatformName() {
        return "腾讯微博";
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
