/*
 * End-to-end Robolectric tests of the app's IM screens: each test boots the app host, logs in as
 * the seeded user, waits for the IM connection, then drives activities by finding visible text and
 * tapping it. Results are checked both on screen and through the IM client's stored history or the
 * backend's Api. The helpers share one pattern: start an asynchronous request, collect the answer
 * into a list or array captured by the callback, then block in AppHost.waitFor until it fills.
 * Call order matters: AppHost.boot comes before any login, login comes before any screen, and each
 * AppHost.startNext takes the activity that the previous tap or call launched.
 */
package com.ixlenia.app.rongyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.rongyun.activity.friend.FriendRequestListActivity;
import com.ixlenia.app.rongyun.activity.group.GroupListActivity;
import com.ixlenia.app.rongyun.activity.group.GroupManagerActivity;
import com.ixlenia.app.rongyun.activity.group.NewGroupDialog;
import com.ixlenia.app.rongyun.model.ContactListResult;
import com.ixlenia.app.wechat.share.content.CouponContent;
import com.ixlenia.app.wechat.share.platform.RongPlatform;
import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.coupon_share.ShareCouponReceiveActivity;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.timeline.UserTimeLineActivity;
import com.ixlenia.app.activity.mine.message.MessageTypeListActivity;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.activity.conversation_list.ConversationListActivity;
import com.ixlenia.app.rongyun.activity.friend.SearchFriendActivity;
import com.ixlenia.app.rongyun.message.ActiveInfoMsg;
import com.ixlenia.app.rongyun.message.CouponActiveMsg;
import com.ixlenia.app.rongyun.message.FriedInvitedMsg;
import com.ixlenia.app.rongyun.message.GoodsLinkMsg;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.HwToolbar2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * IM chat, friends and groups through the IM stand-in and the backend's seed:
 * 13800000001 (u1 林小满) has friends u2 陈一帆 and u3 王悦, a pending request from u4 赵子墨 and
 * owns the group grp1 闺蜜下午茶.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall phone, so the lists below their headers are on screen
public class ImJobsTest {

    /** Logs u1 in and waits until RongManager has connected the IM. */
    private static void loginAndConnect() {
        // The IM connects asynchronously after the login, so this line alone does not mean the
        // client is ready.
        AppHost.login("13800000001", "123456");
        // Waits on both the IM's current user and the cached token, so later steps that read the
        // token or send messages begin only after both are set.
        AppHost.waitFor("the IM connection", () -> "u1".equals(RongIM.getInstance().getCurrentUserId())
                && SpfManager.getInstance().getValue(AppPrefKey.ACCOUNT_RONG_IM_TOKEN) != null);
    }

    /** A message from another user, as the IM server would deliver it. */
    private static void receive(String targetId, Conversation.ConversationType type, String sender, MessageContent content) {
        // The target is the conversation, not the sender: for a group it is the group id, so a
        // group message can have target grp1 and sender u3.
        Message message = Message.obtain(targetId, type, content);
        // The sender is set separately because group rows prefix the sender's name to the text, as
        // the conversation-list test asserts for grp1.
        message.setSenderUserId(sender);
        // Hands the message to the client as a delivered incoming message, so unread counts and
        // open chats react to it.
        RongIMClient.getInstance().receive(message);
    }

    /** Opens the friend messages from the message centre: the conversation list, conversations tab first. */
    private static Activity openConversationList() {
        Activity centre = openMessageCentre();
        // The row is only tappable once the centre has loaded it.
        waitForText(centre, "好友消息");
        tap(centre, "好友消息");
        // Returns the activity the tap launched, which the callers take to be the conversation
        // list.
        return AppHost.startNext();
    }

    /** The conversation list's contacts tab, loaded. */
    private static Activity openContacts() {
        Activity list = openConversationList();
        tap(list, "通讯录");
        // One friend's name showing is the sign that the contacts tab has loaded from the backend.
        waitForText(list, "王悦");
        return list;
    }

