/*
 * Carries greeting details together with the cart lines to submit.
 */
package com.ixlenia.app.activity.cart.model;

import java.util.List;

public class SubmitCartBody {

    public String coverId;
    public String greeting;
    public String recipient;
    public List<CartChildItem> cartItemList;

}
