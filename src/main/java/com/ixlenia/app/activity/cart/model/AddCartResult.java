/*
 * Holds a cart item id and its quantity.
 */
package com.ixlenia.app.activity.cart.model;

/**
 * 添加购物车返回Result
 */
public class AddCartResult {

    public String cartItemId;
    public int num;
}
