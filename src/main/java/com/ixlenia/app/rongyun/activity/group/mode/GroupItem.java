/*
 * Group record with server fields plus local_ fields for a member list and a count. Both setters
 * return this so they can be chained, and toString prints only the four string fields, not the
 * local ones.
 */
package com.ixlenia.app.rongyun.activity.group.mode;

import java.util.List;

public class GroupItem {

    public String id;
    public String name;
    public String imUserId;
    public String cardActivityId;
    public int local_total;
    public List<MemberItem> local_member_list;

    public GroupItem setLocal_member_list(List<MemberItem> local_member_list) {
        this.local_member_list = local_member_list;
        return this;
    }

    public GroupItem setLocal_total(int local_total) {
        this.local_total = local_total;
        return this;
    }

    @Override
    public String toString() {
        return "GroupItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", imUserId='" + imUserId + '\'' +
                ", cardActivityId='" + cardActivityId + '\'' +
                '}';
    }
}
