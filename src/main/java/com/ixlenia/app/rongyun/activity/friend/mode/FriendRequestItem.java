/*
 * Holds one friend request: its id, the sender's name and portrait, and a changeable status code.
 */
package com.ixlenia.app.rongyun.activity.friend.mode;

public class FriendRequestItem {

    public String id;

    public int    status;
    public String senderName;
    public String senderPortrait;

    public void setStatus(int status) {
        this.status = status;
    }
}
