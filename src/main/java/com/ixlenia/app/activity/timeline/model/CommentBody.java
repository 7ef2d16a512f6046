/*
 * Request payload for posting a comment: its text and the ids and level that place it in a thread.
 */
package com.ixlenia.app.activity.timeline.model;

public class CommentBody {
    public String content;
    public String parentId;
    public String replyTo;
    public String postId;
    public int lvl;
    public String topCmtId;
}
