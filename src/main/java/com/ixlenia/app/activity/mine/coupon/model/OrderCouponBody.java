/*
 * Pairs an order id with receiver details reused from CouponBody.
 */
package com.ixlenia.app.activity.mine.coupon.model;

public class OrderCouponBody {

    public String orderId;
    public CouponBody.orderDesc orderDesc;
}
