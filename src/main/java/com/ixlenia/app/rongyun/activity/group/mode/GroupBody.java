/*
 * Request body pairing a user group id with a name.
 */
package com.ixlenia.app.rongyun.activity.group.mode;

public class GroupBody {

    public String userGroupId;
    public String name;
}
