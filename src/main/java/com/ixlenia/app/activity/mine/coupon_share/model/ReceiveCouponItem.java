/*
 * One goods entry of a received coupon, with its spec kept as a JSON string.
 */
package com.ixlenia.app.activity.mine.coupon_share.model;

import com.ixlenia.app.utils.TempUtils;

public class ReceiveCouponItem {

    public String goodsId;
    public String goodsName;
    public String spec; //{"口味":"葡萄味","颜色":"紫色"}

    public String picPath;

    //local
    public String local_spec;
    public String getSpec() {
        // Converts spec once and caches the result in local_spec; if the helper returns null, it
        // runs again on the next call.
        if(local_spec == null){
            local_spec = TempUtils.getSpecCheckValue(spec);
        }
        return local_spec;
    }
}
