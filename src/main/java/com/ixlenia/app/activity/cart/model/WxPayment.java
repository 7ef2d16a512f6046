/*
 * Holds the string fields of a WeChat app payment, including prepay id, nonce, timestamp and
 * signature.
 */
package com.ixlenia.app.activity.cart.model;

public class WxPayment {

    public String appId;
    public String nonceStr;
    public String orderIds;
    public String packageValue;
    public String partnerId;
    public String prepayId;
    public String sign;
    public String timeStamp;
}
