package com.ixlenia.app.activity.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.mine.coupon.CouponListActivity;
import com.ixlenia.app.activity.order.OrderListActivity;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.wechat.WechatCallbackActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import rx.Observable;
import stub.wechat.WeChatStandIn;

/**
 * The gift basket and the order confirm with WeChat Pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartJobsTest {

    @Test
    public void basketToOrderConfirm() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        ShoppingCartActivity cart = openBasket();

        // quantity: + on the flowers, then 3 typed in
        click(row(cart, "向日葵鲜花花束").findViewById(R.id.iv_add));
        AppHost.waitFor("2 flowers", () -> "2".equals(text(row(cart, "向日葵鲜花花束"), R.id.tv_number)));
        click(row(cart, "向日葵鲜花花束").findViewById(R.id.tv_number));
        View input = dialog(cart, CartNumberInputDialog.class).getView();
        ((TextView) input.findViewById(R.id.input_number)).setText("3");
        click(input.findViewById(R.id.tv_ok));
        AppHost.waitFor("3 flowers", () -> "3".equals(text(row(cart, "向日葵鲜花花束"), R.id.tv_number)));
        assertTrue(AppHost.visibleTexts(cart).contains("合计：4 件礼物"));

        // another SKU of the cake
        click(row(cart, "芒果慕斯蛋糕").findViewById(R.id.tv_spec));
        View sku = dialog(cart, ProductSkuChangeDialog.class).getView();
        AppHost.waitFor("the cake's SKUs", () -> find(sku, "6寸") != null);
        click(find(sku, "6寸"));
        click(sku.findViewById(R.id.btn_checked));
        AppHost.waitFor("the 6-inch cake", () -> "6寸".equals(text(row(cart, "芒果慕斯蛋糕"), R.id.tv_spec)));
        assertEquals("198.0", text(row(cart, "芒果慕斯蛋糕"), R.id.tv_price));

        // the flowers deleted
        click(row(cart, "向日葵鲜花花束").findViewById(R.id.tv_delete));
        click(dialog(cart, TipsDialog.class).getView().findViewById(R.id.tv_ok));
        AppHost.waitFor("the flowers gone", () -> row(cart, "向日葵鲜花花束") == null);

        // a greeting and a cover from their selectors, a recipient
        click(cart.findViewById(R.id.tv_greeting));
        Activity greetings = AppHost.startNext();
        AppHost.waitFor("the greetings", () -> rows(greetings).size() > 1);
        click(rows(greetings).get(1));
        returnResult(cart, greetings);
        assertEquals("又长大一岁啦，愿所有的美好都如约而至。", text(cart.getWindow().getDecorView(), R.id.input_content));
        click(cart.findViewById(R.id.layout_greeting_pic));
        Activity covers = AppHost.startNext();
        AppHost.waitFor("the covers", () -> rows(covers).size() > 2);
        click(rows(covers).get(2).findViewById(R.id.checkbox));
        returnResult(cart, covers);
        assertEquals("DIY礼券(彩色气球)", text(cart.getWindow().getDecorView(), R.id.tv_greeting_pic));
        ((TextView) cart.findViewById(R.id.input_name)).setText("阿杰");

        tap(row(cart, "芒果慕斯蛋糕").findViewById(R.id.checkbox_child));
        assertTrue(AppHost.visibleTexts(cart).contains("合计：¥ 198.00"));
        click(cart.findViewById(R.id.btn_submit));
        OrderConfirmActivity confirm = (OrderConfirmActivity) next();
        assertTrue(AppHost.visibleTexts(confirm).containsAll(List.of("甜蜜工坊", "芒果慕斯蛋糕", "6寸", "x 1", "共1件")));
        assertEquals("cv2", confirm.mOrderResult.coverId);
        assertEquals("阿杰", confirm.mOrderResult.recipient);
    }

    /** The basket's own checks, in its order, each with its message; - at 1 asks to delete. */
    @Test
    public void basketChecksBeforeSubmit() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        ShoppingCartActivity cart = openBasket();

        click(cart.findViewById(R.id.btn_submit));
        assertEquals("请选择提交的礼品", ShadowToast.getTextOfLatestToast());
        tap(row(cart, "芒果慕斯蛋糕").findViewById(R.id.checkbox_child));
        ((TextView) cart.findViewById(R.id.input_content)).setText(" ");
        click(cart.findViewById(R.id.btn_submit));
        assertEquals("请输入赠予对方的祝福语", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(cart).peekNextStartedActivity() == null);

        click(row(cart, "芒果慕斯蛋糕").findViewById(R.id.iv_minus));
        TipsDialog ask = dialog(cart, TipsDialog.class);
        assertEquals("确定要删除改商品？", text(ask.getView(), R.id.tv_content));
        click(ask.getView().findViewById(R.id.tv_cancel));

        // 15 cakes of this SKU in stock: the 16th is refused before any call
        click(row(cart, "芒果慕斯蛋糕").findViewById(R.id.tv_number));
        View input = dialog(cart, CartNumberInputDialog.class).getView();
        ((TextView) input.findViewById(R.id.input_number)).setText("15");
        click(input.findViewById(R.id.tv_ok));
        AppHost.waitFor("15 cakes", () -> "15".equals(text(row(cart, "芒果慕斯蛋糕"), R.id.tv_number)));
        click(row(cart, "芒果慕斯蛋糕").findViewById(R.id.iv_add));
        assertEquals("已达库存上限，无法继续添加", ShadowToast.getTextOfLatestToast());
        assertEquals("15", text(row(cart, "芒果慕斯蛋糕"), R.id.tv_number));
    }

    /** The toolbar's "管理" swaps the submit bar for delete: two gifts checked go in one call. */
    @Test
    public void basketManageDeletesTheCheckedGifts() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        ShoppingCartActivity cart = openBasket();

        click(find(cart.getWindow().getDecorView(), "管理"));
        assertEquals(View.GONE, cart.findViewById(R.id.btn_submit).getVisibility());
        tap(row(cart, "芒果慕斯蛋糕").findViewById(R.id.checkbox_child));
        tap(row(cart, "向日葵鲜花花束").findViewById(R.id.checkbox_child));
        click(cart.findViewById(R.id.btn_delete));
        click(dialog(cart, TipsDialog.class).getView().findViewById(R.id.tv_ok));
        AppHost.waitFor("the gifts gone", () -> row(cart, "芒果慕斯蛋糕") == null && row(cart, "向日葵鲜花花束") == null);
        assertTrue(call(Api.getShoppingCartList()).getData().list.isEmpty());

        click(find(cart.getWindow().getDecorView(), "取消"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btn_submit).getVisibility());
    }

    /** WeChat Pay answers unpaid (billing): the order waits on the order list's unpaid tab. */
    @Test
    public void confirmAndPayUnpaid() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        OrderConfirmActivity confirm = confirmCake();

        click(confirm.findViewById(R.id.btn_submit));
        Activity list = payInWeChat();
        assertTrue(confirm.isFinishing());
        assertEquals(OrderListActivity.class, list.getClass());
        assertEquals(1, ((ViewPager) list.findViewById(R.id.view_pager)).getCurrentItem());
        AppHost.waitFor("the new order beside o4", () -> count(page(list, 1), "芒果慕斯蛋糕") == 2);
        PayReq asked = (PayReq) WeChatStandIn.received().get(WeChatStandIn.received().size() - 1);
        assertEquals(confirm.mPrePaymentId, asked.prepayId);
        assertEquals(1, call(Api.getOrderDetail(asked.extData)).getData().status);
    }

    /** Paid (WeChat's server notifies the backend): the order's items are gift coupons now. */
    @Test
    public void confirmAndPayPaid() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        payWeChatPaid();
        try {
            OrderConfirmActivity confirm = confirmCake();
            click(confirm.findViewById(R.id.btn_submit));
            Activity coupons = payInWeChat();
            assertEquals(CouponListActivity.class, coupons.getClass());
            AppHost.waitFor("the new coupon", () -> AppHost.visibleTexts(coupons).contains("芒果慕斯蛋糕"));
        } finally {
            WeChatStandIn.setPayment(WeChatStandIn::unpaid);
        }
    }

    /** The basket line was removed since the preview: the backend's message, no payment asked. */
    @Test
    public void orderOfAGoneBasketLineShowsTheBackendsMessage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        OrderConfirmActivity confirm = confirmCake();
        assertTrue(call(Api.deleteShoppingCart("ci2")).success);

        int asked = WeChatStandIn.received().size();
        click(confirm.findViewById(R.id.btn_submit));
        AppHost.waitFor("the error", () -> "礼物篮中没有该商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(asked, WeChatStandIn.received().size());
        assertFalse(confirm.isFinishing());
    }

    // ---- helpers --------------------------------------------------------------------------------

    public static Activity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static ShoppingCartActivity openBasket() {
        ShoppingCartActivity.open(main());
        ShoppingCartActivity cart = (ShoppingCartActivity) AppHost.startNext();
        AppHost.waitFor("the basket", () -> row(cart, "芒果慕斯蛋糕") != null && row(cart, "向日葵鲜花花束") != null
                && find(cart.getWindow().getDecorView(), "DIY礼券(生日蛋糕)") != null);
        return cart;
    }

    /** The order confirm of the basket's cake, with the default greeting and cover. */
    public static OrderConfirmActivity confirmCake() {
        ShoppingCartActivity cart = openBasket();
        tap(row(cart, "芒果慕斯蛋糕").findViewById(R.id.checkbox_child));
        click(cart.findViewById(R.id.btn_submit));
        return (OrderConfirmActivity) next();
    }

    /**
     * What the phone does once the app asked WeChat to pay: WeChat's entry activity runs and
     * answers the app's pay entry, which hands the result on; returns the screen the app opens then.
     */
    public static Activity payInWeChat() {
        Activity wechat = next();
        assertEquals(WeChatStandIn.ENTRY_ACTIVITY, wechat.getClass().getName());
        Activity entry = AppHost.startNext();
        assertEquals(WechatCallbackActivity.class, entry.getClass());
        assertTrue(entry.isFinishing());
        return next();
    }

    /** Runs the screen the app starts next, once it has started one (after its call returned). */
    public static Activity next() {
        AppHost.waitFor("the next screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        return AppHost.startNext();
    }

    /** What WeChat Pay's server does once a payment succeeds: it notifies the shop's backend. */
    public static void notifyPaid(String prepayId) {
        Request request = new Request.Builder().url("http://127.0.0.1:" + AppHost.backend.port() + "/wxpay/notify")
                .post(RequestBody.create(MediaType.get("application/json"), "{\"prepayId\":\"" + prepayId + "\"}")).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string(), response.isSuccessful());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A call of the app's Api, its answer once it is there. */
    public static <T> T call(Observable<T> request) {
        List<T> out = new ArrayList<>();
        request.subscribe(out::add, e -> {
            throw new AssertionError(e);
        });
        AppHost.waitFor("the backend", () -> !out.isEmpty());
        return out.get(0);
    }

    public static void click(View view) {
        assertNotNull(view);
        assertTrue("not clickable: " + view, view.isEnabled());
        view.performClick();
        AppHost.waitFor("the click", () -> true);
    }

    /** A tap as a person makes it: down, up, and the double-tap wait (DelayCheckBox acts then). */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The basket row of this gift (the item view that holds its + button). */
    public static View row(Activity activity, String title) {
        View t = find(activity.getWindow().getDecorView(), title);
        if (t == null) return null;
        View v = t;
        while (v.findViewById(R.id.iv_add) == null) v = (View) v.getParent();
        return v;
    }

    public static String text(View root, int id) {
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** Hands the finished screen's result back to the screen that asked for it, as the system does. */
    public static void returnResult(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppHost.waitFor("the result", () -> true);
    }

    /** The rows of the first list on the screen. */
    public static List<View> rows(Activity activity) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = firstList(activity.getWindow().getDecorView());
        if (list != null) for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    public static RecyclerView firstList(View root) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = firstList(((ViewGroup) root).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The view of the order list's page at this tab. */
    public static View page(Activity list, int tab) {
        Fragment page = ((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
        return page == null ? null : page.getView();
    }

    /** How many visible views show exactly this text. */
    public static int count(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return 0;
        int n = root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }

    /** The visible view showing exactly this text. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = find(group.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The dialog of this class the activity (or one of its fragments) shows, once its view is up. */
    public static <T extends Fragment> T dialog(Activity activity, Class<T> type) {
        Object[] found = {null};
        AppHost.waitFor(type.getSimpleName(), () -> {
            found[0] = dialogIn(((FragmentActivity) activity).getSupportFragmentManager(), type);
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static Fragment dialogIn(androidx.fragment.app.FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && !f.isRemoving()) return f;
            Fragment inner = f.isAdded() ? dialogIn(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** WeChat Pay as a test may set it: paid, and WeChat's server has notified the backend. */
    public static void payWeChatPaid() {
        WeChatStandIn.setPayment(req -> {
            notifyPaid(req.prepayId);
            PayResp resp = WeChatStandIn.unpaid(req);
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.errStr = null;
            return resp;
        });
    }
}
