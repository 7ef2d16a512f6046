/*
 * Enum of reusable comparators for sorting addresses, cities, contacts and active members. Each
 * constant wraps a lambda typed for one model class. The comparator is exposed as Comparator<?>
 * and cast by SortUtils at the call site.
 */
package com.ixlenia.app.utils;

import com.ixlenia.app.activity.city.model.City;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.activity.mine.address.model.AddressTag;
import com.ixlenia.app.activity.mine.coupon_share.model.ActiveMemberItem;
import com.ixlenia.app.rongyun.model.ContactItem;

import java.io.Serializable;
import java.util.Comparator;

public enum SortEnum implements Serializable {

    USER_ADDRESS((Address o1, Address o2) -> {
        /**
         *
         *  默认地址：isDefault =1
         *  其他地址：按标签排序
         */

        if (o2.isDefault - o1.isDefault != 0) {
            // Only the sign matters: o1 with the larger isDefault returns 2 and sorts after o2;
            // the smaller returns -1.
            return o2.isDefault - o1.isDefault < 0 ? 2 : -1;
        } else {
            if (o2.local_address_tag == null && o1.local_address_tag == null) {
                return 0;
            } else {
                AddressTag tag = o2.local_address_tag;
                if (tag == null) {
                    // An untagged o2 gives -2, so tagged addresses come before untagged ones.
                    return -2;
                } else if (o1.local_address_tag == null) {
                    return 1;
                } else {
                    if (o2.local_address_tag.sortOrder - o1.local_address_tag.sortOrder != 0) {
                        // Larger sortOrder comes first: o1=1, o2=3 gives 3-1>0, returns 1, so o1
                        // goes after.
                        return o2.local_address_tag.sortOrder - o1.local_address_tag.sortOrder > 0 ? 1 : -2;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }),


    /**
     * 城市按照拼音升序排序
     */
    CITY(((City o1, City o2) -> o1.pingyin.compareTo(o2.pingyin))),

    /**
     * 联系人按照拼音升序排序，非字母开头的排在后面
     */
    CONTACT((ContactItem o1, ContactItem o2) -> {
        // Null pingyin sorts last; two nulls are equal.
        if (o1.pingyin == null) {
            return o2.pingyin == null ? 0 : 1;
        } else if (o2.pingyin == null) {
            return -1;
        } else {
            char firstChar = o1.pingyin.charAt(0);
            // Only A–Z count as letters here; lowercase or other first chars sort after all
            // uppercase ones, ordered by compareTo.
            if (firstChar >= 'A' && firstChar <= 'Z') {
                char secondChar = o2.pingyin.charAt(0);
                if (secondChar >= 'A' && secondChar <= 'Z') {
                    return o1.pingyin.compareTo(o2.pingyin);
                } else {
                    return -1;
                }
            } else {
                char secondChar = o2.pingyin.charAt(0);
                return secondChar >= 'A' && secondChar <= 'Z' ? 1 : o1.pingyin.compareTo(o2.pingyin);
            }
        }
    }),


    /**
     * The difference is cast to int; equal times return 0.
     */
    ACTIVE_MEMBER_ASC((ActiveMemberItem o1, ActiveMemberItem o2) -> (int) (o1.createTime - o2.createTime)),
    ACTIVE_MEMBER_DESC((ActiveMemberItem o1, ActiveMemberItem o2) -> (int) (o2.createTime - o1.createTime)),


    ;
    Comparator<?> mComparator;
    /**
     * Every shown constant uses the one-argument constructor, so getValue returns null for each.
     */
    String value;


    SortEnum(Comparator<?> comparator) {
        this.mComparator = comparator;
    }

    SortEnum(Comparator<?> comparator, String value) {
        this.mComparator = comparator;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public Comparator<?> getComparator() {
        return mComparator;
    }
}
