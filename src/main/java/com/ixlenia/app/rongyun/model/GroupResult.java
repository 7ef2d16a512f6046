/*
 * Plain field holder for a group record, with no behaviour.
 */
package com.ixlenia.app.rongyun.model;

public class GroupResult {
    public String id;
    public String name;
    public String cardActivityId;
    public String imUserId;
}
