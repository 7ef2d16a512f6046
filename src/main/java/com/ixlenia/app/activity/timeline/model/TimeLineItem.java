/*
 * A post in the timeline feed, with its counters, author, attached comments, likers and linked
 * products. getPics splits the media string once and caches the list. The two share builders read
 * that cache, so getPics must run first or they fail on a null list. copyTimeLineItemRefresh
 * merges newer counters into the item when the ids match.
 */
package com.ixlenia.app.activity.timeline.model;

import com.ixlenia.app.activity.share.content.TimeLineContent;
import com.ixlenia.app.activity.share.model.GenerateQRbody;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class TimeLineItem {

  public String id;
  public String media;
  public String content;
  public String province;
  public String city;
  public String district;
  public String userId;
  public int comments;
  public int likes;
  public int shares;
  public String sort;
  public int status;

  public UserInfo authorInfo;
  public List<HotComment> hotComments;
  public List<UserInfo> likerList;
  //绑定的商品
  public List<TimeLineProduct> associateGoodsList;

  public int likeStatus;
  public long createTime;

  //local
  public List<String> local_pics;
  /**
   * A cached text; because the field is public, setting it to null makes getPushTime rebuild it.
   */
  public String local_push_time;

  public String getPushTime() {
    if (local_push_time == null) {
      // Prefixed with "发布于：" and computed once against the current time.
      local_push_time = "发布于：" + TempUtils.formatTimeDuration(System.currentTimeMillis(), createTime, "MM-dd HH:mm");
    }
    return local_push_time;
  }

  public List<String> getPics() {
    if (media == null) {
      return null;
    }
    if (local_pics == null) {
      // Splits on commas, so "a.jpg,b.jpg" gives two entries. The list comes from Arrays.asList
      // and has a fixed size. It is not rebuilt if media changes later.
      local_pics = Arrays.asList(media.split(","));
    }
    return local_pics;
  }

  public boolean isLike() {
    return this.likeStatus == 1;
  }

  public boolean copyTimeLineItemRefresh(TimeLineItemRefresh timeLineItemRefresh) {
    // id must be non-null here. A mismatch leaves the item untouched and returns false. Only the
    // counters, attached comments, likers and like status are copied; content and author stay as
    // they are.
    if (!id.equals(timeLineItemRefresh.id)) {
      return false;
    }
    comments = timeLineItemRefresh.comments;
    hotComments = timeLineItemRefresh.hotComments;

    likerList = timeLineItemRefresh.likerList;
    likes = timeLineItemRefresh.likes;
    likeStatus = timeLineItemRefresh.likeStatus;
    shares = timeLineItemRefresh.shares;
    return true;
  }

  public boolean isCheckPassed() {
    // Only status 2 counts as not passed; every other value, including 0, passes.
    return status != 2;
  }


  public MiniProgramContent getMiniProgramShareContent() {
    MiniProgramContent miniProgramContent = new MiniProgramContent();
    miniProgramContent.path = "pages/heartCircle/heartCircleDetails/heartCircleDetails?postId=" + this.id + "&sourceRegister=1";
    // The title is the first ten characters of content plus "...", so "Hello world!" gives "Hello
    // worl...". The dots are added even to shorter text, and content must be non-null.
    miniProgramContent.title = this.content.substring(0, Math.min(this.content.length(), 10)) + "...";
    // Takes the first cached picture, so local_pics must be filled and non-empty.
    miniProgramContent.setThumb_path(this.local_pics.get(0));
    return miniProgramContent;
  }

  public TimeLineContent getPosterShareContent() {
    TimeLineContent posterContent = new TimeLineContent();
    posterContent.pic = local_pics.get(0);
    // The city is joined directly to the date with no separator, for example the city followed by
    // "05/12".
    posterContent.picLabel = this.city + JodaFormatUtils.formatDate(new DateTime(this.createTime), "MM/dd");
    posterContent.title = this.content;
    posterContent.content = this.authorInfo.userName + " 发表在盒物·心圈";
    posterContent.qrLabel = "长按扫码可查看详情";
    posterContent.qrBody = new GenerateQRbody();
    posterContent.qrBody.page = "pages/heartCircle/heartCircleDetails/heartCircleDetails";
    posterContent.qrBody.scene = "postId=" + id + "&sourceRegister=1";
    // The QR width is 50 dp converted to pixels by the density helper.
    posterContent.qrBody.width = DensityUtils.dip2pxWithAdpater(50.0F);
    posterContent.qrBody.isHyaline = true;
    return posterContent;
  }

}
