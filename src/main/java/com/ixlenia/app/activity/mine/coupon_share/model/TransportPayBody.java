package com.ixlenia.app.activity.mine.coupon_share.model;

//永久升级支付请求正文
public class TransportPayBody {

    public String settingId; //配送规则ID

    public String extractId;//待升级的卡券ID

    public String storeId;//卡券所在的店铺

    //1 微信支付 2 支付宝支付 3 微店余额支付（不接受）
    public String paymentChannel;
}
