/*
 * Holds one collected product's server fields plus local_ischecked, a client-side selection flag
 * that the list screens set.
 */
package com.ixlenia.app.activity.mine.collection.model;

public class CollectProduct {
    public String id;
    public String storeId;
    public String storeName;

    public String goodsName;
    public String picPath;
    public String status;
    public double price;
    public int collectNum;
    public long collectTime;

    public boolean local_ischecked;

    public void setLocal_ischecked(boolean local_ischecked) {
        this.local_ischecked = local_ischecked;
    }

    /**
     * Returns false only when status equals "0" and true for any other value.
     */
    public Boolean checkStatus() {
        if (status.equals("0")) return false;
        return true;
    }
}
