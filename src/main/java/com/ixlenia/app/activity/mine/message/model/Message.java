/*
 * Message record whose getLinkParams pulls the value part out of the linkParams text and caches it
 * in local_linkParams.
 */
package com.ixlenia.app.activity.mine.message.model;

public class Message {
    public String content;
    public String contentId;
    public String headPic;
    public String title;
    public String createTime;
    public String linkParams;
    public String business;

    public String local_linkParams;

    /**
     * Example: {"id":"42"} loses its quotes to become {id:42} and splits into "{id" and "42}".
     * Dropping the brace gives 42. With no colon the cache stays null, so parsing repeats on each
     * call.
     */
    public String getLinkParams() {
        if (local_linkParams == null && this.linkParams != null) {
            String[] data = linkParams.replace("\"", "").split(":");
            if (data.length > 1) {
                local_linkParams = data[1].replace("}", "");
            }
        }
        return local_linkParams;
    }
}
