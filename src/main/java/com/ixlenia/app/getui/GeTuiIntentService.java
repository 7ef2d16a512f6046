/*
 * Receives callbacks from the Getui push SDK. Pass-through payloads are decoded as UTF-8, parsed
 * into PushMessage and shown as a high-priority notification; tapping it opens GeTuiPushActivity
 * with the raw payload. A new client id is sent to the server when the user is logged in, and
 * otherwise cached in preferences. The remaining callbacks only write to the log under the
 * GeTuiManager tag.
 */
package com.ixlenia.app.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.ixlenia.app.R;
import com.ixlenia.app.getui.model.PushMessage;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.ixlenia.app.utils.TrackUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.io.UnsupportedEncodingException;

/**
 * 继承 GTIntentService 接收来自个推的消息
 * onReceiveMessageData 处理透传消息, onReceiveClientId 接收 cid
 */
public class GeTuiIntentService extends GTIntentService {
    /**
     * Every push is posted with this one id, so each new push replaces the notification that is
     * still showing instead of adding another.
     */
    public static final int NOTIFY_ID = 0;
    /**
     * The builder and the channel created on Android 8.0+ share this id; on those versions a
     * notification posted to a channel that does not exist is not shown.
     */
    public static final String PRIMARY_CHANNEL = "default";

    /**
     * 接收透传消息, 解析后弹出通知
     *
     * @param context context
     * @param msg     msg
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            // The charset name can in principle throw UnsupportedEncodingException, which is
            // caught below. Payload bytes are decoded as UTF-8 before being parsed as JSON.
            String payload = new String(msg.getPayload(), "utf-8");
            Log.e(GeTuiManager.Tag, "onReceiveMessageData(GTTransmitMessage) -> %s", payload);
            // A null parse result skips the notification, but the payload is still written to the
            // debug log file below.
            PushMessage message = JsonUtils.read(payload, PushMessage.class);
            if (message != null) {
                notifyMsg4Getui(message, payload);
            }
            //记录push msg到本地文件
            if (ContextHolder.DEBUG) {
                FileUtils.writeLogToFile("push msg:" + payload);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送通知消息
     */
    private void notifyMsg4Getui(PushMessage pushMessage, String message) {
        Context context = getApplicationContext();
        //统计推送到达事件
        TrackUtils.put("push_message", message).track("Push Notification Received");
        Intent intent = GeTuiPushActivity.getIntent(context);
        Bundle bundle = new Bundle();
        bundle.putString("type", "getui");
        // The raw JSON, not the parsed object, travels in the "payload" extra, and
        // GeTuiPushActivity parses it again from there.
        bundle.putString("payload", message);
        intent.putExtras(bundle);
        // With request code 0 and FLAG_UPDATE_CURRENT, every push reuses one PendingIntent and
        // overwrites its extras with the newest payload.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Priority and defaults set here govern devices below Android 8.0; from 8.0 on, the
        // importance, sound and lights of the channel created below apply instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.push_small)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.push))
                .setContentTitle(pushMessage.title)
                .setContentText(pushMessage.content)
                .setContentInfo(pushMessage.content)
                .setContentIntent(pendingIntent)
                .setColor(ResourceUtils.getColor(R.color.yellow_FF8600)) // 设置通知小ICON背景色
                .setShowWhen(true) // 设置是否显示时间
                .setColorized(true) // 设置是否启用背景着色
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS) // 声音和呼吸灯
                .setPriority(Notification.PRIORITY_HIGH) // 此为8.0以下设置消息优先级
                .setAutoCancel(true) // 设置单击后取消Notification
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(pushMessage.title).bigText(pushMessage.content))
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setCategory(NotificationCompat.CATEGORY_EVENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // If the system service is unavailable, the push is dropped without showing anything.
        if (notificationManager == null) {
            return;
        }
        //8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again does not reset it: Android keeps the earlier
            // channel and only updates its name, so the sound, light and badge settings below take
            // effect only when the channel is first created.
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, "iHewu Notify", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true); // 设置是否显示呼吸灯
            notificationChannel.setShowBadge(true); // 设置是否显示桌面图标角标
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // 通知id, notification对象
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(GeTuiManager.Tag, "onReceiveClientId(clientid) -> %s", clientid);
        // Login state is read from the stored account model.
        boolean login = new AccountModel().restore().isLogin();
        if (login) {
            // Logged-in users get the new client id sent to the server right away.
            HttpUtil.request(Api.refreshPushClientId(clientid), new ActiveSubscriber(null));
        } else {
            //未登录, 本地缓存
            SpfManager.getInstance().setValue(AppPrefKey.LOCAL_PUSH_CLIENT_ID, clientid);
        }
    }

    /**
     * These overrides only log what the SDK reports and take no further action.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e(GeTuiManager.Tag, "onReceiveServicePid(pid) -> %s", pid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(GeTuiManager.Tag, "onReceiveOnlineState(online) -> %s", online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e(GeTuiManager.Tag, "onReceiveCommandResult(GTCmdMessage) -> %s", cmdMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.e(GeTuiManager.Tag, "onNotificationMessageArrived(GTNotificationMessage) -> %s", msg.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e(GeTuiManager.Tag, "onNotificationMessageClicked(GTNotificationMessage) -> %s", msg.toString());
    }
}
