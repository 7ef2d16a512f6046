/*
 * Holds an error code, prepayment id and extra data, all set by the constructor.
 */
package com.ixlenia.app.activity.cart.model;

public class WechatPaymentResult {
    public int errCode;
    public String prePaymentId;

    public String extData;

    public WechatPaymentResult(int errCode, String prePaymentId, String extData) {
        this.errCode = errCode;
        this.prePaymentId = prePaymentId;
        this.extData = extData;
    }
}
