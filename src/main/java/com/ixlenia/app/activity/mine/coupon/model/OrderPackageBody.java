/*
 * Pairs an order id with a card package id string.
 */
package com.ixlenia.app.activity.mine.coupon.model;

public class OrderPackageBody {
    public String orderId;
    public String cardPackageId;
}
