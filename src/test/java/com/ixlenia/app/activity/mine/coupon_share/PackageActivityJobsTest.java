/*
 * Covers a card package turned into a gifting activity. A package is created and shared through
 * WeChat from SharePackageActivity, a missing greeting is refused, a second account joins on
 * ActiveJoinActivity, and the creator runs the activity from ActiveCreatorActivity. Tests switch
 * accounts with AppHost.login within one run. createActivity and Api.joinPackageActive prepare
 * state directly, so each test drives only the screens it checks. Results are read back through
 * Api calls: package lists filtered by status and the activity's own details.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import static com.ixlenia.app.activity.mine.coupon.CouponScreens.assertStarted;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.call;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.dialogWith;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.main;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.recyclerRows;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.answerFromWeChat;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.cardpackage.model.PackageItem;
import com.ixlenia.app.activity.mine.coupon_share.model.CreateActiveBody;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A package gifting activity created and shared, managed by its creator, joined by
 * a friend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall phone: the card and the member list are on screen
public class PackageActivityJobsTest {

    /** u1 turns the package p1 into an activity, as SharePackageActivity asks the backend. */
    private static String createActivity() {
        // Builds the body the create screen would send for package p1 with cover cv3, and returns
        // the new activity's id taken from the response data.
        CreateActiveBody body = new CreateActiveBody();
        body.cardPackageId = "p1";
        body.sender = "林小满";
        body.recipient = "同事们";
        body.coverId = "cv3";
        body.greeting = "谢谢你一直以来的照顾，一点心意请收下。";
        return call(Api.createPackageActive(body)).getData();
    }

    /** The first member's row (the list's header has none of its views). */
    private static View memberRow(RecyclerView members) {
        // The list's header has no layout_item, so the first row that does have one is the first
        // member. If no member row is laid out, the assertion error is thrown.
        for (View row : recyclerRows(members)) if (row.findViewById(R.id.layout_item) != null) return row;
        throw new AssertionError("no member row");
    }

    @Test
    public void createAPackageActivityAndShareIt() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // p1 is the first package in the unfiltered list of packages with coupons.
        PackageItem p1 = call(Api.getPackageListWithCoupon(1, "", "")).getData().list.get(0);
        SharePackageActivity.open(main(), p1);
        Activity create = AppHost.startNext();
        // The screen fills in a default greeting asynchronously, so this waits for it before
        // typing the recipient.
        AppHost.waitFor("the default greeting", () -> ((EditText) create.findViewById(R.id.et_greet_content)).getText().length() > 0);
        ((EditText) create.findViewById(R.id.et_send_object)).setText("同事们");
        // Sending asks for confirmation first, and only the confirm dialog's button creates the
        // activity and opens the share sheet.
        create.findViewById(R.id.btn_send).performClick();
        Dialog sendNow = dialogWith(R.id.tv_ok);
        assertEquals("立即发送", ((TextView) sendNow.findViewById(R.id.tv_ok)).getText().toString());
        sendNow.findViewById(R.id.tv_ok).performClick();
        Activity sheet = AppHost.startNext();
        AppHost.waitFor("the share sheet", () -> text(sheet.getWindow().getDecorView(), "发送好友") != null);
        ((View) text(sheet.getWindow().getDecorView(), "发送好友").getParent()).findViewById(R.id.iv_icon).performClick();
        // WeChat answers the mini-program card as sent.
        answerFromWeChat();

        assertStarted(ActiveCreatorActivity.class);
        // Filtering the list by "2" now returns p1, carrying the cardActivityId of the new
        // activity. That activity's recipient is the text typed on the screen.
        PackageItem giving = call(Api.getPackageListWithCoupon(1, "", "2")).getData().list.get(0);
        assertEquals("p1", giving.id);
        assertEquals("同事们", call(Api.getPackageActiveWithoutJoinMember(giving.cardActivityId)).getData().recipient);
    }

    @Test
    public void aPackageActivityNeedsAGreeting() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        PackageItem p1 = call(Api.getPackageListWithCoupon(1, "", "")).getData().list.get(0);
        SharePackageActivity.open(main(), p1);
        Activity create = AppHost.startNext();
        EditText greeting = create.findViewById(R.id.et_greet_content);
        AppHost.waitFor("the default greeting", () -> greeting.getText().length() > 0);
        // With the greeting cleared, the send button stops at this toast before any confirm dialog
        // appears.
        greeting.setText("");
        create.findViewById(R.id.btn_send).performClick();
        assertEquals("祝福语不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinSomeonesActivity() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        String id = createActivity();
        // The second account opens the first account's activity by its id.
        AppHost.login("13800000002", "123456");
        ActiveJoinActivity.open(main(), id, false);
        Activity join = AppHost.startNext();
        // The recipient text shows the invitation has loaded. The join label must be present and
        // the ended label absent.
        AppHost.waitFor("the invitation", () -> AppHost.visibleTexts(join).contains("同事们"));
        assertTrue(AppHost.visibleTexts(join).contains("参与"));
        assertFalse(AppHost.visibleTexts(join).contains("活动已结束"));
        join.findViewById(R.id.iv_join).performClick();

        // Joining is confirmed through the backend's participant flag before the member list is
        // expected to show the new member.
        AppHost.waitFor("joined", () -> call(Api.getPackageActiveWithoutJoinMember(id)).getData().isparticipant);
        AppHost.waitFor("the members", () -> AppHost.visibleTexts(join).contains("陈一帆"));
    }

    @Test
    public void manageMyActivity() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        String id = createActivity();
        AppHost.login("13800000002", "123456");
        // The member joins directly through the Api. The creator then logs back in, so the
        // management screen lists one member.
        call(Api.joinPackageActive(id));
        AppHost.login("13800000001", "123456");
        ActiveCreatorActivity.open(main(), id);
        Activity creator = AppHost.startNext();
        RecyclerView members = creator.findViewById(R.id.recycler_view);
        AppHost.waitFor("the member", () -> AppHost.visibleTexts(creator).contains("陈一帆"));
        assertTrue(AppHost.visibleTexts(creator).contains("待赠送"));

        // Send one coupon to the member.
        memberRow(members).findViewById(R.id.layout_item).performClick();
        // Selecting the member's row first gives the send-all button a target. The dialog that
        // follows sends one coupon, and the member's row then shows a count of one received.
        creator.findViewById(R.id.tv_all_send).performClick();
        dialogWith(R.id.tv_send_coupon).findViewById(R.id.tv_send_coupon).performClick();
        AppHost.waitFor("the coupon received", () -> AppHost.visibleTexts(creator).contains("已经收到1张"));

        // The member's received coupons.
        memberRow(members).findViewById(R.id.tv_look).performClick();
        Dialog received = dialogWith(R.id.tv_look_coupon);
        // Either of the two coupon names is accepted, since the test does not fix which coupon the
        // send handed out.
        AppHost.waitFor("the coupon", () -> text(received.getWindow().getDecorView(), "手工巧克力礼盒") != null
                || text(received.getWindow().getDecorView(), "马卡龙12枚装") != null);
        received.findViewById(R.id.iv_close).performClick();

        // Its group chat.
        creator.findViewById(R.id.layout_enter_group).performClick();
        // The group chat button opens the IM conversation screen.
        assertStarted(ConversationActivity.class);

        // End it: the package can be opened again.
        creator.findViewById(R.id.tv_end_send).performClick();
        // Ending the activity sets its status to 2. The package then comes back in the list
        // filtered by "1" with status 1.
        AppHost.waitFor("ended", () -> call(Api.getPackageActiveWithoutJoinMember(id)).getData().status == 2);
        assertEquals(1, call(Api.getPackageListWithCoupon(1, "", "1")).getData().list.get(0).status);
    }
}
