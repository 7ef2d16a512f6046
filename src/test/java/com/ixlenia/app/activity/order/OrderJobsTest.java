/*
 * Drives the order list, order detail, payment, logistics and coupon refund screens under
 * Robolectric. Each test starts from a fresh boot and login of the same account. Screens are
 * opened through their static open methods, or through a push message handed to the splash screen.
 * Tests drive them with clicks on views found by text, then check both the screen and the backend
 * through call. After each action the order status is checked: 1 while unpaid, 6 after a cancel, 5
 * after confirming receipt or paying. The helpers are package-visible for other tests. They keep
 * no state beyond the app host's queue of started activities, which assertStarted and fromPush
 * consume.
 */
package com.ixlenia.app.activity.order;

import static com.ixlenia.app.activity.cart.CartJobsTest.call;
import static com.ixlenia.app.activity.cart.CartJobsTest.click;
import static com.ixlenia.app.activity.cart.CartJobsTest.count;
import static com.ixlenia.app.activity.cart.CartJobsTest.dialog;
import static com.ixlenia.app.activity.cart.CartJobsTest.find;
import static com.ixlenia.app.activity.cart.CartJobsTest.main;
import static com.ixlenia.app.activity.cart.CartJobsTest.next;
import static com.ixlenia.app.activity.cart.CartJobsTest.page;
import static com.ixlenia.app.activity.cart.CartJobsTest.payInWeChat;
import static com.ixlenia.app.activity.cart.CartJobsTest.payWeChatPaid;
import static com.ixlenia.app.activity.cart.CartJobsTest.returnResult;
import static com.ixlenia.app.activity.cart.CartJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.loading.LoadingActivity;
import com.ixlenia.app.activity.mine.coupon.CouponDetailListActivity;
import com.ixlenia.app.activity.mine.coupon.CouponListActivity;
import com.ixlenia.app.activity.mine.coupon.model.CouponBody;
import com.ixlenia.app.activity.order.model.OrderGroup;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.dialog.AddressPickDialog;
import com.ixlenia.app.dialog.SingleItemPickDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.getui.model.PushMessage;
import com.ixlenia.app.http.net.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import stub.wechat.WeChatStandIn;

