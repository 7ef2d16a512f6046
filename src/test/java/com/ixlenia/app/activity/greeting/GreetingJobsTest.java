/*
 * Robolectric tests that drive the greeting-text and cover pickers from the package gifting
 * screen. Each test boots the app and signs in, opens a picker with a click, and runs it with
 * AppHost.startNext. It then waits for the subject tabs to load, switches tab and picks a row.
 * Finally it hands the picker's result back with returnResult and checks the asking screen's
 * field. Driving comes from CartJobsTest's static helpers and CouponScreens.call. The local
 * helpers read the tab labels, the resumed pager page and that page's check boxes. Signed out,
 * neither picker opens and the login screen is started instead.
 */
package com.ixlenia.app.activity.greeting;

import static com.ixlenia.app.activity.cart.CartJobsTest.click;
import static com.ixlenia.app.activity.cart.CartJobsTest.find;
import static com.ixlenia.app.activity.cart.CartJobsTest.main;
import static com.ixlenia.app.activity.cart.CartJobsTest.returnResult;
import static com.ixlenia.app.activity.cart.CartJobsTest.tap;
import static com.ixlenia.app.activity.cart.CartJobsTest.text;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.cardpackage.model.PackageItem;
import com.ixlenia.app.activity.mine.coupon_share.SharePackageActivity;
import com.ixlenia.app.http.net.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The greeting text and cover pickers, their subject tabs, and the choice handed back
 * to the screen that asked (here the package gifting screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GreetingJobsTest {

    @Test
    public void greetingOfAnotherSubjectGoesBackToTheAsker() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // packageScreen lists the signed-in user's packages through the Api, so the login has to
        // come first.
        Activity asker = packageScreen();

        click(asker.findViewById(R.id.tv_change_greet));
        // The click only queues the picker's intent, and nothing of the picker exists until
        // startNext builds and runs it.
        Activity picker = AppHost.startNext();
        assertEquals(GreetingSelectorActivity.class, picker.getClass());
        // tabs() waits until at least one tab exists, so this compares the loaded subjects and not
        // an empty bar.
        assertEquals(List.of("生日祝福", "感恩", "爱情"), tabs(picker));
        // Waiting on a first-subject text shows the first page has loaded before the tab switch
        // below.
        AppHost.waitFor("the birthday greetings", () -> find(page(picker), "生日快乐！愿你被这个世界温柔以待。") != null);

        ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab 1 is the second subject, and its own text must appear once page() returns the newly
        // resumed page.
        AppHost.waitFor("the thanks greetings", () -> find(page(picker), "山长水远，心意从未迟到。") != null);
        // The first subject's text must be gone, which shows page() searches only the resumed page
        // and not every page the pager keeps.
        assertNull(find(page(picker), "生日快乐！愿你被这个世界温柔以待。"));
        // a tap on the label's text picks the whole row
        tap((View) find(page(picker), "山长水远，心意从未迟到。").getParent());

        // returnResult asserts that the picker finished itself after the tap, then passes its
        // result intent to the asker.
        returnResult(asker, picker);
        assertEquals("山长水远，心意从未迟到。", text(asker.getWindow().getDecorView(), R.id.et_greet_content));
    }

    @Test
    public void coverOfAnotherCategoryGoesBackToTheAsker() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        Activity asker = packageScreen();

        click(asker.findViewById(R.id.layout_select_theme));
        Activity picker = AppHost.startNext();
        // A click on layout_select_theme starts the cover picker, while tv_change_greet starts the
        // text picker.
        assertEquals(GreetingPicSelectorActivity.class, picker.getClass());
        assertEquals(List.of("生日", "节日", "简约"), tabs(picker));

        ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // the header line, then cv3 and cv4 of the festival category
        AppHost.waitFor("the festival covers", () -> boxes(page(picker)).size() == 2);
        // The header line is a text row with no check box, so it adds nothing to the two boxes
        // waited for above.
        assertTrue(find(page(picker), "选择一张您喜欢的背景图片") != null);
        // Index 1 is the second cover of the category, and its title is expected on the asker
        // after the hand-back.
        click(boxes(page(picker)).get(1));

        returnResult(asker, picker);
        assertEquals("新春快乐", text(asker.getWindow().getDecorView(), R.id.tv_theme));
    }

    /** The asker's current choice is shown checked; the others not. */
    @Test
    public void theCurrentChoiceIsChecked() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // open returns true when signed in and a picker is started, and its second argument names
        // the choice to show as checked.
        assertTrue(GreetingSelectorActivity.open(main(), "go2"));
        Activity greetings = AppHost.startNext();
        // Waiting for exactly two boxes means the rows are bound before their checked states are
        // read.
        AppHost.waitFor("the greetings", () -> boxes(page(greetings)).size() == 2);
        assertFalse(boxes(page(greetings)).get(0).isChecked());
        assertTrue(boxes(page(greetings)).get(1).isChecked());

        // main() builds a fresh MainActivity, so each picker starts from its own caller.
        assertTrue(GreetingPicSelectorActivity.open(main(), "cv1"));
        Activity covers = AppHost.startNext();
        AppHost.waitFor("the covers", () -> boxes(page(covers)).size() == 2);
        assertTrue(boxes(page(covers)).get(0).isChecked());
        assertFalse(boxes(page(covers)).get(1).isChecked());
    }

    /** Signed out: neither picker opens, the login screen does. */
    @Test
    public void thePickersAskForALogin() {
        AppHost.boot();
        Activity main = main();
        // Signed out, open returns false and starts LoginActivity instead of the picker.
        assertFalse(GreetingSelectorActivity.open(main, null));
        // getNextStartedActivity removes the intent from the queue, so the next check sees only
        // the second picker's login.
        assertEquals(LoginActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(GreetingPicSelectorActivity.open(main, null));
        assertEquals(LoginActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        // An empty queue proves that exactly two screens were started, both of them login.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The package gifting screen of u1's package, its default greeting loaded. */
    private static Activity packageScreen() {
        // This asks for page 1 with both filters empty and takes the first package of the list.
        PackageItem p1 = call(Api.getPackageListWithCoupon(1, "", "")).getData().list.get(0);
        SharePackageActivity.open(main(), p1);
        Activity screen = AppHost.startNext();
        // Waiting for a non-empty default greeting keeps a late load from overwriting the greeting
        // the test picks later.
        AppHost.waitFor("the default greeting", () -> text(screen.getWindow().getDecorView(), R.id.et_greet_content).length() > 0);
        return screen;
    }

    /** The tab labels, once the subjects are loaded. */
    private static List<String> tabs(Activity picker) {
        TabLayout tabs = picker.findViewById(R.id.tab_layout);
        // The tabs are filled after the subjects load, so reading them at once could return an
        // empty list.
        AppHost.waitFor("the tabs", () -> tabs.getTabCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
        return out;
    }

    /** The view of the pager's current page: the one page resumed (BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT). */
    private static View page(Activity picker) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed, so the first
        // resumed fragment with a view is that page.
        for (Fragment f : ((FragmentActivity) picker).getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getView() != null) return f.getView();
        }
        // Before any page is resumed, the pager view itself is searched, so callers still get a
        // view to wait on.
        return picker.findViewById(R.id.viewPager);
    }

    /** The rows' check boxes of a page, top to bottom. */
    private static List<CheckBox> boxes(View root) {
        // The walk is depth-first and pre-order, so boxes come in layout order, top to bottom in a
        // vertical list, and visibility is not checked.
        List<CheckBox> out = new ArrayList<>();
        if (root instanceof CheckBox) out.add((CheckBox) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(boxes(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
