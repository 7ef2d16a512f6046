/*
 * Groups cart lines under one store. It tracks whether the group is expanded and keeps a
 * separately built list of lines to show.
 */
package com.ixlenia.app.activity.cart.model;

import java.util.ArrayList;
import java.util.List;

public class CartGroupItem {

    public String id;
    public String storeId;
    public String storeName;
    public String storeLogo;
    public List<CartChildItem> cartItemList;
    public boolean local_is_expand = true;

    public List<CartChildItem> local_show_cartItemList;


    /**
     * Invalid lines are skipped, so an empty list or a group whose only unchecked lines are
     * invalid counts as all checked.
     */
    public boolean isAllchecked() {
        boolean allChecked = true;
        for (CartChildItem item : cartItemList) {
            if (!item.local_ischecked && !item.isInvalid()) {
                allChecked = false;
                break;
            }
        }
        return allChecked;
    }

    /**
     * Sums num over every line, invalid ones included.
     */
    public int getProductCount() {
        int count = 0;
        for (CartChildItem item : cartItemList) {
            count += item.num;
        }
        return count;
    }

    public void clearLocalShowCartList() {
        if (null == local_show_cartItemList) return;
        local_show_cartItemList.clear();
    }

    public void setLocal_is_expand(boolean local_is_expand) {
        this.local_is_expand = local_is_expand;
    }

    /**
     * Creates the show list on first add; clearLocalShowCartList leaves a null list null.
     */
    public void addLocalShowCartList(CartChildItem item) {
        if (null == local_show_cartItemList)
            local_show_cartItemList = new ArrayList<>();
        local_show_cartItemList.add(item);
    }

}
