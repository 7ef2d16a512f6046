/*
 * Holds an order summary: total price, item count, per-store groups and greeting details.
 */
package com.ixlenia.app.activity.cart.model;

import java.util.List;

public class ShoppingOrderResult {

    public double totalPrice;
    public List<ShoppingOrderGroup> cartList;

    public int itemNum;
    public String coverId;
    public String greeting;
    public String recipient;

}
