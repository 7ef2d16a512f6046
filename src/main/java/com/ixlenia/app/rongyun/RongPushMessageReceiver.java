/*
 * Customises how RongCloud push notifications are shown and what happens when they are tapped. On
 * arrival, notifications from the system conversation get a fixed title, and the sender name is
 * put in front of the content. On a click, the result depends on SessionManager's isStarted flag.
 * When it is set, system messages open the conversation list. When it is not set, every tapped
 * notification goes through LoadingActivity.
 */
package com.ixlenia.app.rongyun;

import android.content.Context;
import android.content.Intent;

import com.ixlenia.app.activity.loading.LoadingActivity;
import com.ixlenia.app.getui.model.PushMessage;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.activity.conversation_list.ConversationListActivity;
import com.cyvirel.quick.base_library.utils.android.Log;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongPushMessageReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.e(RongManager.Tag, "onNotificationMessageArrived %s: %s", pushType.getName(), pushNotificationMessage.toString());
        // Only system-conversation notifications are rewritten; private and group ones pass
        // through unchanged.
        if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.SYSTEM) {
            // 系统消息
            pushNotificationMessage.setPushTitle("系统消息助手");
            // For example, sender name "S" and content "hello" become the content "S hello".
            pushNotificationMessage.setPushContent(pushNotificationMessage.getSenderName() + " " + pushNotificationMessage.getPushContent());
        }
        // False is returned for every notification, rewritten or not.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.e(RongManager.Tag, "onNotificationMessageClicked %s: %s", pushType.getName(), pushNotificationMessage.toString());

        // The session flag is read when the click happens, so the same notification can be routed
        // differently depending on the current session state.
        if (SessionManager.getInstance().isStarted) {
            if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.SYSTEM) {
                // 系统消息
                Intent intent = ConversationListActivity.getOpenIntent(context);
                // A null intent skips the navigation, but the click is still reported as handled
                // by the return below.
                if (intent != null) {
                    context.startActivity(intent);
                }

                return true;
            }
        } else {

            // This branch does not check the conversation type, and it tags the PushMessage with
            // type code -1.
            LoadingActivity.open(context, new PushMessage().setTypeCode(-1));
            return true;
        }

        // This is reached only when the session is started and the conversation is not a system
        // one.
        return false;
    }

}
