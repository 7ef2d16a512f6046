/*
 * Robolectric tests that drive push delivery end to end and check which notification is posted and
 * which screens a tap opens. GeTui payloads go in through PushManager and the app's started
 * services, then are read back from the shadow NotificationManager. Rong pushes go in as
 * broadcasts to the app's package. Each test calls AppHost.boot first, and the login state
 * together with SessionManager start or end selects the route a tap takes.
 */
package com.ixlenia.app.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.ixlenia.app.AppHost;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.loading.LoadingActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.order.OrderDetailActivity;
import com.ixlenia.app.activity.timeline.TimeLineDetailActivity;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.activity.conversation_list.ConversationListActivity;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import io.rong.push.notification.PushMessageReceiver;

/**
 * Push messages: GeTui's client id and pass-through payloads through the GeTui
 * stand-in, and RongCloud's push notifications through its receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * The shadow of this service records every posted notification, and transmit and the Rong
     * tests read them back from it.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The push server sends a pass-through payload; the app's intent service takes it. */
    private static Notification transmit(String json) {
        // The payload reaches the app as UTF-8 bytes. The started services are then run so the
        // notification exists before it is read.
        PushManager.getInstance().sendTransmission(AppHost.app(), json.getBytes(StandardCharsets.UTF_8));
        AppHost.runStartedServices();
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        // Exactly one notification must be showing, so a test that transmits twice cancels the
        // first notification in between.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** A person taps the notification: its pending intent is started as the system would. */
    private static Activity tap(Notification notification) {
        // The saved intent is the one the pending intent would launch, and its component names the
        // activity to build.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // setup() takes the activity through create, start and resume, so its routing runs and the
        // activity it starts can be read.
        return Robolectric.buildActivity(activityOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityOf(Intent intent) {
        try {
            // The intent must be explicit, because getComponent() supplies the class name that is
            // loaded here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test as an assertion instead of surfacing a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The activity the app asked for last (rong:// intents resolved as the system would). */
    private static String nextActivity() {
        // Each call removes the returned intent from the queue, so successive calls give
        // activities in start order. The result is null once the queue is empty.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        if (next == null) return null;
        // An intent without a component is matched through the package manager, and the matching
        // activity's class name is returned.
        return next.getComponent() != null ? next.getComponent().getClassName()
                : AppHost.app().getPackageManager().resolveActivity(next, 0).activityInfo.name;
    }

    @Test
    public void clientIdIsKeptUntilLoginThenRegisteredWithTheBackend() {
        AppHost.boot();
        // HwApplication started GeTui: its client id reaches the app's intent service.
        AppHost.runStartedServices();
        // Before login the id is only kept locally, 32 characters long, and the backend has
        // nothing recorded for u1.
        String clientId = SpfManager.getInstance().getValue(AppPrefKey.LOCAL_PUSH_CLIENT_ID);
        assertEquals(32, clientId.length());
        assertNull(AppHost.backend.pushClientId("u1"));

        AppHost.login("13800000001", "123456");
        // Registration follows the login, so the check polls until the backend holds the same id.
        AppHost.waitFor("the client id at the backend", () -> clientId.equals(AppHost.backend.pushClientId("u1")));
    }

    @Test
    public void aClientIdArrivingWhileLoggedInIsSentAtOnce() {
        AppHost.boot();
        AppHost.login("13800000002", "123456");
        // Clearing the record means the next runStartedServices runs only what init starts.
        shadowOf(AppHost.app()).clearStartedServices();
        GeTuiManager.getInstance().init(AppHost.app());
        AppHost.runStartedServices();
        // This id is read from the getui_push preferences under client_id, not from SpfManager.
        String clientId = AppHost.app().getSharedPreferences("getui_push", Context.MODE_PRIVATE).getString("client_id", null);
        AppHost.waitFor("the client id at the backend", () -> clientId.equals(AppHost.backend.pushClientId("u2")));
    }

    @Test
    public void aPassThroughPayloadBecomesANotificationWhoseTapOpensItsScreen() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // start() makes this a warm path, where the trampoline forwards straight to the target
        // screen.
        SessionManager.getInstance().start();
        // typeCode 8 with a postId maps to TimeLineDetailActivity, as the assertions below show.
        Notification notification = transmit("{\"typeCode\":8,\"title\":\"新的评论\",\"content\":\"王悦评论了你的动态\",\"postId\":\"p1\"}");
        assertEquals("新的评论", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("王悦评论了你的动态", notification.extras.getString(Notification.EXTRA_TEXT));

        Activity trampoline = tap(notification);
        assertEquals(GeTuiPushActivity.class, trampoline.getClass());
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(TimeLineDetailActivity.class.getName(), next.getComponent().getClassName());
        // After forwarding, the trampoline finishes itself and does not stay in the back stack.
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void onAColdStartTheTapGoesThroughLoadingActivity() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // end() makes the tap take the cold-start route through LoadingActivity.
        SessionManager.getInstance().end();
        Activity trampoline = tap(transmit("{\"typeCode\":1,\"title\":\"订单已发货\",\"content\":\"您的礼物已发出\",\"orderId\":\"o1\"}"));
        assertEquals(GeTuiPushActivity.class, trampoline.getClass());

        Activity loading = AppHost.startNext();
        assertEquals(LoadingActivity.class, loading.getClass());
        // 1600 ms of simulated main-looper time lets LoadingActivity's delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Main under the target, so Back from the order returns home.
        assertEquals(OrderDetailActivity.class.getName(), nextActivity());
        assertEquals(MainActivity.class.getName(), nextActivity());
    }

    @Test
    public void marketingOpensHomeAndOtherPushesAskToLogInWhenLoggedOut() {
        AppHost.boot();
        SessionManager.getInstance().start();
        // typeCode 6 opens MainActivity even though no one is logged in.
        tap(transmit("{\"typeCode\":6,\"title\":\"新品上架\",\"content\":\"中秋礼盒\"}"));
        assertEquals(MainActivity.class.getName(), nextActivity());

        // Without this, two notifications would be showing and transmit's single-notification
        // assertion would fail.
        notifications().cancelAll();
        tap(transmit("{\"typeCode\":1,\"title\":\"订单已发货\",\"content\":\"您的礼物已发出\",\"orderId\":\"o1\"}"));
        assertEquals(LoginActivity.class.getName(), nextActivity());
    }

    /** RongCloud's push service delivers a notification broadcast to the app's receiver. */
    private static void rongPush(String action, String conversationType, String sender, String content) {
        // setPackage limits the broadcast to this app. The extras carry the fields that the Rong
        // receiver reads.
        AppHost.app().sendBroadcast(new Intent(action).setPackage(AppHost.app().getPackageName())
                .putExtra("pushType", "RONG").putExtra("conversationType", conversationType)
                .putExtra("senderName", sender).putExtra("pushTitle", sender).putExtra("pushContent", content));
        // Idling runs the receiver on the main looper, so its effects can be checked right after
        // the call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRongSystemPushIsTitledByTheAppAndItsTapOpensTheConversationList() throws Exception {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        SessionManager.getInstance().start();
        // A SYSTEM push is posted under the app's own title, with the sender and content joined by
        // a space as its text.
        rongPush(PushMessageReceiver.ACTION_ARRIVED, "SYSTEM", "赵子墨", "申请添加好友");
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("系统消息助手", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("赵子墨 申请添加好友", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Sending the pending intent directly acts as the tap, and idling lets the started
        // activity be queued.
        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConversationListActivity.class, AppHost.startNext().getClass());
    }

    @Test
    public void onAColdStartARongPushTapOpensLoadingActivityThenTheConversationList() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        SessionManager.getInstance().end();
        // ACTION_CLICKED stands for the tap itself, so no notification is read back here.
        rongPush(PushMessageReceiver.ACTION_CLICKED, "PRIVATE", "陈一帆", "周末一起吃饭吗");
        Activity loading = AppHost.startNext();
        assertEquals(LoadingActivity.class, loading.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The conversation list is started first and MainActivity after it, so Back from the list
        // returns home.
        assertEquals(ConversationListActivity.class.getName(), nextActivity());
        assertEquals(MainActivity.class.getName(), nextActivity());
    }
}
