/*
 * Wraps a single cart count in num.
 */
package com.ixlenia.app.activity.cart.model;

public class ShoppingCartNum {

    /**
     * num : 3
     */

    public int num;
}
