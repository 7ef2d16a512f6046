/*
 * One purchased line item with its price fields and a spec string whose display form is cached in
 * local_spec.
 */
package com.ixlenia.app.activity.order.model;

import com.ixlenia.app.utils.TempUtils;

public class OrderItem {
    public String goodsId;
    public String goodsName;
    public String id;
    public String itemId;
    public String orderId;
    public int num;
    public double originalPrice;
    public double totalFee;
    public double price;
    public String picPath;
    public String spec; //商品规格
    public String storeId;

    public String local_spec;

    /**
     * On the first call the value comes from TempUtils.getSpecCheckValue and is reused after that;
     * a null result is worked out again on the next call.
     */
    public String getSpec() {
        if (local_spec == null) {
            local_spec = TempUtils.getSpecCheckValue(spec);
        }
        return local_spec;
    }
}
