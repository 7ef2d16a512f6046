package com.ixlenia.app.activity.mine.coupon_share.model;

public class TransportUpgrade {
    public String id;//配送规则ID

    public String name; //配送方式

    /**
     * 配送费  0 包邮
     */
    public double shippingFee;
}
