// Stands in for RongCloud's SDK class io.rong.push.notification.PushMessageReceiver (not served by any registry).
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;

/**
 * Receives push notification broadcasts and hands them to the app's subclass. A broadcast has the
 * action {@link #ACTION_ARRIVED} or {@link #ACTION_CLICKED} and the string extras "pushType"
 * (a PushType name), "conversationType" (a RongPushClient.ConversationType name), "senderName",
 * "pushTitle" and "pushContent". An arrival the app does not handle (false) is shown as the SDK
 * would: a notification with the message's title and content (after the app's edits) whose tap
 * broadcasts {@link #ACTION_CLICKED} with the same extras to this app.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    static final String CHANNEL_ID = "rc_notification_id";
    private static int sNotificationId;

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
            if (!onNotificationMessageArrived(context, pushType, message)) {
                notify(context, intent, message);
            }
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, pushType, message);
        }
    }

    private static void notify(Context context, Intent arrived, PushNotificationMessage message) {
        Intent click = new Intent(arrived).setAction(ACTION_CLICKED).setPackage(context.getPackageName())
                .putExtra("pushTitle", message.getPushTitle())
                .putExtra("pushContent", message.getPushContent());
        int id = ++sNotificationId;
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "RongCloud", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getPushTitle())
                .setContentText(message.getPushContent())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
