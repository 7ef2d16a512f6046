/*
 * Plain holder for an order's receiver and shipping details; OrderDetail.orderDesc uses this type,
 * and its fields start as null.
 */
package com.ixlenia.app.activity.order.model;

public class OrderAddressBody {
    public String city;
    public String district;
    public String orderId;
    public String province;
    public String receiver;
    public String receiverAreaName;
    public String receiverMobile;
    public String receiverZipCode;
    public String logisticsId;
    public String shippingCode;
    public String shippingName;
}