/**
 * The order list by status, order detail (also from a push), paying a pending order,
 * logistics (also from a push), the coupon refund request, the coupons of an order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderJobsTest {

    /** Unpaid o4: cancelled with a reason, then deleted from the cancelled tab, which drops it; "付款" opens payment. */
    @Test
    public void orderListPendingAndCancelled() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // Tab 1 holds the unpaid orders, and orderRow waits until o4's card, found by its 芒果慕斯蛋糕
        // text, is on that page.
        Activity list = openOrderList(1);
        View o4 = orderRow(list, 1, "芒果慕斯蛋糕");
        // On an unpaid card the first yellow label reads 付款 and opens payment.
        assertEquals("付款", text(o4, R.id.tv_yellow_label0));
        click(o4.findViewById(R.id.tv_yellow_label0));
        // assertStarted only takes the queued start without running it, so the list is still the
        // current screen for the cancel below.
        assertStarted(OrderPaymentActivity.class);

        // The first gray label on an unpaid card opens the dialog for the cancel reason.
        click(o4.findViewById(R.id.tv_gray_label0));
        View pick = dialog(list, SingleItemPickDialog.class).getView();
        click(pick.findViewById(R.id.tv_ok));
        // OK without a chosen reason is refused with a toast and the dialog stays open, so the
        // same view is used next.
        assertEquals("请选择一个选项", ShadowToast.getTextOfLatestToast());
        click(rowOf(pick.findViewById(R.id.recycler_view), "商品降价"));
        click(pick.findViewById(R.id.tv_ok));
        // The cancel finishes some time after the tap, so the test waits for its toast before
        // reading status 6 from the backend.
        AppHost.waitFor("the cancel", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, call(Api.getOrderDetail("o4")).getData().status);

        // Tab 5 lists cancelled orders, where o4 now appears with a delete action.
        selectTab(list, 5);
        View cancelled = orderRow(list, 5, "芒果慕斯蛋糕");
        assertEquals("删除订单", text(cancelled, R.id.tv_gray_label0));
        click(cancelled.findViewById(R.id.tv_gray_label0));
        // The delete happens only after the TipsDialog is confirmed.
        click(dialog(list, TipsDialog.class).getView().findViewById(R.id.tv_ok));
        // After the delete, the detail call for o4 fails, and its error message is 订单不存在.
        AppHost.waitFor("the delete", () -> !call(Api.getOrderDetail("o4")).success);
        assertEquals("订单不存在", call(Api.getOrderDetail("o4")).getErrorMsg());
        // The cancelled page has to refresh before the card is gone, so the test waits for it.
        AppHost.waitFor("o4 to leave the cancelled tab", () -> find(page(list, 5), "芒果慕斯蛋糕") == null);
    }

    /** Shipped o3: logistics, confirm receipt (to the completed tab); completed o1: its coupons; the store. */
    @Test
    public void orderListShippedAndCompleted() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // Tab 3 holds shipped orders, with o3 found by its 西湖龙井礼盒 text.
        Activity list = openOrderList(3);
        View o3 = orderRow(list, 3, "西湖龙井礼盒");
        // On a shipped card the first gray label opens logistics and the store icon opens the
        // store; both starts are only taken from the queue, so the list stays in front.
        click(o3.findViewById(R.id.tv_gray_label0));
        assertStarted(TransportInfoActivity.class);
        click(o3.findViewById(R.id.iv_store));
        assertStarted(StoreActivity.class);

        assertEquals("确认收货", text(o3, R.id.tv_gray_label1));
        // The second gray label confirms receipt after the dialog, and the list then moves its
        // pager to index 4, the completed tab.
        click(o3.findViewById(R.id.tv_gray_label1));
        click(dialog(list, TipsDialog.class).getView().findViewById(R.id.tv_ok));
        AppHost.waitFor("the completed tab", () -> ((ViewPager) list.findViewById(R.id.view_pager)).getCurrentItem() == 4);
        assertEquals(5, call(Api.getOrderDetail("o3")).getData().status);

        // o1 is already completed, so its card is found on tab 4 of the same list.
        View o1 = orderRow(list, 4, "永生玫瑰礼盒");
        // On a completed card the first gray label opens the coupon list of that order.
        assertEquals("查看券详情", text(o1, R.id.tv_gray_label0));
        click(o1.findViewById(R.id.tv_gray_label0));
        Activity coupons = AppHost.startNext();
        assertEquals(CouponDetailListActivity.class, coupons.getClass());
        // The coupons load after the screen opens, so the test waits for c2, the second one,
        // before checking all the texts.
        AppHost.waitFor("the coupons of o1", () -> find(coupons.getWindow().getDecorView(), "c2") != null);
        assertTrue(AppHost.visibleTexts(coupons).containsAll(List.of("永生玫瑰礼盒", "c1", "c2")));
    }

    /** An order waiting for delivery (a coupon picked up) gets another address. */
    @Test
    public void orderListChangeAddress() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // Picking up coupon c1 through the backend is what puts a 永生玫瑰礼盒 order, waiting for
        // delivery, on tab 2.
        CouponBody pickUp = new CouponBody();
        pickUp.userExtractIdList = List.of("c1");
        pickUp.orderDesc = new CouponBody.orderDesc();
        pickUp.orderDesc.receiver = "林小满";
        pickUp.orderDesc.receiverMobile = "13800000001";
        pickUp.orderDesc.receiverAreaName = "福建省厦门市思明区鹭江道100号2号楼1203";
        assertTrue(call(Api.useCoupon(pickUp)).success);

        Activity list = openOrderList(2);
        View row = orderRow(list, 2, "永生玫瑰礼盒");
        // The card's layout_order tag is the OrderGroup behind it, which gives the id of an order
        // the backend has just made.
        String orderId = ((OrderGroup) row.findViewById(R.id.layout_order).getTag()).orderId;
        assertEquals("修改地址", text(row, R.id.tv_gray_label1));
        click(row.findViewById(R.id.tv_gray_label1));
        View pick = dialog(list, AddressPickDialog.class).getView();
        // The dialog loads its addresses after it opens, so the test waits for the row before
        // tapping it.
        AppHost.waitFor("the addresses", () -> find(pick, "林妈妈") != null);
        click(rowOf(pick.findViewById(R.id.recyclerview), "林妈妈"));
        click(pick.findViewById(R.id.tv_confirm));
        AppHost.waitFor("the change", () -> "地址修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's receiver must now be the name of the picked address.
        assertEquals("林妈妈", call(Api.getOrderDetail(orderId)).getData().orderDesc.receiver);
    }

    /** A push with typeCode 1 opens the order's detail over the main screen; its actions follow the status. */
    @Test
    public void orderDetailFromPush() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // typeCode 1 makes the push open the order detail of o4.
        Activity detail = fromPush(1, "o4");
        assertEquals(OrderDetailActivity.class, detail.getClass());
        AppHost.waitFor("the detail", () -> AppHost.visibleTexts(detail).contains("待付款"));
        assertTrue(AppHost.visibleTexts(detail).containsAll(List.of("芒果慕斯蛋糕", "共1件", "o4", "取消订单", "付款")));
        // For an unpaid order btn_go_payment is the pay action and btn_upload_address the cancel
        // action; on a shipped order the same buttons confirm receipt and open logistics.
        click(detail.findViewById(R.id.btn_go_payment));
        assertStarted(OrderPaymentActivity.class);

        click(detail.findViewById(R.id.btn_upload_address));
        View pick = dialog(detail, SingleItemPickDialog.class).getView();
        click(rowOf(pick.findViewById(R.id.recycler_view), "不想要了"));
        click(pick.findViewById(R.id.tv_ok));
        // A successful cancel closes the detail, and the backend then reports status 6.
        AppHost.waitFor("the detail closed", detail::isFinishing);
        assertEquals(6, call(Api.getOrderDetail("o4")).getData().status);
    }

    /** Shipped o3 in detail: address shown, logistics and confirm receipt (to the list's completed tab). */
    @Test
    public void orderDetailOfAShippedOrder() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        OrderDetailActivity.open(main(), "o3");
        Activity detail = AppHost.startNext();
        AppHost.waitFor("the detail", () -> AppHost.visibleTexts(detail).contains("已发货"));
        assertTrue(AppHost.visibleTexts(detail).containsAll(List.of("林妈妈", "中山中路36号", "查看物流", "确认收货")));
        click(detail.findViewById(R.id.btn_upload_address));
        assertStarted(TransportInfoActivity.class);

        // On a shipped order btn_go_payment confirms receipt through a TipsDialog.
        click(detail.findViewById(R.id.btn_go_payment));
        click(dialog(detail, TipsDialog.class).getView().findViewById(R.id.tv_ok));
        AppHost.waitFor("the list", detail::isFinishing);
        // The confirm closes the detail and starts the order list on page 4, the completed tab.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("index-page", 0));
        assertEquals(5, call(Api.getOrderDetail("o3")).getData().status);
    }

    /** Paying pending o4: WeChat answers unpaid and the screen stays; paid, the coupons are shown. */
    @Test
    public void payAPendingOrder() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        OrderPaymentActivity.open(main(), "o4");
        Activity payment = AppHost.startNext();
        AppHost.waitFor("the order", () -> AppHost.visibleTexts(payment).contains("芒果慕斯蛋糕"));
        // 198.00 is the amount o4 is expected to cost.
        assertTrue(AppHost.visibleTexts(payment).contains("需要付款：¥ 198.00"));

        // With the default unpaid answer, the screens the pay tap starts are taken off the queue.
        // Afterwards the payment screen is still open, nothing else is queued, and o4 stays at
        // status 1.
        click(payment.findViewById(R.id.btn_go_payment));
        next();
        AppHost.startNext();
        assertFalse(payment.isFinishing());
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        assertEquals(1, call(Api.getOrderDetail("o4")).getData().status);

        // payWeChatPaid changes a static setting that outlives this test, so the finally block
        // always puts the unpaid answer back for later tests.
        payWeChatPaid();
        try {
            click(payment.findViewById(R.id.btn_go_payment));
            // Once paid, the payment screen closes, the coupon list is shown, and o4 moves to
            // status 5.
            Activity coupons = payInWeChat();
            assertEquals(CouponListActivity.class, coupons.getClass());
            assertTrue(payment.isFinishing());
            assertEquals(5, call(Api.getOrderDetail("o4")).getData().status);
        } finally {
            WeChatStandIn.setPayment(WeChatStandIn::unpaid);
        }
    }

    /** A push with typeCode 2 opens the order's logistics: state, courier, the three entries. */
    @Test
    public void logisticsFromPush() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // typeCode 2 makes the push open the logistics of o3.
        Activity transport = fromPush(2, "o3");
        assertEquals(TransportInfoActivity.class, transport.getClass());
        AppHost.waitFor("the logistics", () -> AppHost.visibleTexts(transport).contains("物流状态：在途"));
        // State, courier, tracking number and the three entries are shown as the backend returns
        // them, the newest first.
        assertTrue(AppHost.visibleTexts(transport).containsAll(List.of("[收获地址]中山中路36号", "快递公司：顺丰速运", "快递单号：SF1234567890",
                "【泉州市】快件已到达 泉州鲤城营业点", "【杭州市】快件已从 杭州转运中心 发出", "【杭州市】顺丰速运 已收取快件")));
    }

    /** An order not shipped yet has no logistics: the backend's message is shown. */
    @Test
    public void logisticsOfAnUnshippedOrderShowsTheBackendsMessage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // o4 is unpaid, so the backend returns an error instead of logistics, and the screen shows
        // its message.
        TransportInfoActivity.open(main(), "o4");
        Activity transport = AppHost.startNext();
        AppHost.waitFor("the error", () -> AppHost.visibleTexts(transport).contains("订单尚未发货"));
    }

    /** Refund of coupon c1: a reason is asked first; a photo from the picker is uploaded and sent. */
    @Test
    public void couponRefundWithPhoto() throws IOException {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // The photo has to exist before the picker opens, so that the gallery lists it.
        File photo = galleryPhoto("receipt.png");
        CouponRefundActivity.open(main(), "c1");
        CouponRefundActivity refund = (CouponRefundActivity) AppHost.startNext();
        AppHost.waitFor("the coupon", () -> AppHost.visibleTexts(refund).contains("退款金额：¥ 299.00"));

        // Submit checks the reason first and only shows a toast.
        click(refund.findViewById(R.id.btn_submit));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        click(refund.findViewById(R.id.layout_reason));
        View pick = dialog(refund, SingleItemPickDialog.class).getView();
        click(rowOf(pick.findViewById(R.id.recycler_view), "我不想要了"));
        click(pick.findViewById(R.id.tv_ok));
        assertEquals("我不想要了", text(refund.getWindow().getDecorView(), R.id.tv_reason));
        ((TextView) refund.findViewById(R.id.input_content)).setText("买重了");

        // The upload tile's text holds a newline before the limit of three photos.
        click(find(refund.getWindow().getDecorView(), "上传凭证\n（最多3张）"));
        Activity picker = AppHost.startNext();
        GridView grid = AppHost.findView(picker.getWindow().getDecorView(), GridView.class);
        // Tapping the first grid cell selects the photo, and the confirm button then reads 使用
        // (1/3).
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(find(picker.getWindow().getDecorView(), "使用 (1/3)"));
        // returnResult hands the picker's result back to the refund screen.
        returnResult(refund, picker);
        // The upload starts after the result arrives and ends some time later, so the test waits
        // until the layout holds exactly one image URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        AppHost.waitFor("the upload", () -> refund.mUploadImageLayout.getImageUrls().size() == 1);

        click(refund.findViewById(R.id.btn_submit));
        AppHost.waitFor("the refund", refund::isFinishing);
        // The coupon's status is a string, and "4" is what a refund request leaves.
        assertEquals("4", call(Api.getCouponDetail("c1")).getData().status);
        // The picked photo is still on disk after being picked and uploaded.
        assertTrue(photo.exists());
    }

    /** A coupon being given away can't be refunded: the backend's message is shown. */
    @Test
    public void refundOfASharedCouponShowsTheBackendsMessage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // c2 is being given away, so the backend rejects its refund.
        CouponRefundActivity.open(main(), "c2");
        CouponRefundActivity refund = (CouponRefundActivity) AppHost.startNext();
        AppHost.waitFor("the coupon", () -> AppHost.visibleTexts(refund).contains("退款金额：¥ 299.00"));
        click(refund.findViewById(R.id.layout_reason));
        View pick = dialog(refund, SingleItemPickDialog.class).getView();
        click(rowOf(pick.findViewById(R.id.recycler_view), "缺货"));
        click(pick.findViewById(R.id.tv_ok));
        click(refund.findViewById(R.id.btn_submit));
        AppHost.waitFor("the error", () -> "礼券赠送中，不能操作".equals(ShadowToast.getTextOfLatestToast()));
        // On the rejection the screen only shows the toast and stays open.
        assertFalse(refund.isFinishing());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The order list as the app opens it, on this tab, once the tab's page has loaded. */
    static Activity openOrderList(int tab) {
        OrderListActivity.open(main(), tab);
        Activity list = AppHost.startNext();
        // The list opens straight on the requested page, with no wait needed.
        assertEquals(tab, ((ViewPager) list.findViewById(R.id.view_pager)).getCurrentItem());
        return list;
    }

    static void selectTab(Activity list, int tab) {
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(tab).view.performClick();
        // The pager changes page some time after the tab click, so the test waits for it.
        AppHost.waitFor("tab " + tab, () -> ((ViewPager) list.findViewById(R.id.view_pager)).getCurrentItem() == tab);
    }

    /** The order card on this tab's page that holds this gift. */
    static View orderRow(Activity list, int tab, String goodsName) {
        // The one-element array lets the lambda hand the card back, since it can't assign a local.
        View[] found = {null};
        AppHost.waitFor(goodsName + " on tab " + tab, () -> {
            View page = page(list, tab);
            // page may be null until the pager has built that page, and then the wait simply tries
            // again.
            View t = page == null ? null : find(page, goodsName);
            if (t == null) return false;
            View v = t;
            while (v.findViewById(R.id.tv_gray_label0) == null) v = (View) v.getParent();
            // Climbing stops at the first ancestor whose subtree holds tv_gray_label0, which is
            // the card holding this text.
            found[0] = v;
            return true;
        });
        return found[0];
    }

    /** The row of a list that shows this text. */
    static View rowOf(View recycler, String text) {
        RecyclerView list = (RecyclerView) recycler;
        // Only the rows currently attached are searched, so a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (count(list.getChildAt(i), text) > 0) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** The app started this screen last (it is not run). */
    static void assertStarted(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // once. An empty queue gives a failed comparison with null instead of an exception.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /**
     * A push opened on a logged-in phone: the splash runs and starts the main screen with the
     * push's target over it; returns the target.
     */
    static Activity fromPush(int typeCode, String orderId) {
        PushMessage message = new PushMessage().setTypeCode(typeCode);
        message.orderId = orderId;
        // The splash is built first, and then 1600 ms of idling lets its timed starts run.
        LoadingActivity.open(AppHost.app(), message);
        AppHost.startNext();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent first = shadowOf(AppHost.app()).getNextStartedActivity();
        Intent second = shadowOf(AppHost.app()).peekNextStartedActivity();
        // The splash queues the main screen and the target in either order, so both orders are
        // handled.
        boolean mainFirst = MainActivity.class.getName().equals(first.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), (mainFirst ? first : second).getComponent().getClassName());
        // When main came first, it has already been taken off the queue, so startNext builds the
        // target behind it.
        if (mainFirst) return AppHost.startNext();
        // When the target came first, the main screen's start is dropped and the target is built
        // from its own intent; the main screen is never run in either case.
        shadowOf(AppHost.app()).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(first), first).setup().get();
    }

    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A start naming an unknown class fails the test with the lookup error.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A picture in the phone's gallery, as the picker finds it. */
    static File galleryPhoto(String name) throws IOException {
        // The public pictures folder is where the picker looks, and mkdirs makes sure it exists
        // before the file is written.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 × 8 PNG is enough for the picker to list and the upload to send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
