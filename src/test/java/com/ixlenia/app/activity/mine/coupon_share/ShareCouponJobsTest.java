/*
 * Tests the greeting card of one coupon and the ways it is shared. The greeting, cover and
 * recipient are edited on ShareCouponEditActivity. From ShareCouponActivity the card goes through
 * the share sheet to an IM friend or to WeChat, is saved as an image, or leads to a delivery
 * upgrade paid through WeChat Pay. A coupon is also received from an IM gift message on
 * ShareCouponReceiveActivity. shareScreen and sendTo give the share screen and share sheet steps
 * used by several tests. history turns RongIMClient's asynchronous callback into a value by
 * polling. IM tests log in through loginAndConnect so the IM user is set before messages are read
 * or received.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import static com.ixlenia.app.activity.mine.coupon.CouponScreens.assertStarted;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.call;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.couponRow;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.dialogWith;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.main;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.row;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.answerFromWeChat;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.greeting.GreetingSelectorActivity;
import com.ixlenia.app.activity.greeting.model.GreetingPicture;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.mine.coupon.CouponListActivity;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.activity.mine.coupon_share.model.CouponGreetingInfo;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.message.CouponActiveMsg;
import com.ixlenia.app.widget.HwToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The greeting card of one coupon, sharing it (IM, WeChat mini program, image, paid
 * delivery upgrade) and receiving a shared coupon from a chat message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall phone: the whole card is on screen
public class ShareCouponJobsTest {

    /**
     * The coupon as the backend returns it now, used both to open screens and to check results.
     */
    private static CouponItem coupon(String id) {
        return call(Api.getCouponDetail(id)).getData();
    }

    /**
     * After login, the main screen is opened and the test polls until RongIM reports uid as the
     * current user. Later IM calls then act for that account.
     */
    private static void loginAndConnect(String mobile, String uid) {
        AppHost.login(mobile, "123456");
        main();
        AppHost.waitFor("the IM connection", () -> uid.equals(RongIM.getInstance().getCurrentUserId()));
    }

    /** The share screen of c1, loaded. */
    private static ShareCouponActivity shareScreen() {
        // c1's share screen counts as loaded once its greeting text is shown on the card.
        ShareCouponActivity.open(main(), coupon("c1"));
        ShareCouponActivity share = (ShareCouponActivity) AppHost.startNext();
        AppHost.waitFor("the card", () -> AppHost.visibleTexts(share).contains("生日快乐！愿你被这个世界温柔以待。"));
        return share;
    }

    /** Taps "送出" and, on the share sheet, the platform with this name. */
    private static void sendTo(Activity share, String platform) {
        // The share sheet is its own activity. The platform is found by its label, and the tap
        // goes to the icon beside that label within the same parent.
        share.findViewById(R.id.tv_send_card).performClick();
        Activity sheet = AppHost.startNext();
        AppHost.waitFor(platform, () -> text(sheet.getWindow().getDecorView(), platform) != null);
        ((View) text(sheet.getWindow().getDecorView(), platform).getParent()).findViewById(R.id.iv_icon).performClick();
    }

    private static List<Message> history(Conversation.ConversationType type, String targetId) {
        // A one-slot holder the callback can fill. onError adds an empty list so the wait still
        // ends, and the caller then sees no messages.
        List<List<Message>> out = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(type, targetId, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                out.add(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                out.add(new ArrayList<>());
            }
        });
        AppHost.waitFor("the history", () -> !out.isEmpty());
        return out.get(0);
    }

    @Test
    public void greetingTextAndCoverChosenAndSaved() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        ShareCouponEditActivity.open(main(), coupon("c1"));
        ShareCouponEditActivity edit = (ShareCouponEditActivity) AppHost.startNext();
        EditText greet = edit.findViewById(R.id.et_greet);
        AppHost.waitFor("the greeting", () -> greet.getText().toString().contains("生日快乐"));

        edit.findViewById(R.id.tv_change_greet).performClick();
        // getNextStartedActivity removes the picker's intent from the queue, and receiveResult
        // then hands the edit screen a chosen greeting as JSON under "json-greeting".
        Intent picker = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(GreetingSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("json-greeting", "{\"id\":\"go5\",\"greeting\":\"遇见你，是我最美的意外。\"}"));
        edit.findViewById(R.id.tv_change_theme).performClick();
        // The theme button shows the cover list, and the cover is found by the GreetingPicture id
        // in the row's tag.
        row(edit.findViewById(R.id.recyclerview), tag -> tag instanceof GreetingPicture && "cv5".equals(((GreetingPicture) tag).id)).performClick();
        ((EditText) edit.findViewById(R.id.et_send_object)).setText("小雨同学");
        edit.findViewById(R.id.tv_generate_card).performClick();

        assertStarted(ShareCouponActivity.class);
        CouponGreetingInfo saved = call(Api.getGreetingInfo4Coupon("c1")).getData();
        // The saved greeting carries six leading spaces before the chosen text, and the assertion
        // pins them exactly. Recipient and cover are saved as chosen, and the sender is filled in
        // without the test typing it.
        assertEquals("      遇见你，是我最美的意外。", saved.greeting);
        assertEquals("cv5", saved.coverId);
        assertEquals("小雨同学", saved.recipient);
        assertEquals("林小满", saved.sender);
    }

    @Test
    public void anEmptyGreetingIsRefusedWithTheCodesMessage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        ShareCouponEditActivity.open(main(), coupon("c1"));
        ShareCouponEditActivity edit = (ShareCouponEditActivity) AppHost.startNext();
        EditText greet = edit.findViewById(R.id.et_greet);
        AppHost.waitFor("the greeting", () -> greet.getText().toString().contains("生日快乐"));
        // A greeting of spaces alone is refused like an empty one, with the toast and no card
        // generated.
        greet.setText("   ");
        edit.findViewById(R.id.tv_generate_card).performClick();
        assertEquals("请输入祝福语", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareACouponToAFriendThroughIm() {
        AppHost.boot();
        loginAndConnect("13800000001", "u1");
        ShareCouponActivity share = shareScreen();
        // "盒物好友" is the sheet entry that opens the IM friend picker.
        sendTo(share, "盒物好友");
        Activity contacts = AppHost.startNext();
        AppHost.waitFor("the friends", () -> text(contacts.getWindow().getDecorView(), "陈一帆") != null);
        View friend = text(contacts.getWindow().getDecorView(), "陈一帆");
        while (friend.getTag() == null) friend = (View) friend.getParent();
        // The tap goes to the first ancestor of the name label that has a tag, which is the
        // friend's row. The toolbar's menu text then sends to the checked friend.
        friend.performClick();
        ((HwToolbar) contacts.findViewById(R.id.toolbar)).menuText.performClick();

        assertStarted(ConversationActivity.class);
        // The gift lands in the private conversation with u2. Its content is a CouponActiveMsg
        // naming c1 and greeting gr1 and marked as a gift, and the share screen then closes.
        AppHost.waitFor("the gift message", () -> !history(Conversation.ConversationType.PRIVATE, "u2").isEmpty());
        CouponActiveMsg sent = (CouponActiveMsg) history(Conversation.ConversationType.PRIVATE, "u2").get(0).getContent();
        assertEquals("c1", sent.cardActivityId);
        assertEquals("gr1", sent.greetingId);
        assertTrue(sent.isGiftMessage);
        AppHost.waitFor("the share screen closed", share::isFinishing);
    }

    @Test
    public void shareACouponAsAWeChatMiniProgramCard() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        ShareCouponActivity share = shareScreen();
        sendTo(share, "发送好友");
        // WeChat answers the share as sent.
        answerFromWeChat();
        AppHost.waitFor("the share screen closed", share::isFinishing);
    }

    @Test
    public void saveTheCardImage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        ShareCouponActivity share = shareScreen();
        // Long-pressing the card opens a dialog whose third button saves the card as an image.
        // Success is shown only by the toast, so the toast is polled.
        share.findViewById(R.id.layout_coupon).performLongClick();
        dialogWith(R.id.btn_three).findViewById(R.id.btn_three).performClick();
        AppHost.waitFor("the saved toast", () -> "图片成功保存到相册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theUnpaidDeliveryUpgradeIsCancelled() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        ShareCouponActivity share = shareScreen();
        // Store s1 offers an upgrade: the screen asks at once.
        dialogWith(R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
        // Confirming the first dialog opens a second one with the delivery choices. The test waits
        // until the first choice's name has loaded before tapping it to pay.
        View transport = dialogWith(R.id.layout_transport).findViewById(R.id.layout_transport);
        AppHost.waitFor("the delivery choice", () -> AppHost.visibleTexts(share).size() > 0
                && ((TextView) transport.getRootView().findViewById(R.id.tv_transport_name)).getText().toString().startsWith("同城3小时达"));
        transport.performClick();
        // WeChat Pay answers unpaid.
        answerFromWeChat();

        // An unpaid answer closes the share screen with the failure toast and leaves isUpgraded at
        // 0.
        AppHost.waitFor("the payment cancelled", share::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, coupon("c1").isUpgraded);
    }

    @Test
    public void receiveASharedCouponFromAChatMessage() {
        AppHost.boot();
        loginAndConnect("13800000002", "u2");
        // The gift message is built by hand as if sent by u1 and handed to receive. It then lands
        // in u2's private conversation with u1.
        CouponActiveMsg gift = new CouponActiveMsg();
        gift.operatorUserId = "u1";
        gift.operatorUserName = "林小满";
        gift.cardActivityId = "c2";
        gift.greetingId = "gr2";
        gift.isGiftMessage = true;
        Message message = Message.obtain("u1", Conversation.ConversationType.PRIVATE, gift);
        message.setSenderUserId("u1");
        RongIMClient.getInstance().receive(message);
        AppHost.waitFor("the gift", () -> !history(Conversation.ConversationType.PRIVATE, "u1").isEmpty());
        ConversationActivity.open4Private(main(), "u1", "林小满");
        Activity chat = AppHost.startNext();
        ListView messages = AppHost.findView(chat.getWindow().getDecorView(), ListView.class);
        // The chat's ListView holds this single gift card, and clicking it opens the receive
        // screen.
        AppHost.waitFor("the gift card", () -> messages.getChildCount() == 1);
        messages.performItemClick(messages.getChildAt(0), 0, 0);

        Activity receive = AppHost.startNext();
        assertEquals(ShareCouponReceiveActivity.class, receive.getClass());
        AppHost.waitFor("the card", () -> AppHost.visibleTexts(receive).contains("又长大一岁啦，愿所有的美好都如约而至。"));
        // Receiving closes the screen with a success toast, and list filter "0" then reports a
        // total of one coupon for this user.
        receive.findViewById(R.id.tv_receive).performClick();
        AppHost.waitFor("received", receive::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, call(Api.getCouponList(1, 0, "0")).getData().total);

        // Opened again: already in my list (52035), and the button goes there.
        ShareCouponReceiveActivity.open(main(), "c2", "gr2", false);
        // Opened again for the same coupon, the screen shows the backend's already-received
        // message. Its button leads to the coupon list.
        Activity again = AppHost.startNext();
        AppHost.waitFor("52035", () -> AppHost.visibleTexts(again).contains("礼品券已放入您的礼券列表!"));
        text(again.getWindow().getDecorView(), "去看看").performClick();
        assertStarted(CouponListActivity.class);

        // Given on: the received coupon has no greeting yet, so the card starts from the default one.
        Activity list = AppHost.startNext();
        // The received coupon has its own id, so it is read from the list rather than assumed to
        // be c2.
        String received = call(Api.getCouponList(1, 0, "0")).getData().list.get(0).id;
        couponRow(list, received).findViewById(R.id.tv_send).performClick();
        dialogWith(R.id.btn_tow).findViewById(R.id.btn_tow).performClick();
        assertStarted(ShareCouponEditActivity.class);
        ShareCouponEditActivity edit = (ShareCouponEditActivity) AppHost.startNext();
        // With no saved greeting, the edit screen starts from the default text, and et_mine holds
        // the receiving user's name.
        AppHost.waitFor("the default greeting", () -> ((EditText) edit.findViewById(R.id.et_greet)).getText().toString().contains("生日快乐！"));
        assertEquals("陈一帆", ((EditText) edit.findViewById(R.id.et_mine)).getText().toString());
    }

    @Test
    public void aCouponSomeoneElseReceivedShowsItsMessage() {
        AppHost.boot();
        AppHost.login("13800000002", "123456");
        // The second user receives c2 directly through the Api, so it is already taken before the
        // third user looks.
        call(Api.receiveCoupon("gr2", "c2"));
        // The third user passes the mini-program safety check on logging in.
        Response<AccountModel> refused = call(Api.login("13800000003", "123456", "password"));
        // This login answers with code 23044. Its error message is passed to loginWithSaveVerify,
        // and the account that comes back is stored in SessionManager in place of AppHost.login.
        assertEquals(23044, refused.code);
        SessionManager.getInstance().login(call(Api.loginWithSaveVerify(refused.getErrorMsg())).getData());
        ShareCouponReceiveActivity.open(main(), "c2", "gr2", false);
        Activity late = AppHost.startNext();
        // The screen shows the message for code 52008, and its button goes back to MainActivity.
        AppHost.waitFor("52008", () -> AppHost.visibleTexts(late).contains("该礼品券已被其他人领取"));
        text(late.getWindow().getDecorView(), "我也去逛逛").performClick();
        assertStarted(MainActivity.class);
    }
}
