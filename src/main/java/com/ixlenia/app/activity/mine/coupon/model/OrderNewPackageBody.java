/*
 * Pairs an order id with a package name string.
 */
package com.ixlenia.app.activity.mine.coupon.model;

public class OrderNewPackageBody {

    public String orderId;
    public String packageName;
}
