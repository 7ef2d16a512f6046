/*
 * Plain data for one friend entry: two ids, a status code, a display name and a portrait.
 */
package com.ixlenia.app.activity.timeline.model;

public class FriendReationship {
  public String friendId;
  public String friendUserId;
  public int status;
  public String name;
  public String portrait;
}
