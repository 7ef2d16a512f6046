/*
 * Tests the card packages of the logged-in account through the shared CouponScreens helpers.
 * Screens are opened from main(), rows are found by the item stored in their tag, and results are
 * checked both on screen and by calling the Api directly with call. Every test uses package "p1",
 * which holds coupons "c3" and "c4".
 */
package com.ixlenia.app.activity.mine.cardpackage;

import static com.ixlenia.app.activity.mine.coupon.CouponScreens.assertStarted;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.call;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.couponRow;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.dialogWith;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.ids;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.main;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.pickFirstAddress;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.cardpackage.model.PackageItem;
import com.ixlenia.app.activity.mine.coupon_share.SharePackageActivity;
import com.ixlenia.app.activity.order.OrderListActivity;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.widget.IconTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * My card packages (list, rename, unpack, send) and the coupons inside one.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageJobsTest {

    /** The package's row on the first tab ("全部"); the next tab, loaded beside it, lists it too. */
    private static View packageRow(Activity activity, String id) {
        // The fragment's view exists only after its tab is created, so the wait comes before the
        // row search. Each call searches again, so a row rebound after a change is found anew.
        PackageListFragment all = ((PackageListActivity) activity).mFragmentList.get(0);
        AppHost.waitFor("the first tab", () -> all.getView() != null);
        return row(all.getView(), tag -> tag instanceof PackageItem && id.equals(((PackageItem) tag).id));
    }

    @Test
    public void renameAndUnpackAPackage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        PackageListActivity.open(main());
        Activity list = AppHost.startNext();
        View row = packageRow(list, "p1");
        // The package holds two coupons.
        assertEquals("共2张", ((TextView) row.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("下午茶礼包", ((IconTextView) row.findViewById(R.id.tv_bag_name)).mContentTextView.getText().toString());

        row.findViewById(R.id.tv_bag_name).performClick();
        // The rename dialog is the one holding the name field.
        Dialog rename = dialogWith(R.id.et_card_name);
        ((EditText) rename.findViewById(R.id.et_card_name)).setText("同事的下午茶");
        rename.findViewById(R.id.tv_ok).performClick();
        // The row is looked up on every check because the list rebinds after the rename.
        AppHost.waitFor("the new name", () -> "同事的下午茶".equals(((IconTextView) packageRow(list, "p1").findViewById(R.id.tv_bag_name)).mContentTextView.getText().toString()));

        packageRow(list, "p1").findViewById(R.id.tv_open).performClick();
        // Once unpacked, the package list reports a total of 0.
        AppHost.waitFor("the package gone", () -> call(Api.getPackageList()).getData().total == 0);
        // Unpacked: its coupons can be managed one by one again.
        assertTrue(ids(call(Api.getCouponList(1, 1, "0")).getData().list).containsAll(List.of("c3", "c4")));
    }

    @Test
    public void sendAPackageOpensTheActivityScreen() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        PackageListActivity.open(main());
        Activity list = AppHost.startNext();
        // The send button reads "赠送" before sending and "赠送中" while the package is being given.
        View send = packageRow(list, "p1").findViewById(R.id.tv_send);
        assertEquals("赠送", ((TextView) send).getText().toString());
        send.performClick();
        assertStarted(SharePackageActivity.class);
        Activity create = AppHost.startNext();
        // The default greeting fills in after the screen loads, and the recipient is set only
        // after that.
        AppHost.waitFor("the default greeting", () -> ((EditText) create.findViewById(R.id.et_greet_content)).getText().length() > 0);
        ((EditText) create.findViewById(R.id.et_send_object)).setText("同事们");
        create.findViewById(R.id.btn_send).performClick();
        AppHost.waitFor("the package giving", () -> "赠送中".equals(((TextView) packageRow(list, "p1").findViewById(R.id.tv_send)).getText().toString()));
    }

    @Test
    public void useACouponInsideAPackage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // The package's id and name are passed; the last argument is empty.
        PackageCouponListActivity.open(main(), "p1", "下午茶礼包", "");
        Activity coupons = AppHost.startNext();
        couponRow(coupons, "c3").findViewById(R.id.tv_userself).performClick();
        // Using the coupon yourself asks for a delivery address, and the first one is picked.
        pickFirstAddress();

        assertStarted(OrderListActivity.class);
        // A used coupon's status becomes "2".
        assertEquals("2", call(Api.getCouponDetail("c3")).getData().status);
    }

    @Test
    public void moveACouponOutOfAPackage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        PackageCouponListActivity.open(main(), "p1", "下午茶礼包", "");
        PackageCouponListActivity coupons = (PackageCouponListActivity) AppHost.startNext();
        // The toolbar menu opens the manager inside fragment_container, where a coupon is selected
        // and then removed from the package.
        coupons.mToolbar.menuText.performClick();
        View manager = coupons.findViewById(R.id.fragment_container);
        row(manager, tag -> tag instanceof com.ixlenia.app.activity.mine.coupon.model.CouponItem
                && "c4".equals(((com.ixlenia.app.activity.mine.coupon.model.CouponItem) tag).id)).performClick();
        manager.findViewById(R.id.tv_remove_credit).performClick();

        // Only c3 remains in p1 after c4 is moved out.
        AppHost.waitFor("c4 moved out", () -> ids(call(Api.getCouponList4Package(1, "", "p1", "")).getData().list).equals(List.of("c3")));
    }
}
