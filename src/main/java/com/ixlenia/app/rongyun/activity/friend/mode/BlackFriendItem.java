/*
 * Holds one blacklist entry: entry id, blocked user's id, name, portrait and type.
 */
package com.ixlenia.app.rongyun.activity.friend.mode;

public class BlackFriendItem {

    /**
     * 黑名单 id
     */
    public String  blackListId;


    /**
     * 黑名单用户 id
     */
    public String  blackListUserId;

    public String name;
    public String portrait;
    public int    type;
}
