/*
 * Holds one delivery address in public fields, plus client-only fields prefixed local_ for
 * selection state, a display color and the resolved tag. isDefault uses 0 for yes and 1 for no,
 * and isDefault() and setDefault translate that to and from booleans.
 */
package com.ixlenia.app.activity.mine.address.model;

import com.ixlenia.app.utils.TempUtils;

public class Address {
    //地址配置id
    public String id;
    //收货人
    public String custName;
    //手机号码
    public String custMobile;
    //省
    public String province;
    //市
    public String city;
    //区
    public String district;
    //街详细地址
    public String address;
    //标签Id
    public int tagId;
    //街道
    public String street;
    //是否默认地址 0 是 1否
    public int isDefault; //0代表是; 1代表否

    public boolean local_ischecked;
    public int local_color;
    public AddressTag local_address_tag;

    public void setLocal_ischecked(boolean local_ischecked) {
        this.local_ischecked = local_ischecked;
    }

    public void setLocal_address_tag(AddressTag local_address_tag) {
        this.local_address_tag = local_address_tag;
    }

    /**
     * Picks a random color on first use and keeps it, with 0 meaning none chosen yet, so a random
     * result of 0 is replaced on the next call.
     */
    public int getLocalColor() {
        if (local_color == 0) {
            local_color = TempUtils.getRandomColor();
        }
        return local_color;
    }

    public Boolean isDefault() {
        if (isDefault == 0) {
            return true;
        }
        return false;
    }

    public void setDefault(boolean aDefault) {
        // setDefault(true) stores 0 and setDefault(false) stores 1.
        isDefault = aDefault ? 0 : 1;
    }
}
