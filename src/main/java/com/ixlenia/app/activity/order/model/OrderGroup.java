/*
 * Summary data for an order, with a lazily cached price label and a status label. Only some status
 * codes have text. OrderDesc repeats the receiver and shipping fields of OrderAddressBody.
 */
package com.ixlenia.app.activity.order.model;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.Until;
import com.ixlenia.app.utils.TempUtils;

import java.util.List;

public class OrderGroup {
    public String buyerMessage; //买家留言
    /**
     * The times are boxed Long values, so an absent value stays null rather than becoming 0.
     */
    public Long closeTime; //交易关闭时间
    public Long consignTime; //发货时间
    public Long createTime; //创建时间
    public String distributeWay; //配送方式
    public Long endTime; //交易结束时间
    public int isInvoice; //是否需要发票
    public String orderId;
    public int orderType;
    public OrderDesc orderDesc; //订单描述
    public List<OrderItem> orderItemList;
    public double originalPayment; //订单原始总金额
    public double payment; //实应支付总金额
    public Long paymentTime; //支付时间
    public String paymentType; //付款方式
    public double postFee; //邮费
    public int sourceType;
    /**
     * 订单状态，1-待付款，2-待发货，3-待收货，5-已完成，6-已取消
     */
    public int status;
    public String storeId;
    public String storeLogo;
    public String storeName;
    public String imUserId;

    /**
     * Gson skips this field when the Gson instance is built with a version of 0 or higher; without
     * a version set, the annotation has no effect.
     */
    @Until(0)
    SpannableStringBuilder local_price_label;

    /**
     * Built once and then reused, so a later call with a different sum returns the first label.
     * Example: sum 3 gives "共3件商品 合计:" followed by the span that TempUtils.getFormatRMB4Span
     * builds from payment.
     */
    public SpannableStringBuilder getLocalPriceLabel(int sum) {
        if (local_price_label == null) {
            local_price_label = new SpannableStringBuilder("共" + sum + "件商品 合计:")
                    .append(TempUtils.getFormatRMB4Span(payment));
        }
        return local_price_label;
    }

    /**
     * Only codes 1, 2, 3, 5 and 6 produce text; 4, 7, 8 and any other code give an empty builder.
     */
    public SpannableStringBuilder getStatusStr() {
        SpannableStringBuilder result = new SpannableStringBuilder();
        switch (status) {
            case 1:
                result.append("待付款");
                break;
            case 2:
                result.append("待发货");
                break;
            case 3:
                result.append("待收货");
                break;
            case 4:
                break;
            case 5:
                result.append("已完成");
                break;
            case 6:
                result.append("已取消");
                break;
            case 7:
                break;
            case 8:
                break;
        }
        return result;
    }

    /**
     * Receiver and shipping fields with the same names as in OrderAddressBody.
     */
    public class OrderDesc {
        public String city;
        public String district;
        public String receiver;
        public String receiverAreaName;
        public String receiverMobile;
        public String receiverZipCode;
        public String logisticsId;
        public String orderId;
        public String province;
        public String shippingCode;
        public String shippingName;
    }
}
