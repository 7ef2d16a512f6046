/*
 * Request body carrying a new group's name and its members' ids.
 */
package com.ixlenia.app.rongyun.activity.group.mode;

import java.util.List;

public class CreateIMGroupBody {
    public String name;
    public List<String> memberIds;
}
