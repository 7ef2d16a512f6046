/*
 * Represents one store's part of an order, with chained setters for id and buyer message,
 * isInvoice defaulting to "0" and postFee defaulting to 0.00.
 */
package com.ixlenia.app.activity.cart.model;

import java.util.List;

public class ShoppingOrderGroup {
    public String id;

    public String buyerMessage;

    public String isInvoice = "0";

    public double postFee = 0.00;

    public List<ShoppingOrderItem> cartItemList;
    public String storeId; // 商铺ID
    public String storeName; //商铺名称
    public String storeLogo; //商铺logo
    public double orderPrice; //订单总金额

    /**
     * 设置订单留言
     */
    public ShoppingOrderGroup setBuyerMessage(String bm) {
        buyerMessage = bm;
        return this;
    }

    /**
     * 设置订单ID
     */
    public ShoppingOrderGroup setId(String id) {
        this.id = id;
        return this;
    }
}
