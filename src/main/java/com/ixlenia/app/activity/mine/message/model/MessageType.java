/*
 * Plain record of a message type code, its item count and title.
 */
package com.ixlenia.app.activity.mine.message.model;

public class MessageType {
    public int messageType;
    public int total;
    public String title;
}
