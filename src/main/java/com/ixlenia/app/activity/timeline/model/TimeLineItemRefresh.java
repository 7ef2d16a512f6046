/*
 * Newer counters and lists for a post, applied to a matching TimeLineItem by
 * copyTimeLineItemRefresh. That method does not copy local_new_comment.
 */
package com.ixlenia.app.activity.timeline.model;

import java.util.List;

public class TimeLineItemRefresh {

  public String id;
  public int comments;
  public int likes;
  public int shares;

  public List<HotComment> hotComments;
  public List<UserInfo> likerList;

  public int likeStatus;

  //local
  public CommentItem local_new_comment;

  public void setLocalNewComment(CommentItem local_new_comment) {
    this.local_new_comment = local_new_comment;
  }
}
