/*
 * Drives the gift-coupon screens end to end under Robolectric. Each test boots the app, logs in a
 * user and then taps through real activities and dialogs with the CouponScreens helpers. Results
 * are checked two ways. assertStarted waits until the next started intent names the expected
 * screen, and call asks the backend through Api for the coupon's state afterwards. A screen opened
 * through an Intent only becomes a live Activity to inspect once AppHost.startNext runs. Logging
 * in with another number switches the account the screens and Api calls act for.
 */
package com.ixlenia.app.activity.mine.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.cardpackage.PackageListActivity;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.activity.mine.coupon_share.ShareCouponActivity;
import com.ixlenia.app.activity.order.CouponRefundActivity;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.getui.GeTuiPushActivity;
import com.ixlenia.app.activity.order.OrderListActivity;
import com.ixlenia.app.http.net.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


/**
 * My gift coupons by tab, picking up, packing and sending, manage mode, coupon detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {


    /**
     * The list row is found by the CouponItem the adapter put in its tag, not by its position.
     * That keeps the lookup independent of list order. The item name check proves the first tab
     * has rendered before anything is tapped.
     */
    @Test
    public void pickUpOneCouponToAnAddress() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // This only fires an Intent from the main screen, with 0 as the tab. The following
        // startNext turns it into the list activity the test holds.
        CouponListActivity.open(main(), 0);
        Activity list = AppHost.startNext();
        View row = couponRow(list, "c1");
        assertTrue(AppHost.visibleTexts(list).contains("永生玫瑰礼盒"));

        // The row's own pick-up button opens the address dialog. pickFirstAddress waits for both
        // addresses to load before it selects the first one and confirms.
        row.findViewById(R.id.tv_userself).performClick();
        pickFirstAddress();

        assertStarted(OrderListActivity.class);
        // Status "2" is what the backend reports once a coupon has been picked up. The other
        // pick-up paths end on the same check.
        assertEquals("2", call(Api.getCouponDetail("c1")).getData().status);
    }

    @Test
    public void pickUpAWholeOrderAfterPayment() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // Opening with an order id and true shows a dialog over the list straight away. That
        // dialog offers actions on the whole order, and dialogWith finds it by its btn_one button.
        CouponListActivity.open(main(), "o1", true);
        AppHost.startNext();
        Dialog batch = dialogWith(R.id.btn_one);
        assertEquals("批量提货", ((TextView) batch.findViewById(R.id.btn_one)).getText().toString());
        batch.findViewById(R.id.btn_one).performClick();
        pickFirstAddress();

        assertStarted(OrderListActivity.class);
        // Only c1 changes state; c2 keeps status "0" because it is being given away.
        assertEquals("2", call(Api.getCouponDetail("c1")).getData().status);
        // c2 is being given away, so the order's pick-up leaves it alone.
        assertEquals("0", call(Api.getCouponDetail("c2")).getData().status);
    }

    @Test
    public void putAnOrdersCouponsIntoAPackage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // The same after-payment entry as the batch pick-up test. Here the dialog's second button,
        // btn_tow, is used instead to send the order's coupons into a card package.
        CouponListActivity.open(main(), "o1", true);
        AppHost.startNext();
        dialogWith(R.id.btn_tow).findViewById(R.id.btn_tow).performClick();
        Dialog packages = dialogWith(R.id.picker_view);
        // pickerRows reads the wheel's displayed values through reflection. Waiting for exactly
        // these two rows ensures the package list has loaded before tv_ok confirms the current
        // row.
        AppHost.waitFor("the packages", () -> pickerRows(packages.findViewById(R.id.picker_view)).equals(List.of("新建卡包", "下午茶礼包")));
        packages.findViewById(R.id.tv_ok).performClick();

        assertStarted(PackageListActivity.class);
        // After the move, p1 lists c3, c4 and then c1. The order's coupon goes after the two
        // already there, and c2 is not among them.
        assertEquals(List.of("c3", "c4", "c1"), ids(call(Api.getCouponList4Package(1, "", "p1", "")).getData().list));
    }

    @Test
    public void sendACouponMakesItUnrefundable() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        CouponListActivity.open(main(), 0);
        Activity list = AppHost.startNext();
        // The send button opens a choice dialog. Its second button leads to ShareCouponActivity,
        // which shows a tips dialog that must be confirmed before the coupon is marked.
        couponRow(list, "c1").findViewById(R.id.tv_send).performClick();
        dialogWith(R.id.btn_tow).findViewById(R.id.btn_tow).performClick();

        assertStarted(ShareCouponActivity.class);
        Dialog tips = dialogWith(R.id.tv_ok);
        tips.findViewById(R.id.tv_ok).performClick();
        // This is polled rather than checked once, so the test does not depend on when the marking
        // request completes. Once canRefund is 0, isShare must read "1".
        AppHost.waitFor("the coupon marked", () -> call(Api.getCouponDetail("c1")).getData().canRefund == 0);
        assertEquals("1", call(Api.getCouponDetail("c1")).getData().isShare);
    }

    @Test
    public void tabsListCouponsByStatus() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // c1 is picked up directly through the Api with pickUpBody, skipping the screens. This
        // gives tab 2 a used coupon to show.
        call(Api.useCoupon(pickUpBody("c1")));
        CouponListActivity.open(main(), 2);
        Activity list = AppHost.startNext();
        View used = couponRow(list, "c1");
        assertEquals("已自用", ((TextView) used.findViewById(R.id.tv_credit_status)).getText().toString());
        // A used coupon keeps its row but hides the send button.
        assertEquals(View.GONE, used.findViewById(R.id.tv_send).getVisibility());
    }

    @Test
    public void manageModeAddsCheckedCouponsToAPackage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        CouponListActivity.open(main(), 0);
        CouponListActivity list = (CouponListActivity) AppHost.startNext();
        // The toolbar's menu text switches the list into manage mode. Its footer, with the total,
        // select-all and action buttons, is read from fragment_container.
        list.mToolbar.menuText.performClick();
        View root = list.findViewById(R.id.fragment_container);
        // The total label is the sign that manage mode has loaded the single coupon.
        AppHost.waitFor("the total", () -> "共1张".equals(((TextView) root.findViewById(R.id.tv_total)).getText().toString()));
        // Nothing checked yet: the code's own message, no dialog.
        root.findViewById(R.id.tv_add_card_bag).performClick();
        assertEquals("您还未选择卡劵", ShadowToast.getTextOfLatestToast());

        // Tapping the row checks the coupon, and the select-all label then shows the checked
        // count, here 1.
        row(root, tag -> tag instanceof CouponItem && "c1".equals(((CouponItem) tag).id)).performClick();
        assertEquals("全选（1）", ((TextView) root.findViewById(R.id.checkbox_all)).getText().toString());
        root.findViewById(R.id.tv_add_card_bag).performClick();
        Dialog packages = dialogWith(R.id.picker_view);
        AppHost.waitFor("the packages", () -> pickerRows(packages.findViewById(R.id.picker_view)).equals(List.of("新建卡包", "下午茶礼包")));
        packages.findViewById(R.id.tv_ok).performClick();

        assertStarted(PackageListActivity.class);
        // Only containment is checked here, since the package already held other coupons.
        assertTrue(ids(call(Api.getCouponList4Package(1, "", "p1", "")).getData().list).contains("c1"));
    }

    @Test
    public void manageModeBatchPickUp() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        CouponListActivity.open(main(), 0);
        CouponListActivity list = (CouponListActivity) AppHost.startNext();
        list.mToolbar.menuText.performClick();
        View root = list.findViewById(R.id.fragment_container);
        AppHost.waitFor("the total", () -> "共1张".equals(((TextView) root.findViewById(R.id.tv_total)).getText().toString()));
        // Select-all checks every loaded row, here only c1. The receive button then picks them all
        // up through the same address dialog.
        root.findViewById(R.id.checkbox_all).performClick();
        root.findViewById(R.id.tv_receive_goods).performClick();
        pickFirstAddress();

        assertStarted(OrderListActivity.class);
        assertEquals("2", call(Api.getCouponDetail("c1")).getData().status);
    }

    @Test
    public void couponDetailFromAPushUsesTheCoupon() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        main();
        // A payload with typeCode 4 and a userExtractPackageId makes the push screen open
        // CouponDetailActivity for that coupon.
        Intent push = GeTuiPushActivity.getIntent(AppHost.app()).putExtra("payload", "{\"typeCode\":4,\"userExtractPackageId\":\"c1\"}");
        // setup runs the push activity through its lifecycle, so its forwarding intent is queued
        // for startNext.
        Robolectric.buildActivity(GeTuiPushActivity.class, push).setup();
        Activity detail = AppHost.startNext();
        assertEquals(CouponDetailActivity.class, detail.getClass());
        AppHost.waitFor("the coupon", () -> AppHost.visibleTexts(detail).contains("永生玫瑰礼盒"));
        assertTrue(AppHost.visibleTexts(detail).contains("未赠送"));

        detail.findViewById(R.id.layout_top).performClick();
        assertStarted(ProductDetailActivity.class);
        // The started-intent queue is emptied after each check. Without this, the next
        // assertStarted would see the intent the previous tap left behind.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        detail.findViewById(R.id.tv_refund_good).performClick();
        assertStarted(CouponRefundActivity.class);
        shadowOf(AppHost.app()).clearNextStartedActivities();
        detail.findViewById(R.id.tv_send).performClick();
        dialogWith(R.id.btn_tow).findViewById(R.id.btn_tow).performClick();
        assertStarted(ShareCouponActivity.class);
        shadowOf(AppHost.app()).clearNextStartedActivities();

        // Pick-up from the detail screen uses the same address dialog and ends on the same status
        // as the list's pick-up.
        detail.findViewById(R.id.tv_userself).performClick();
        pickFirstAddress();
        assertStarted(OrderListActivity.class);
        assertEquals("2", call(Api.getCouponDetail("c1")).getData().status);
    }

    @Test
    public void couponOfAnotherUserShowsTheBackendsMessage() {
        AppHost.boot();
        AppHost.login("13800000002", "123456");
        // The second user opens a coupon they do not own, and the screen shows the backend's error
        // text instead of the coupon.
        CouponDetailActivity.open(main(), "c1");
        Activity detail = AppHost.startNext();
        AppHost.waitFor("the error", () -> AppHost.visibleTexts(detail).contains("礼券不存在"));
    }
}
