/*
 * A comment attached to a post, with its display text and time built lazily. Both cached fields
 * carry @Until(0), so a Gson instance configured with a version of 0 or higher skips them during
 * serialization and parsing.
 */
package com.ixlenia.app.activity.timeline.model;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.Until;
import com.ixlenia.app.R;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.span.TextColorSpan;
import com.cyvirel.quick.base_library.utils.android.StringUtils;

public class HotComment {
    public String authorId;
    public String postId;
    public String cmtId;
    public String cmtContent;
    public long cmtCreateTime;
    public UserInfo associateUser;

    @Until(value = 0)
    public SpannableStringBuilder local_comment;
    @Until(value = 0)
    public String local_comment_time;

    /**
     * Built once as the author name, then ": ", then the comment text wrapped in the colour span.
     * associateUser must be non-null.
     */
    public SpannableStringBuilder getComment(){
        if(local_comment == null){
            local_comment = new SpannableStringBuilder(this.associateUser.userName).append(": ")
                    .append(StringUtils.getMatchAll(this.cmtContent, new TextColorSpan(R.color.gray_333)));
        }
        return local_comment;
    }

    public String getCommentTime(){
        if(local_comment_time == null){
            // Formatted once against the current time and then reused.
            local_comment_time = TempUtils.formatTimeDuration(System.currentTimeMillis(), cmtCreateTime , "MM-dd HH:mm");
        }
        return local_comment_time;
    }

}
