/*
 * Shares a webpage link. The constructor fills the inherited title, description and drawable
 * thumbnail resource.
 */
package com.ixlenia.app.wechat.share.content;

public class WebContent extends MediaContent {

    /**
     * 网络链接
     */
    public String webpageUrl;

    public WebContent(String webpageUrl, String title,
                      String description, int thumb_resId) {
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.description = description;
        this.thumb_resId = thumb_resId;
    }
}
