/*
 * Holds one comment in a thread, with display values cached locally. Children are capped when they
 * are added, while childrenCounts keeps the full total. The push time and the formatted content
 * are built on first request and then reused, so later changes to content, lvl or the reply target
 * are not reflected.
 */
package com.ixlenia.app.activity.timeline.model;

import android.text.SpannableStringBuilder;

import com.ixlenia.app.R;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.span.TextColorSpan;
import com.cyvirel.quick.base_library.utils.android.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentItem {
  public String id;
  public String topCmtId;
  public String parentId;
  public String replyTo;
  public String authorId;
  public int lvl;
  private String content;
  public int childrenCounts;
  public List<CommentItem> childrens;
  public int likes;
  public long createTime;
  public int likeStatus;
  public UserInfo authorInfo;
  public UserInfo replyToInfo;
  public String postId;
  public String status;

  public int local_adapter_position;
  public CommentItem local_parent;
  private SpannableStringBuilder local_content;
  private String local_push_time;

  /**
   * childrenCounts always goes up, but the child is stored only while the list holds at most two.
   * For example, with three children kept, a fourth is counted but dropped. A position past the
   * end appends, and a negative one prepends.
   */
  public void addChildComment(int position, CommentItem childComment) {
    childrenCounts++;
    if (childrens != null && childrens.size() > 2) {
      return;
    }
    if (childrens == null) {
      childrens = new ArrayList<>();
    }
    if (position > childrens.size()) {
      childrens.add(childComment);
    } else if (position < 0) {
      childrens.add(0, childComment);
    } else {
      childrens.add(position, childComment);
    }
  }

  public void setLocalParent(CommentItem local_parent) {
    this.local_parent = local_parent;
  }

  public void setLocalAdapterPosition(int local_adapter_position) {
    this.local_adapter_position = local_adapter_position;
  }

  public String getTopCmtId() {
    // A missing or "0" top id means this comment heads its own thread, so its own id is returned.
    return (this.topCmtId == null || "0".equals(this.topCmtId)) ? id : this.topCmtId;
  }

  public boolean isLike() {
    return this.likeStatus == 1;
  }

  public String getPushTime() {
    if (local_push_time == null) {
      // Computed once against the current clock, so the text does not advance while the object
      // lives.
      local_push_time = TempUtils.formatTimeDuration(System.currentTimeMillis(), createTime, "MM-dd");
    }
    return local_push_time;
  }

  public SpannableStringBuilder getContent() {
    if (local_content == null) {
      // Levels up to 2 show the raw text. Deeper replies are prefixed with "回复", the coloured name
      // of the replied user, and ": ". That branch reads replyToInfo.userName, so replyToInfo must
      // be set when lvl is above 2.
      if (lvl <= 2) {
        local_content = new SpannableStringBuilder(content);
      } else {
        local_content = new SpannableStringBuilder("回复")
                .append(StringUtils.getMatchAll(this.replyToInfo.userName, new TextColorSpan(R.color.yellow_FF8600)))
                .append(": ").append(content);
      }
    }
    return local_content;
  }

  /**
   * Changes likes by one without checking the current state, so calling it twice with the same
   * value counts twice.
   */
  public void setLike(boolean isLike) {
    if (isLike) {
      likes++;
      likeStatus = 1;
    } else {
      likes--;
      likeStatus = 0;
    }
  }
}
