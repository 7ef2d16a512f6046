/*
 * Holds an order id with one Alipay payload and two WxPayment payloads.
 */
package com.ixlenia.app.activity.cart.model;

/**
 * 支付返回Result
 */
public class PaymentResult {

    public AliPayment alipayPayAppPayVO;
    public WxPayment wxPayAppOrderVO;
    public WxPayment logisticsUpgradeWxPayAppOrderVO;
    public String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    class AliPayment {
        public String body;
    }

}
