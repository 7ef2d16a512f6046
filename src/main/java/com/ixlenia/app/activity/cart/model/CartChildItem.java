/*
 * Models one cart line: goods, price, status and activity fields, plus client-side state in the
 * local_-prefixed fields. setShoppingNum changes the count and recomputes totalFee. createCardBody
 * copies the activity fields into an AddCartBody. generateProduct builds a Product from the goods
 * id, name, price and picture.
 */
package com.ixlenia.app.activity.cart.model;

import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.utils.TempUtils;

public class CartChildItem {

    public int num;

    public String goodsId;

    public String goodsName;

    public String id;

    public String picPath;

    public String storeId;

    public int status;

    public int itemNum;

    public double price;

    public String cartId;

    public double totalFee;
    private String spec;
    public String local_spec;

    public boolean local_ischecked;

    public String community;

    public String activeRole;
    public String shareCode;
    public String storeActivityId;
    public String activityType;
    public String itemId;
    public String activityItemId;


    /**
     * A status of 0 marks the line invalid, and any other value counts as valid.
     */
    public boolean isInvalid() {
        return status == 0;
    }

    /**
     * Adds to num rather than replacing it, so a delta of -1 on num 3 gives 2, and totalFee
     * becomes price times 2.
     */
    public void setShoppingNum(int shoppingNum) {
        this.num += shoppingNum;
        this.totalFee = price * this.num;//计算商品总价
    }

    /**
     * The num argument, not this.num, goes into the body, and cartType is not set here.
     */
    public AddCartBody createCardBody(int num) {
        AddCartBody body = new AddCartBody();
        body.activeRole = this.activeRole;
        body.activityItemId = this.activityItemId;
        body.activityType = this.activityType;
        body.itemId = this.itemId;
        body.community = this.community;
        body.shareCode = this.shareCode;
        body.storeActivityId = this.storeActivityId;
        body.num = num;
        return body;
    }

    public void setLocal_ischecked(boolean local_ischecked) {
        this.local_ischecked = local_ischecked;
    }

    /**
     * Derives the display spec from spec once and caches it in local_spec; if the result is null
     * it is computed again on the next call.
     */
    public String getSpec() {
        if (local_spec == null) {
            this.local_spec = TempUtils.getSpecCheckValue(spec);
        }
        return local_spec;
    }

    public Product generateProduct() {
        Product product = new Product();
        product.setGoodsId(this.goodsId);
        product.goodsName = this.goodsName;
        product.price = this.price;
        product.setMasterPic(this.picPath);
        return product;
    }


}
