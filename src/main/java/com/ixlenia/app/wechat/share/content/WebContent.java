package com.ixlenia.app.wechat.share.content;

public class WebContent extends MediaContent {

    /**
     * 网络链接
     */
    public String wepagebUrl;

    /**
     * A thumb_resId of 0 falls back to the thumbnail from setThumb_path, if one was set.
     */
    public WebContent(String wepagebUrl, String title,
                      String description, int thumb_resId) {
        this.wepagebUrl = wepagebUrl;
        this.title = title;
        this.description = description;
        this.thumb_resId = thumb_resId;
    }
}
