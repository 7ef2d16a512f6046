/*
 * Plain data for a user: id, name, avatar and mobile number.
 */
package com.ixlenia.app.activity.timeline.model;

public class UserInfo {
  public String userId;
  public String userName;
  public String userAvatar;
  public String userMobile;
}
