/*
 * Common base for share targets. Each one holds the content it will send and supplies a label, an
 * icon resource and a share() action that returns a status code. It is Serializable so a list of
 * targets can travel in an Intent extra, and the held content must then be serializable too.
 */
package com.ixlenia.app.wechat.share.platform;

import com.ixlenia.app.wechat.share.content.ShareContent;

import java.io.Serializable;

/**
 * 分享平台，对应不同的分享平台
 */
public abstract class SharePlatform implements Serializable {

    protected ShareContent mShareContent;

    public SharePlatform(ShareContent mShareContent) {
        this.mShareContent = mShareContent;
    }

    public ShareContent getShareContent() {
        return mShareContent;
    }

    /**
     * 返回当前分享平台名称
     */
    public abstract String getPlatformName();

    public abstract int getPlatformIcon();

    /**
     * 0 means no error; ShareActivity shows a toast for positive codes.
     */
    public abstract int share();
}
