package com.ixlenia.app.activity.mine.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.mine.coupon.model.CouponBody;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.http.net.Api;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import rx.Observable;

/**
 * What the coupon, package and sharing tests do on the app's screens as a person would: open the
 * main screen, find a list row by what it shows, tap through dialogs, ask the backend through the
 * app's Api.
 */
public final class CouponScreens {

    private CouponScreens() {
    }

    /** In the address dialog on screen: the first address, confirmed. */
    public static void pickFirstAddress() {
        Dialog pick = dialogWith(R.id.tv_confirm);
        AppHost.waitFor("the addresses", () -> recyclerRows(pick.findViewById(R.id.recyclerview)).size() == 2);
        recyclerRows(pick.findViewById(R.id.recyclerview)).get(0).performClick();
        pick.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * WeChat answers the app's request, as the system runs it: WeChat's entry screen, then the
     * app's wxapi screen that WeChat starts with the answer.
     */
    public static void answerFromWeChat() {
        AppHost.waitFor("WeChat", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        AppHost.startNext();
        AppHost.startNext();
    }

    /** The rows a wheel picker (NumberPickerView5) shows. */
    public static List<String> pickerRows(View picker) {
        try {
            Field rows = picker.getClass().getDeclaredField("mDisplayedValues");
            rows.setAccessible(true);
            return List.of((String[]) rows.get(picker));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void assertStarted(Class<? extends Activity> type) {
        AppHost.waitFor(type.getSimpleName(), () -> {
            Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
            if (next == null) return false;
            ResolveInfo info = AppHost.app().getPackageManager().resolveActivity(next, 0);
            String name = next.getComponent() != null ? next.getComponent().getClassName() : info != null ? info.activityInfo.name : null;
            return type.getName().equals(name);
        });
    }

    public static List<String> ids(List<CouponItem> coupons) {
        List<String> ids = new ArrayList<>();
        for (CouponItem c : coupons) ids.add(c.id);
        return ids;
    }

    public static CouponBody pickUpBody(String couponId) {
        CouponBody body = new CouponBody();
        body.orderDesc = new CouponBody.orderDesc();
        body.orderDesc.receiver = "林小满";
        body.orderDesc.receiverMobile = "13800000001";
        body.userExtractIdList = new ArrayList<>(List.of(couponId));
        return body;
    }

    /** The app's main screen, from which the Mine tab opens the coupon screens. */
    public static Activity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static <T> T call(Observable<T> request) {
        List<T> out = new ArrayList<>();
        request.subscribe(out::add, e -> out.add(null));
        AppHost.waitFor("the backend", () -> !out.isEmpty());
        return out.get(0);
    }

    /** The list row bound to the coupon with this id, once a list has loaded it, scrolled into view. */
    public static View couponRow(Activity activity, String couponId) {
        return row(activity.getWindow().getDecorView(), tag -> tag instanceof CouponItem && couponId.equals(((CouponItem) tag).id));
    }

    /** The row of a visible list whose root view's tag passes the test, scrolled into view. */
    public static View row(View root, Predicate<Object> tag) {
        View[] found = {null};
        AppHost.waitFor("a row", () -> {
            for (RecyclerView list : lists(root, new ArrayList<>())) {
                RecyclerView.Adapter<?> adapter = list.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getItemCount() && found[0] == null; i++) {
                    list.scrollToPosition(i);
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    for (View v : recyclerRows(list)) if (tag.test(v.getTag())) found[0] = v;
                }
                if (found[0] != null) return true;
            }
            return false;
        });
        return found[0];
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) return out;
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) lists(group.getChildAt(i), out);
        }
        return out;
    }

    public static List<View> recyclerRows(RecyclerView recycler) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    /** The latest dialog on screen that holds this view. */
    public static Dialog dialogWith(int viewId) {
        Dialog[] found = {null};
        AppHost.waitFor("a dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found[0] = d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
            return found[0] != null;
        });
        return found[0];
    }

    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView v = text(group.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
