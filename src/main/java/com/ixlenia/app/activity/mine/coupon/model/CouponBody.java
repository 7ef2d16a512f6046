/*
 * Holds the receiver's order and delivery address fields in orderDesc, together with a list of
 * user extract id strings.
 */
package com.ixlenia.app.activity.mine.coupon.model;

import java.util.List;

public class CouponBody {

    public orderDesc orderDesc;
    public List<String> userExtractIdList;

    /**
     * The same type is reused as the address part of OrderCouponBody.
     */
    public static class orderDesc {
        public String orderId;
        public String receiver;
        public String receiverMobile;//收货人手机号
        public String receiverZipCode;//收货邮编
        public String receiverAreaName;//收货详细地址
        public String province;//省
        public String city;//市
        public String district;//地区

    }
}
