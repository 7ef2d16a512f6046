/*
 * Shares a video link. The constructor fills the inherited title, description and drawable
 * thumbnail resource.
 */
package com.ixlenia.app.wechat.share.content;

public class VideoContent extends MediaContent {

    /**
     * 网络链接
     */
    public String videoUrl;

    public VideoContent(String videoUrl, String title,
                        String description, int thumb_resId) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.description = description;
        this.thumb_resId = thumb_resId;
    }
}
