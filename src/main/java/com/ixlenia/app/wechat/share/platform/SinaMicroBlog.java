/*
 * Share target labelled 微博 for the share sheet; it uses the R.drawable.icon_weichat icon, and its
 * share() sends nothing and returns 0, so the sheet shows no toast.
 */
package com.ixlenia.app.wechat.share.platform;

import com.ixlenia.app.R;
import com.ixlenia.app.wechat.share.content.ShareContent;

/**
 * 分享到微博
 */
public class SinaMicroBlog extends SharePlatform {
    public SinaMicroBlog(ShareContent mShareContent) {
        super(mShareContent);
    }

    @Override
    public String getPlatformName() {
        return "微博";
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
