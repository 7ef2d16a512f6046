/*
 * Plain data for a product linked to a post: ids, name, album, store fields, price and share code.
 */
package com.ixlenia.app.activity.timeline.model;

public class TimeLineProduct {

  public String goodsId;
  public String goodsName;
  public String album;
  public String storeId;
  public String storeIog;
  public double price;
  public String shareCode;
}
