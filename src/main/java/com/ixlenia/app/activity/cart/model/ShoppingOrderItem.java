/*
 * Describes one order item line with its goods, price, quantity, activity fields and store.
 */
package com.ixlenia.app.activity.cart.model;

import com.ixlenia.app.activity.product.model.Store;
import com.ixlenia.app.utils.TempUtils;

public class ShoppingOrderItem {
    public String cartId;
    public String activityItemId;
    public String id; // 购物车id
    public String storeId; // 商品所属公司ID
    public String itemId; // 商品ID
    public String picPath; // 购物图片
    public String goodsName; // 商品名称
    public double price; //单品总价
    public int num; // 购买数量
    public int status; // 商品状态
    public String spec; // 商品规格
    public int itemNum; //商品自身数量
    public String community; // 小区编号
    public String activeRole; // 活动角色
    public String shareCode; // 社群分享码
    public String activityType; // 订单类型
    public String storeActivityId; // 商品活动ID
    public double totalFee;
    public Store store;

    public String local_spec;

    /**
     * This is the only constructor, so every instance starts with just id set.
     */
    public ShoppingOrderItem(String id) {
        this.id = id;
    }

    /**
     * Derives the display spec from spec once and caches it in local_spec, computing it again
     * while the result stays null.
     */
    public String getSpec() {
        if (local_spec == null) {
            this.local_spec = TempUtils.getSpecCheckValue(spec);
        }
        return local_spec;
    }
}
