/*
 * Holds one card package from a list response: its ids, name, status, joinable activity count and
 * coupon items. It also has a local checked flag that only tracks the selection made on screen.
 */
package com.ixlenia.app.activity.mine.cardpackage.model;

import com.ixlenia.app.activity.mine.coupon.model.CouponItem;

import java.util.List;

/**
 * 卡包列表， 单个卡包实体类
 */

public class PackageItem {
    public String cardActivityId;
    public String packageName;
    public int status;
    public int canJoinActivityNum;
    public String id;
    
    public List<CouponItem> cardPackageItemResponseList;
    public boolean local_ischecked;

    public void setLocal_ischecked(boolean local_ischecked) {
        this.local_ischecked = local_ischecked;
    }
}
