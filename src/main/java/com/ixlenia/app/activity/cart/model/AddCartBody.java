/*
 * Carries the activity, community, share code, item and quantity fields that
 * CartChildItem.createCardBody fills in.
 */
package com.ixlenia.app.activity.cart.model;

/**
 * 加入购物车Model
 */
public class AddCartBody {

    public String activityItemId;
    public String activityType;
    public String community;
    public String shareCode;
    public String storeActivityId;
    public String itemId;
    public int num;
    public String activeRole;
    public String cartType;
}
