// Stands in for RongCloud's SDK class io.rong.push.notification.PushMessageReceiver (not served by any registry).
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;

/**
 * Receives push notification broadcasts and hands them to the app's subclass. A broadcast has the
 * action {@link #ACTION_ARRIVED} or {@link #ACTION_CLICKED} and the string extras "pushType"
 * (a PushType name), "conversationType" (a RongPushClient.ConversationType name), "senderName",
 * "pushTitle" and "pushContent". The stand-in shows no notification of its own, so a false answer
 * (not handled) ends there.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushType pushType = PushType.valueOf(intent.getStringExtra("pushType"));
        PushNotificationMessage message = new PushNotificationMessage(
                RongPushClient.ConversationType.valueOf(intent.getStringExtra("conversationType")),
                intent.getStringExtra("senderName"),
                intent.getStringExtra("pushTitle"),
                intent.getStringExtra("pushContent"));
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, pushType, message);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, pushType, message);
        }
    }
}