    /** The messages of one conversation as the IM holds them, oldest first. */
    private static List<Message> history(Conversation.ConversationType type, String targetId) {
        // A list serves as the holder because the anonymous callback can only capture an
        // effectively final variable; the first onSuccess fills it.
        List<List<Message>> out = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(type, targetId, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                out.add(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // Any error from the IM fails the test, so the wait below never has to time out
                // silently.
                fail(e.getMessage());
            }
        });
        // Blocks until the callback has delivered; only that first delivery is returned.
        AppHost.waitFor("the history", () -> !out.isEmpty());
        return out.get(0);
    }

    /** Calls the backend through the app's Api and returns the answer's data. */
    private static <T> T call(rx.Observable<? extends com.ixlenia.app.http.entity.Response<T>> request) {
        // Same holder pattern as history: the subscriber adds the single response that the wait
        // below looks for.
        List<com.ixlenia.app.http.entity.Response<T>> out = new ArrayList<>();
        // A transport error fails the test with the throwable's text instead of leaving the wait
        // to time out.
        request.subscribe(out::add, e -> fail(e.toString()));
        AppHost.waitFor("the backend", () -> !out.isEmpty());
        // Asserts the backend's success flag, using its error message as the failure text, so
        // callers only ever get data from a successful answer.
        assertTrue(out.get(0).getErrorMsg(), out.get(0).success);
        return out.get(0).getData();
    }

    /**
     * Sets the text directly on the view found by id; the TextView cast covers EditText inputs as
     * well.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The message centre (Mine tab's "消息"), where the friend messages and customer service start. */
    private static Activity openMessageCentre() {
        // Built through Robolectric's lifecycle (create, start, resume, visible) rather than
        // startActivity, so the centre never sits on the started-activity queue that startNext
        // reads.
        Intent intent = new Intent(AppHost.app(), MessageTypeListActivity.class);
        return Robolectric.buildActivity(MessageTypeListActivity.class, intent).setup().get();
    }

    private static void waitForText(Activity activity, String text) {
        // On timeout the assertion is rethrown with every visible text, so a failure shows what
        // the screen held instead of just the missing text.
        try {
            AppHost.waitFor(text, () -> AppHost.visibleTexts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + AppHost.visibleTexts(activity));
        }
    }

    /** Taps the visible view showing the text: a list row through its list, else the nearest clickable view. */
    private static void tap(Activity activity, String text) {
        // Depth-first search from the window's root for the first visible TextView whose trimmed
        // text matches.
        View view = find(activity.getWindow().getDecorView(), text);
        // fail throws, so view is non-null from here on.
        if (view == null) fail("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + AppHost.visibleTexts(activity));
        // Climbs toward the root; the walk stops at the decor view, whose parent is not a View.
        while (view.getParent() instanceof View) {
            // The first clickable view on the way up, possibly the text view itself, takes the
            // click.
            if (view.isClickable()) break;
            View parent = (View) view.getParent();
            // When a list row is reached before any clickable view, the row is clicked through its
            // AdapterView with its position and id, so the list's item-click listener fires; a
            // plain performClick on the row would not reach it.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        // Clicks the clickable view found, or the root when nothing on the way up was clickable.
        view.performClick();
    }

    private static View find(View view, String text) {
        // A hidden or gone subtree is skipped whole, so invisible copies of the same text never
        // match.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Trimmed so that labels padded with spaces still match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched in order and the first match wins, so with duplicate texts the
            // earlier one in the view tree is used.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void imSessionConnectsWithTheBackendTokenAndNamesComeFromTheProviders() {
        AppHost.boot();
        loginAndConnect();
        // The seeded backend issues tokens prefixed with the user id, so "u1." shows the token
        // came from the backend for this user.
        String token = SpfManager.getInstance().getValue(AppPrefKey.ACCOUNT_RONG_IM_TOKEN);
        assertTrue(token, token.startsWith("u1."));

        // The first lookups can return null and start the app's providers; the poll below picks up
        // the names once they are cached.
        RongUserInfoManager.getInstance().getUserInfo("u2");
        RongUserInfoManager.getInstance().getGroupInfo("grp1");
        AppHost.waitFor("names from the providers", () -> RongUserInfoManager.getInstance().getUserInfo("u2") != null
                && RongUserInfoManager.getInstance().getGroupInfo("grp1") != null);
        assertEquals("陈一帆", RongUserInfoManager.getInstance().getUserInfo("u2").getName());
        assertEquals("闺蜜下午茶", RongUserInfoManager.getInstance().getGroupInfo("grp1").getName());
    }

    @Test
    public void aRefusedCachedTokenIsFetchedAnew() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        SpfManager.getInstance().setValue(AppPrefKey.ACCOUNT_RONG_IM_TOKEN, "u1.stale");
        // The next start of the app connects with the cached token first.
        RongManager.getInstance().init(AppHost.app());
        // Connecting with the stale token is refused, and the app reconnects with one fetched
        // anew.
        AppHost.waitFor("the IM connection", () -> "u1".equals(RongIM.getInstance().getCurrentUserId()));
        // The cache no longer holds the refused value, so a fresh token replaced it.
        assertFalse("u1.stale".equals(SpfManager.getInstance().getValue(AppPrefKey.ACCOUNT_RONG_IM_TOKEN)));
    }

    @Test
    public void conversationListShowsConversationsWithUnreadCountsAndTheContactsTab() {
        AppHost.boot();
        loginAndConnect();
        receive("u2", Conversation.ConversationType.PRIVATE, "u2", TextMessage.obtain("周末一起吃饭吗"));
        receive("u2", Conversation.ConversationType.PRIVATE, "u2", TextMessage.obtain("我订好位子了"));
        receive("grp1", Conversation.ConversationType.GROUP, "u3", TextMessage.obtain("下午茶定在三点"));

        Activity centre = openMessageCentre();
        waitForText(centre, "好友消息");
        tap(centre, "好友消息");
        // The conversation list is the activity the tap started.
        Activity list = AppHost.startNext();
        assertEquals(ConversationListActivity.class, list.getClass());
        waitForText(list, "陈一帆");
        waitForText(list, "闺蜜下午茶");
        // A group row shows the sender's name before the text, using the sender set in receive.
        waitForText(list, "王悦: 下午茶定在三点");
        List<String> texts = AppHost.visibleTexts(list);
        // Of the two private messages, the row shows the later one.
        assertTrue(texts.toString(), texts.contains("我订好位子了"));
        // Unread: 2 from 陈一帆, 1 in the group; the tab badge has the total.
        assertEquals("3", ((TextView) list.findViewById(com.ixlenia.app.R.id.tv_message_unread_count)).getText().toString());
        TextView requests = list.findViewById(com.ixlenia.app.R.id.tv_friend_request_count);
        // The friend-request count loads separately from the conversations, so it is waited for;
        // "1" is the single pending request.
        AppHost.waitFor("the friend-request badge", () -> "1".contentEquals(requests.getText()));

        // The contacts tab lists friends below the "新的朋友" entry.
        tap(list, "通讯录");
        waitForText(list, "王悦");
        texts = AppHost.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("新的朋友"));
    }

    @Test
    public void contactsAreGroupedByPinyinLetterWithTheLetterIndex() {
        AppHost.boot();
        loginAndConnect();
        Activity list = openContacts();
        List<String> texts = AppHost.visibleTexts(list);
        // Relies on visibleTexts following view order: header C, then its only friend, then header
        // W, then its only friend, with nothing in between.
        int c = texts.indexOf("C");
        assertTrue(texts.toString(), c >= 0 && texts.indexOf("陈一帆") == c + 1
                && texts.indexOf("W") == c + 2 && texts.indexOf("王悦") == c + 3);

        // Touching W on the letter bar shows the W overlay.
        View letters = list.findViewById(R.id.letter_view);
        // The bar is treated as 28 equal slots, and y is the centre of slot 23; with a height of
        // 560 px, for example, y = 23.5 / 28 × 560 = 470.
        float y = (23 + 0.5f) / 28 * letters.getHeight();
        // A single ACTION_DOWN at x = 5 is enough for the bar to show its overlay.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The overlay is added as its own window through the WindowManager, so it is looked for
        // among the window manager shadow's views, not in the activity's tree.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(list.getSystemService(Context.WINDOW_SERVICE))).getViews();
        boolean shown = false;
        for (View window : windows) {
            if (window instanceof TextView && window.getVisibility() == View.VISIBLE && "W".contentEquals(((TextView) window).getText())) shown = true;
        }
        assertTrue(shown);
    }

    @Test
    public void privateChatSendsTextAndShowsWhatArrives() {
        AppHost.boot();
        loginAndConnect();
        Activity contacts = openContacts();
        tap(contacts, "陈一帆");
        Activity chat = AppHost.startNext();
        assertEquals(ConversationActivity.class, chat.getClass());
        waitForText(chat, "陈一帆");

        // The first EditText in the chat's tree is taken as the message input.
        EditText input = AppHost.findView(chat.getWindow().getDecorView(), EditText.class);
        input.setText("明天见");
        tap(chat, "发送");
        waitForText(chat, "明天见");
        // The conversation held no messages before, so the first one in its history is the one
        // just sent.
        Message sent = history(Conversation.ConversationType.PRIVATE, "u2").get(0);
        assertEquals("明天见", ((TextMessage) sent.getContent()).getContent());

        // While the chat is open, what arrives is shown and read.
        receive("u2", Conversation.ConversationType.PRIVATE, "u2", TextMessage.obtain("好的"));
        waitForText(chat, "好的");
        // -1 is a marker: a count is never negative, so any value of 0 or more means the callback
        // answered; an error leaves it at -1 and the wait fails.
        int[] unread = {-1};
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                unread[0] = count;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        AppHost.waitFor("the unread count", () -> unread[0] >= 0);
        // Zero because the open chat marks the arriving message as read.
        assertEquals(0, unread[0]);
    }

    @Test
    public void groupAndSystemConversationsAndTheMessagesOfTheAppsProviders() {
        AppHost.boot();
        loginAndConnect();
        CouponActiveMsg gift = new CouponActiveMsg();
        gift.operatorUserId = "u2";
        gift.operatorUserName = "陈一帆";
        gift.cardActivityId = "act1";
        gift.isGiftMessage = true;
        receive("u2", Conversation.ConversationType.PRIVATE, "u2", gift);
        ActiveInfoMsg received = new ActiveInfoMsg();
        // Data is an inner class, so it is created through its outer message instance.
        received.data = received.new Data();
        received.data.receiveName = "王悦";
        // This count appears in the group row's summary, as in "收到了3张".
        received.data.receiveExtractNumber = 3;
        received.data.cardActivityId = "act1";
        receive("grp1", Conversation.ConversationType.GROUP, "u3", received);
        FriedInvitedMsg invited = new FriedInvitedMsg();
        invited.sourceUserId = "u4";
        // A system conversation from u4, whose summary the friend-invite provider renders as a
        // request.
        receive("u4", Conversation.ConversationType.SYSTEM, "u4", invited);

        Activity list = openConversationList();
        // Each custom message type gets its row summary from the app's own message providers.
        waitForText(list, "陈一帆给你送了一张礼券");
        waitForText(list, "王悦收到了3张礼券");
        waitForText(list, "申请添加好友");
        // The group's name comes from the backend after the row shows.
        waitForText(list, "闺蜜下午茶");

        tap(list, "闺蜜下午茶");
        Activity group = AppHost.startNext();
        // Inside the group chat the same message also shows a "查看" link.
        waitForText(group, "王悦收到了3张礼券 查看");
        assertEquals("闺蜜下午茶", ((HwToolbar) group.findViewById(R.id.toolbar)).titleText.getText().toString());

        // Opens a conversation through its deep link with an empty title; setPackage keeps the
        // intent inside the app.
        Intent system = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rong://com.ixlenia.app/conversation/system?targetId=u4&title="))
                .setPackage("com.ixlenia.app");
        Activity systemChat = Robolectric.buildActivity(ConversationActivity.class, system).setup().get();
        // With the title empty, the screen still shows "系统消息" for this system conversation.
        waitForText(systemChat, "系统消息");
    }

    @Test
    public void aGiftCardInTheChatOpensItsReceiveScreen() {
        AppHost.boot();
        loginAndConnect();
        CouponActiveMsg gift = new CouponActiveMsg();
        gift.operatorUserId = "u2";
        gift.operatorUserName = "陈一帆";
        gift.cardActivityId = "act1";
        gift.greetingId = "gr1";
        gift.isGiftMessage = true;
        receive("u2", Conversation.ConversationType.PRIVATE, "u2", gift);
        // Waits until the gift is stored, so the chat lists it when it loads its history.
        AppHost.waitFor("the gift", () -> !history(Conversation.ConversationType.PRIVATE, "u2").isEmpty());
        Activity list = openConversationList();
        waitForText(list, "陈一帆");
        tap(list, "陈一帆");
        Activity chat = AppHost.startNext();
        ListView messages = AppHost.findView(chat.getWindow().getDecorView(), ListView.class);
        // Exactly one row means the gift card is the only message shown.
        AppHost.waitFor("the gift card", () -> messages.getChildCount() == 1);
        // Clicks the card as a list item at position 0, the path the chat uses for message taps.
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        // getNextStartedActivity consumes the queued intent, whose component must be the receive
        // screen.
        assertEquals(ShareCouponReceiveActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProductPageHandsItsLinkCardToTheStoresChatToSend() {
        AppHost.boot();
        loginAndConnect();
        // open returns true when it started the product page; the message centre only serves as
        // the launching context.
        assertTrue(ProductDetailActivity.open(openMessageCentre(), "g1"));
        Activity product = AppHost.startNext();
        HwToolbar2 toolbar = product.findViewById(R.id.toolbar);
        AppHost.waitFor("the product", () -> AppHost.visibleTexts(product).contains("永生玫瑰礼盒"));
        // The toolbar's secondary icon opens the store's chat with the product's link card.
        toolbar.subMenuIcon.performClick();
        Activity chat = AppHost.startNext();
        // Advances the main looper's clock by 300 ms so that delayed posts, such as the card
        // appearing in the chat, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitForText(chat, "永生玫瑰礼盒");
        tap(chat, "发送");
        // The store's chat has the target kf-s1.
        AppHost.waitFor("the card sent", () -> !history(Conversation.ConversationType.PRIVATE, "kf-s1").isEmpty());
        GoodsLinkMsg card = (GoodsLinkMsg) history(Conversation.ConversationType.PRIVATE, "kf-s1").get(0).getContent();
        assertEquals("g1", card.goodsId);
        // The stored card is not marked local, so it was sent rather than only shown.
        assertFalse(card.isLocalMessage);
    }

    @Test
    public void aFriendIsFoundByPhoneNumberAndAWrongNumberShowsTheCodesMessage() {
        AppHost.boot();
        loginAndConnect();
        Activity contacts = openContacts();
        ((HwToolbar) contacts.findViewById(R.id.toolbar)).menuIcon.performClick();
        // The toolbar menu shows as a popup window, so its entries are searched in the popup's
        // content view.
        View menu = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        find(menu, "添加好友").performClick();
        Activity add = AppHost.startNext();
        add.findViewById(R.id.layout_search).performClick();
        Activity search = AppHost.startNext();
        assertEquals(SearchFriendActivity.class, search.getClass());

        // A seven-digit number is rejected before any search runs.
        type(search, R.id.input_search, "1380000");
        search.findViewById(R.id.tv_search).performClick();
        // The rejection shows string t0 as a toast.
        assertEquals(search.getString(R.string.t0), ShadowToast.getTextOfLatestToast());

        // Lets queued main-thread work run before the second search.
        shadowOf(Looper.getMainLooper()).idle();
        type(search, R.id.input_search, "13800000004");
        search.findViewById(R.id.tv_search).performClick();
        // peek waits without consuming; the next line consumes the intent to check its target.
        AppHost.waitFor("the user's page", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Intent page = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(UserTimeLineActivity.class.getName(), page.getComponent().getClassName());
    }

    /** Taps a view, then lets the main looper run (ButterKnife takes one tap a frame). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendRequestsAreAgreedOrRefused() {
        AppHost.boot();
        loginAndConnect();
        Activity contacts = openContacts();
        tap(contacts, "新的朋友");
        Activity requests = AppHost.startNext();
        waitForText(requests, "赵子墨");
        // Accepting a request turns the row's button into "已接受".
        tap(requests, "接受");
        waitForText(requests, "已接受");
        // The contacts screen beneath also gains the new friend.
        waitForText(contacts, "赵子墨");
        ContactListResult friends = call(Api.getContactList());
        // Two seeded friends plus the one accepted make 3.
        assertEquals(3, friends.original_list.size());
        // No pending requests remain after the accept.
        assertEquals(Integer.valueOf(0), call(Api.getFriendRequestCount()));
    }

    @Test
    public void aRefusedRequestStaysRefused() {
        AppHost.boot();
        loginAndConnect();
        // Opens the request list directly with the application as context, skipping the contacts
        // screen.
        assertTrue(FriendRequestListActivity.open(AppHost.app()));
        Activity requests = AppHost.startNext();
        waitForText(requests, "赵子墨");
        tap(requests, "拒绝");
        waitForText(requests, "已拒绝");
        // After a refusal the contact list keeps its 2 seeded friends.
        assertEquals(2, call(Api.getContactList()).original_list.size());
    }

    @Test
    public void aBlacklistedUserIsShownAndRemoved() {
        AppHost.boot();
        loginAndConnect();
        // Blacklists u3 through the backend before any screen opens, so the blacklist screen loads
        // with her.
        call((rx.Observable) Api.addBlackList("u3"));
        Activity contacts = openConversationList();
        tap(contacts, "通讯录");
        waitForText(contacts, "陈一帆");
        tap(contacts, "黑名单");
        Activity black = AppHost.startNext();
        waitForText(black, "王悦");
        tap(black, "移除");
        // Runs the click's queued work so the confirmation dialog is attached.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog is taken as the activity's first fragment.
        TipsDialog dialog = (TipsDialog) ((HwActivity) black).getSupportFragmentManager().getFragments().get(0);
        click(dialog.getView().findViewById(R.id.tv_ok));
        AppHost.waitFor("the row removed", () -> !AppHost.visibleTexts(black).contains("王悦"));
        // After the removal the backend's blacklist is empty.
        assertTrue(call(Api.getBlackFriend("")).list.isEmpty());
    }

    @Test
    public void myGroupsOpenAndTheOwnerDisbands() {
        AppHost.boot();
        loginAndConnect();
        Activity contacts = openContacts();
        tap(contacts, "群聊");
        Activity groups = AppHost.startNext();
        waitForText(groups, "闺蜜下午茶");
        tap(groups, "闺蜜下午茶");
        // Tapping the group opens its chat; startNext consumes it so the next step acts on the
        // group list again.
        assertEquals(ConversationActivity.class, AppHost.startNext().getClass());
        // The delete on a group the user owns disbands it.
        tap(groups, "删除");
        AppHost.waitFor("the group disbanded", () -> !AppHost.visibleTexts(groups).contains("闺蜜下午茶"));
        assertTrue(call(Api.getGroupList()).list.isEmpty());
    }

    @Test
    public void aMemberQuitsTheGroup() {
        AppHost.boot();
        // Logs in as the second seeded user, a group member, and goes straight to the group list
        // without waiting for the IM.
        AppHost.login("13800000002", "123456");
        assertTrue(GroupListActivity.open(openMessageCentre()));
        Activity groups = AppHost.startNext();
        waitForText(groups, "闺蜜下午茶");
        tap(groups, "删除");
        // For a member, delete leaves the group rather than disbanding it.
        AppHost.waitFor("the group left", () -> !AppHost.visibleTexts(groups).contains("闺蜜下午茶"));
        // The emptied list is this member's own group list.
        assertTrue(call(Api.getGroupList()).list.isEmpty());
    }

    @Test
    public void aNewGroupIsCreatedFromPickedFriends() {
        AppHost.boot();
        loginAndConnect();
        Activity contacts = openContacts();
        ((HwToolbar) contacts.findViewById(R.id.toolbar)).menuIcon.performClick();
        // The menu's "发起群聊" entry opens the friend picker.
        find(shadowOf(AppHost.app()).getLatestPopupWindow().getContentView(), "发起群聊").performClick();
        Activity pick = AppHost.startNext();
        waitForText(pick, "王悦");
        HwToolbar toolbar = pick.findViewById(R.id.toolbar);
        // Confirming with an empty name is refused with a toast.
        assertEquals("群昵称不能为空", nameGroup(pick, toolbar, ""));
        // A name but no picked friends is refused with another toast.
        assertEquals("请选择加入群组的好友", nameGroup(pick, toolbar, "周末爬山"));

        tap(pick, "陈一帆");
        tap(pick, "王悦");
        // With two friends picked and a name, the group is created and its chat launched.
        nameGroup(pick, toolbar, "周末爬山");
        // Creation goes through the backend first, so the started activity is waited for.
        AppHost.waitFor("the group chat", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Activity chat = AppHost.startNext();
        assertEquals(ConversationActivity.class, chat.getClass());
        waitForText(chat, "周末爬山");
    }

    /** "确定" on the picker, then the new group's name in its dialog; answers the toast shown, if any. */
    private static String nameGroup(Activity pick, HwToolbar toolbar, String name) {
        // Clears earlier toasts, so the text returned is only one shown by this step.
        ShadowToast.reset();
        click(toolbar.menuText);
        List<androidx.fragment.app.Fragment> shown = ((HwActivity) pick).getSupportFragmentManager().getFragments();
        // The dialog just opened is the newest fragment, last in the list.
        NewGroupDialog dialog = (NewGroupDialog) shown.get(shown.size() - 1);
        ((TextView) dialog.getView().findViewById(R.id.et_group_name)).setText(name);
        click(dialog.getView().findViewById(R.id.tv_ok));
        // The latest toast's text after the reset, or nothing when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theGroupManagerRemovesAndAddsMembersRenamesAndSearchesTheHistory() {
        AppHost.boot();
        loginAndConnect();
        // A group message for the history search at the end.
        receive("grp1", Conversation.ConversationType.GROUP, "u2", TextMessage.obtain("蛋糕我来订"));
        assertTrue(GroupListActivity.open(openMessageCentre()));
        Activity groups = AppHost.startNext();
        waitForText(groups, "闺蜜下午茶");
        tap(groups, "闺蜜下午茶");
        Activity chat = AppHost.startNext();
        ((HwToolbar) chat.findViewById(R.id.toolbar)).menuIcon.performClick();
        Activity manager = AppHost.startNext();
        assertEquals(GroupManagerActivity.class, manager.getClass());
        // The name is followed by the member count, 3 in the seed.
        waitForText(manager, "闺蜜下午茶(3)");
        // The owner's button reads "解散并退出".
        assertEquals("解散并退出", ((TextView) manager.findViewById(R.id.tv_disband_group)).getText().toString());

        // The last cell is the owner's minus: remove 王悦.
        RecyclerView members = manager.findViewById(R.id.recyclerview);
        // Opens the member-removal picker.
        click(members.getChildAt(members.getChildCount() - 1));
        Activity remove = AppHost.startNext();
        waitForText(remove, "王悦");
        tap(remove, "王悦");
        click(((HwToolbar) remove.findViewById(R.id.toolbar)).menuText);
        // The picker finishes once the removal is done.
        AppHost.waitFor("the member removed", () -> remove.isFinishing());
        // 3 seeded members minus the removed one make 2.
        assertEquals(2, call(Api.getGroupMemberList("grp1")).list.size());
        // The manager's heading follows the count.
        waitForText(manager, "闺蜜下午茶(2)");

        // The plus before it adds her back.
        click(members.getChildAt(members.getChildCount() - 2));
        // The cell before the minus opens the add picker.
        Activity add = AppHost.startNext();
        waitForText(add, "王悦");
        tap(add, "王悦");
        click(((HwToolbar) add.findViewById(R.id.toolbar)).menuText);
        AppHost.waitFor("the member added", () -> add.isFinishing());
        // The member is back, so the count is 3 again.
        assertEquals(3, call(Api.getGroupMemberList("grp1")).list.size());

        click(manager.findViewById(R.id.layout_group_name));
        Activity rename = AppHost.startNext();
        type(rename, R.id.et_group_name, "周末下午茶");
        click(((HwToolbar) rename.findViewById(R.id.toolbar)).menuText);
        // The rename screen finishes when the new name is saved.
        AppHost.waitFor("the new name", () -> rename.isFinishing());
        assertEquals("周末下午茶", call(Api.getGroupInfo("grp1")).name);
        waitForText(manager, "周末下午茶(3)");
        // The group list still open beneath also shows the new name.
        waitForText(groups, "周末下午茶");

        // Opens the group's chat-history search.
        click(manager.findViewById(R.id.iconview_chat_record));
        Activity history = AppHost.startNext();
        type(history, R.id.input_search, "蛋糕");
        click(history.findViewById(R.id.tv_search));
        // The search finds the message received at the start.
        waitForText(history, "蛋糕我来订");

        // Disbanding from the chat's own menu closes the chat beneath it too.
        click(manager.findViewById(R.id.tv_disband_group));
        // The manager closes after the disband.
        AppHost.waitFor("the manager closed", () -> manager.isFinishing());
        // The chat beneath it closes as well.
        AppHost.waitFor("the chat closed", () -> chat.isFinishing());
        assertTrue(call(Api.getGroupList()).list.isEmpty());
    }

    @Test
    public void customerServiceChatOpensWithThePlatformsService() {
        AppHost.boot();
        loginAndConnect();
        Activity centre = openMessageCentre();
        waitForText(centre, "客服");
        tap(centre, "客服");
        // The service chat starts after an asynchronous step, so the started activity is waited
        // for.
        AppHost.waitFor("the service chat", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Activity chat = AppHost.startNext();
        assertEquals(ConversationActivity.class, chat.getClass());
        waitForText(chat, "商城客服");
        // The chat's deep link names the platform service as its target.
        assertEquals("kf-platform", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    /**
     * A share of the coupon activity act1 by u1; isGiftMessage false marks a plain activity share
     * rather than a gift.
     */
    private static CouponContent activityShare() {
        CouponContent content = new CouponContent();
        content.operatorUserId = "u1";
        content.operatorUserName = "林小满";
        content.cardActivityId = "act1";
        content.isGiftMessage = false;
        return content;
    }

    @Test
    public void aCouponActivityIsSharedIntoAFriendsChat() {
        AppHost.boot();
        loginAndConnect();
        // share opens the picker of friends and groups.
        new RongPlatform(activityShare()).share();
        Activity pick = AppHost.startNext();
        waitForText(pick, "陈一帆");
        tap(pick, "陈一帆");
        // The toolbar's confirm text sends to the picked friend and opens the chat.
        click(((HwToolbar) pick.findViewById(R.id.toolbar)).menuText);
        Activity chat = AppHost.startNext();
        // The chat's deep link names u2 as the target.
        assertEquals("u2", chat.getIntent().getData().getQueryParameter("targetId"));
        AppHost.waitFor("the message sent", () -> !history(Conversation.ConversationType.PRIVATE, "u2").isEmpty());
        // The sent message is stored as a CouponActiveMsg carrying the shared activity id.
        CouponActiveMsg sent = (CouponActiveMsg) history(Conversation.ConversationType.PRIVATE, "u2").get(0).getContent();
        assertEquals("act1", sent.cardActivityId);
    }

    @Test
    public void aCouponActivityIsSharedIntoAGroupsChat() {
        AppHost.boot();
        loginAndConnect();
        new RongPlatform(activityShare()).share();
        Activity pick = AppHost.startNext();
        waitForText(pick, "陈一帆");
        // The picker's "群聊" entry opens a group list that picks the target.
        tap(pick, "群聊");
        Activity groups = AppHost.startNext();
        waitForText(groups, "闺蜜下午茶");
        // Tapping a group here opens its chat and sends the share.
        tap(groups, "闺蜜下午茶");
        Activity chat = AppHost.startNext();
        assertEquals("grp1", chat.getIntent().getData().getQueryParameter("targetId"));
        AppHost.waitFor("the message sent", () -> !history(Conversation.ConversationType.GROUP, "grp1").isEmpty());
        assertEquals("act1", ((CouponActiveMsg) history(Conversation.ConversationType.GROUP, "grp1").get(0).getContent()).cardActivityId);
    }
}
