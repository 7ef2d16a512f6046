// Stands in for RongCloud's SDK class io.rong.push.notification.PushNotificationMessage (not served by any registry).
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/**
 * One push notification: its conversation type, sender name, title and content.
 */
public class PushNotificationMessage {

    private final RongPushClient.ConversationType conversationType;
    private final String senderName;
    private String pushTitle;
    private String pushContent;

    /**
     * Takes only the four broadcast extras; unlike this stub, the SDK's message also carries the
     * target id, push data and more.
     */
    PushNotificationMessage(RongPushClient.ConversationType conversationType, String senderName, String pushTitle, String pushContent) {
        this.conversationType = conversationType;
        this.senderName = senderName;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{conversationType=" + conversationType + ", senderName=" + senderName
                + ", pushTitle=" + pushTitle + ", pushContent=" + pushContent + "}";
    }
}
