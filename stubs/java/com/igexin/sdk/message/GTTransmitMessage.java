// Stands in for GeTui's SDK class com.igexin.sdk.message.GTTransmitMessage (not served by any registry).
package com.igexin.sdk.message;

/**
 * A pass-through message: the payload bytes as the sender gave them, with the push task and
 * message ids.
 */
public class GTTransmitMessage {

    private final String mTaskId;
    private final String mMessageId;
    private final byte[] mPayload;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
        mTaskId = taskId;
        mMessageId = messageId;
        mPayload = payload;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
