/*
 * Detail data for one order, with timestamps, amounts, the address body and the item list;
 * getStatusStr turns the numeric status into its display label.
 */
package com.ixlenia.app.activity.order.model;

import android.text.SpannableStringBuilder;

import java.util.List;

public class OrderDetail {
    public List<String> activityTypeList;
    public String buyerMessage;
    /**
     * Unlike the boxed Long times in OrderGroup, these times are primitives, so they stay 0 when
     * no value is set.
     */
    public long closeTime; //交易关闭时间
    public long consignTime; //发货时间
    public long createTime; //创建时间
    public int distributeWay; //配送方式
    public long endTime; //交易完成时间
    public long expire; //过期时间
    public int isInvoice; //是否需要发票
    public String orderId;
    public int orderType;
    public OrderAddressBody orderDesc; //订单描述
    public List<OrderItem> orderItemList;
    public double originalPayment; //订单原始总金额
    public double payment; //实应支付总金额
    public long paymentTime; //支付时间
    public int paymentType; //付款方式
    public double postFee;
    public int sourceType;
    public int status; //订单状态，1-未付款，2-已付款，3-已发货，4-确认收货，5-交易成功，6-已取消，7-待提取，8-交易关闭
    public String storeId;
    public String storeLogo;
    public String storeName;

    /**
     * Appends the label for status 1 through 8. Any other value, such as 0, yields an empty
     * builder rather than null. Each call builds a new builder, so nothing is cached.
     */
    public SpannableStringBuilder getStatusStr() {
        SpannableStringBuilder result = new SpannableStringBuilder();
        switch (status) {
            case 1:
                result.append("未付款");
                break;
            case 2:
                result.append("已付款");
                break;
            case 3:
                result.append("已发货");
                break;
            case 4:
                result.append("确认收货");
                break;
            case 5:
                result.append("交易成功");
                break;
            case 6:
                result.append("已取消");
                break;
            case 7:
                result.append("待提取");
                break;
            case 8:
                result.append("交易关闭");
                break;
        }
        return result;
    }

}
