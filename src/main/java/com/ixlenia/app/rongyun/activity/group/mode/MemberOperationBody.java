/*
 * Request body naming a user group and the member ids to act on.
 */
package com.ixlenia.app.rongyun.activity.group.mode;

import java.util.List;

public class MemberOperationBody {
    public String userGroupId;
    public List<String> memberIds;
}
