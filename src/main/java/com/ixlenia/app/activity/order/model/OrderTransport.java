/*
 * Tracking data for one order: receiver and carrier details, a numeric expressState that
 * TransportInfoActivity maps to text, and the list of tracking entries.
 */
package com.ixlenia.app.activity.order.model;

import java.util.List;

public class OrderTransport {
  public String goodsPicture;
  public String orderId;
  public String receiver;
  public String receiverMobile;
  public String receiverAreaName;
  public String shippingCode;
  public String shippingName;
  public int expressState;
  public List<QueryExpressInfo> queryExpressInfo;

  /**
   * One tracking entry; the activity shows only context and ftime from it.
   */
  public static class QueryExpressInfo {
    public String areaCode;
    public String areaName;
    public int status;
    public String context;
    public String ftime;
    public String time;
  }
}
