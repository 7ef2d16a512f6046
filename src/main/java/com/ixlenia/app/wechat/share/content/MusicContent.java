/*
 * Shares a music link. The constructor fills the inherited title, description and drawable
 * thumbnail, and leaves thumb_path unset.
 */
package com.ixlenia.app.wechat.share.content;

public class MusicContent extends MediaContent {

    /**
     * 网络链接
     */
    public String musicUrl;

    public MusicContent(String musicUrl, String title,
                        String description, int thumb_resId) {
        this.musicUrl = musicUrl;
        this.title = title;
        this.description = description;
        this.thumb_resId = thumb_resId;
    }
}
