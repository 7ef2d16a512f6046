/*
 * Drives the Mine tab and the account screens it opens, end to end under Robolectric, after
 * AppHost.boot and usually a login. Each test opens a screen, waits for the backend's answers to
 * show on it, then clicks through and checks the next started activity, the texts on screen, or
 * fields of the session's account. The helpers chain: a click queues a started intent on the
 * application, open or nextStarted pops that intent, and reopen builds a fresh copy of a screen to
 * confirm that a change outlived the screen it was made on. Text lookups walk the view tree and
 * skip invisible subtrees, so hidden rows never match.
 */
package com.ixlenia.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlenia.app.activity.city.CitySelectorActivity;
import com.ixlenia.app.activity.mine.address.AddressListActivity;
import com.ixlenia.app.activity.mine.address.NewAddressActivity;
import com.ixlenia.app.activity.mine.attention.AttentionStoreActivity;
import com.ixlenia.app.activity.mine.collection.CollectionListFragment;
import com.ixlenia.app.activity.mine.collection.CollectionProductActivity;
import com.ixlenia.app.activity.mine.collection.InvalidCollectListFragment;
import com.ixlenia.app.activity.mine.tracks.TracksActivity;
import com.ixlenia.app.activity.mine.message.CommentMessageListActivity;
import com.ixlenia.app.activity.mine.message.LikeMessageListActivity;
import com.ixlenia.app.activity.mine.message.MessageTypeListActivity;
import com.ixlenia.app.activity.mine.message.NotificationListActivity;
import com.ixlenia.app.activity.distribution.DistributionActivity;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.widget.HwToolbar2;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.setting.AboutActivity;
import com.ixlenia.app.activity.mine.setting.AccountSettingActivity;
import com.ixlenia.app.activity.mine.setting.UpdateNameActivity;
import com.ixlenia.app.dialog.AppUpgradeDialogActivity;
import com.ixlenia.app.dialog.ItemPickerDialog;
import com.ixlenia.app.dialog.PicturePickerDialog;
import com.ixlenia.app.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The Mine tab and the account's own screens: settings, about and upgrade, addresses, favourites,
 * followed stores, footprints, the message centre and distribution.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MineJobsTest {

    /**
     * R.id.rb_third picks the tab to show. setup() runs the activity through create, start and
     * resume, so the tab's views exist when this returns.
     */
    private static MainActivity openMineTab() {
        Intent intent = MainActivity.getOpenIntent(AppHost.app(), R.id.rb_third);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Pops the application's next started intent, so each call uses up one queued start. It fails
     * when nothing was started or the class differs, then builds the screen from that same intent
     * so its extras reach the activity.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("the app started no activity", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's requests to the backend come back. */
    private static void settle() {
        // Twenty rounds of 50 ms looper time plus 25 ms of real sleep give about 1 s of
        // main-looper time and 0.5 s of wall time. The real sleep lets answers produced off the
        // main thread post back before the next idle runs them.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interruption is not lost; the loop still runs
                // to the end.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The screen opened afresh, as its entry would open it. */
    private static <T extends Activity> T reopen(Class<T> type) {
        // A bare intent with no extras, unlike open, which reuses the intent the app started.
        return Robolectric.buildActivity(type, new Intent(AppHost.app(), type)).setup().get();
    }

    /**
     * The greedy ".*\." removes everything up to the last dot, so a class name ending in
     * ".login.LoginActivity" comes back as "LoginActivity". Like open, this pops the intent. It
     * returns null when nothing is queued.
     */
    private static String nextStarted() {
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * The wait's predicate result is not kept, so the fragment is looked up again once the wait
     * ends.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        AppHost.waitFor(type.getSimpleName(), () -> find(activity, type) != null);
        return find(activity, type);
    }

    /**
     * Only the activity's top-level fragments are searched, not child fragments; the first
     * instance in manager order wins, and null means none.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Looks the id up in the dialog's own window, not the activity's. getDialog() is null until
     * the dialog has been created, so call this only after dialog() has found the fragment.
     */
    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
    }

    /** The wheel settles as its window is drawn. */
    private static void draw(View view) {
        // The whole root view is drawn into an offscreen bitmap of the root's size. The root must
        // already be laid out, because createBitmap throws on a zero width or height.
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The view showing this text, found on the activity's window and its dialogs. */
    private static View text(View root, String text) {
        // Depth-first in child order, and the first match wins. Texts are trimmed before
        // comparing, so a label " 公司 " matches "公司".
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown under this view. */
    private static List<String> texts(View root) {
        // Pre-order, depth-first. EditTexts and buttons are TextViews too, and empty texts are
        // kept, so list positions stay stable for subList checks.
        List<String> texts = new java.util.ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View root, List<String> texts) {
        // An invisible or gone view hides its whole subtree.
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof TextView) texts.add(((TextView) root).getText().toString().trim());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), texts);
        }
    }

    /** Clicks the row (the nearest clickable view) that shows this text. */
    private static void clickText(Activity activity, String text) {
        // The failure message lists the visible texts so a missing label can be diagnosed.
        View view = text(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + AppHost.visibleTexts(activity), view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The nearest ancestor with a click listener takes the click, so clicking a label inside a
        // row runs the row's handler.
        view.performClick();
    }

    /** A finger's tap on the view's middle, and the time for a single tap to be confirmed. */
    private static void tap(View view) {
        // DOWN at time 0 and UP at 50 ms on the centre. The 500 ms idle is longer than the
        // platform's default double-tap timeout of 300 ms, so a gesture detector's delayed
        // single-tap confirmation gets to run.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static boolean shows(Activity activity, String text) {
        // An exact, whole-text match against the visible texts, not a substring match.
        return AppHost.visibleTexts(activity).contains(text);
    }

    /**
     * Both the badge "4" and the favourite count "2" must arrive before the order of the header
     * texts is checked.
     */
    @Test
    public void mineTabShowsTheAccountAndOpensItsScreens() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        MainActivity main = openMineTab();
        // the badge and the counts come from two requests
        AppHost.waitFor("the message badge and the counts", () -> shows(main, "4")
                && "2".equals(((TextView) main.findViewById(R.id.tv_collect_num)).getText().toString()));
        // Only the first nine texts are compared. Their order is the header's layout order:
        // settings, name, masked phone, then each count before its label.
        List<String> texts = AppHost.visibleTexts(main);
        // name, masked phone, 1 package, 2 favourites, 1 followed store
        assertEquals(texts.toString(), List.of("设置", "林小满", "138****0001", "1", "卡包", "2", "收藏", "1", "关注店铺"),
                texts.subList(0, 9));
        // This account is not a distributor, so the distribution entry stays hidden.
        assertFalse(shows(main, "分销中心"));

        // ids and screens are parallel arrays, paired by index. layout_account and layout_timeline
        // both lead to UserTimeLineActivity.
        int[] ids = {R.id.tv_setting, R.id.layout_account, R.id.layout_package, R.id.layout_collect,
                R.id.layout_attention, R.id.layout_order_wait_pay, R.id.layout_coupon, R.id.layout_gift_notify,
                R.id.layout_message, R.id.layout_timeline, R.id.layout_tracks, R.id.layout_address};
        String[] screens = {"AccountSettingActivity", "UserTimeLineActivity", "PackageListActivity",
                "CollectionProductActivity", "AttentionStoreActivity", "OrderListActivity", "CouponListActivity",
                "GiftNotifyListActivity", "MessageTypeListActivity", "UserTimeLineActivity", "TracksActivity",
                "AddressListActivity"};
        // nextStarted pops one intent per click, so each assertion sees only the start caused by
        // its own click.
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i], nextStarted());
        }
    }

    /**
     * Without a login, each of these six entries starts LoginActivity instead of its screen.
     */
    @Test
    public void loggedOutTheEntriesOpenLogin() {
        AppHost.boot();
        MainActivity main = openMineTab();
        assertTrue(shows(main, "登录/注册"));
        for (int id : new int[]{R.id.layout_account, R.id.tv_setting, R.id.layout_collect, R.id.layout_address,
                R.id.layout_message, R.id.layout_tracks}) {
            main.findViewById(id).performClick();
            assertEquals("LoginActivity", nextStarted());
        }
    }

    /**
     * The account starts out with "女", so each step's change can be told apart from the start
     * state.
     */
    @Test
    public void settingsChangeSexNameAndAvatarThenLogOut() throws Exception {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        openMineTab().findViewById(R.id.tv_setting).performClick();
        AccountSettingActivity settings = open(AccountSettingActivity.class);
        assertTrue(shows(settings, "女"));

        settings.findViewById(R.id.ll_mine_sex).performClick();
        ItemPickerDialog sex = dialog(settings, ItemPickerDialog.class);
        // a tap on the row above "女" turns the wheel to "男"
        View wheel = sex.getDialog().findViewById(R.id.picker_view);
        // Half the height less a fifth of it: a 500 px wheel is touched at y = 250 − 100 = 150, a
        // fifth above the centre.
        float y = wheel.getHeight() / 2f - wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        // One second of looper time lets the wheel's scroll run out before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(wheel);
        draw(wheel);
        // The value confirmed is whatever the wheel rests on after the two draws.
        click(sex, R.id.tv_ok);
        AppHost.waitFor("the new sex", () -> shows(settings, "男"));
        // The account stores sex as a code; choosing "男" saves "1".
        assertEquals("1", SessionManager.getInstance().mAccount.sex);

        settings.findViewById(R.id.ll_mine_name).performClick();
        UpdateNameActivity name = open(UpdateNameActivity.class);
        ((android.widget.EditText) name.findViewById(R.id.et_account)).setText("小 满");
        name.findViewById(R.id.tv_name_confirm).performClick();
        // A name that contains a space is rejected with a toast and the screen stays open.
        assertEquals("昵称不符合", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        ((android.widget.EditText) name.findViewById(R.id.et_account)).setText("小满");
        // The second click, after the looper idle, saves a valid name; the wait needs both the new
        // session name and the screen finishing.
        name.findViewById(R.id.tv_name_confirm).performClick();
        AppHost.waitFor("the name saved", () -> "小满".equals(SessionManager.getInstance().mAccount.userName)
                && name.isFinishing());

        // avatar: a camera and a crop app are installed; each writes its picture
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        // A camera activity with an ACTION_IMAGE_CAPTURE filter and DEFAULT category is registered
        // so the app's camera intent resolves to a handler.
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter cameraFilter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(camera, cameraFilter);
        ComponentName crop = new ComponentName("com.example.camera", "com.example.camera.Crop");
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter cropFilter = new IntentFilter("com.android.camera.action.CROP");
        cropFilter.addCategory(Intent.CATEGORY_DEFAULT);
        cropFilter.addDataType("image/*");
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(crop, cropFilter);

        settings.findViewById(R.id.ll_mine_photo).performClick();
        PicturePickerDialog picker = dialog(settings, PicturePickerDialog.class);
        click(picker, R.id.btn_camera);
        // The camera request is handled first, then the crop. The inner loop skips starts that
        // carry other actions until it finds the expected one, and fails if the queue runs out.
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, "com.android.camera.action.CROP"}) {
            ShadowActivity.IntentForResult request;
            do {
                request = shadowOf(settings).getNextStartedActivityForResult();
                assertNotNull(action, request);
            } while (!action.equals(request.intent.getAction()));
            // EXTRA_OUTPUT is where the app expects the picture to be written.
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // the provider's "cache" root is the app's cache folder
            File file = new File(AppHost.app().getCacheDir(), output.getPath().substring("/cache/".length()));
            // Writes a real 50×50 PNG so the file at the output URI holds a decodable image.
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The result carries an empty intent; the picture is passed only through the file.
            shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        }
        // before is dereferenced inside the wait, so the logged-in account must already have a
        // non-null headPic.
        String before = SessionManager.getInstance().mAccount.headPic;
        // the account is saved on the request's thread; its answer ends with the loading dialog gone
        AppHost.waitFor("the new avatar", () -> !before.equals(SessionManager.getInstance().mAccount.headPic)
                && !ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.tv_exit_login).performClick();
        // Logout shows up as the session's account no longer being logged in; the settings screen
        // also finishes.
        AppHost.waitFor("logged out", () -> !SessionManager.getInstance().mAccount.isLogin());
        assertTrue(settings.isFinishing());
    }

    /**
     * Opens About through Mine and Settings, as a user would.
     */
    @Test
    public void aboutChecksForAnUpgradeThatCanBeIgnoredOrTaken() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        openMineTab().findViewById(R.id.tv_setting).performClick();
        open(AccountSettingActivity.class).findViewById(R.id.tv_about_app).performClick();
        AboutActivity about = open(AboutActivity.class);
        about.findViewById(R.id.layout_check_version).performClick();
        // peek leaves the intent queued, so open can pop it next.
        AppHost.waitFor("the upgrade dialog", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        AppUpgradeDialogActivity upgrade = open(AppUpgradeDialogActivity.class);
        assertTrue(AppHost.visibleTexts(upgrade).toString(), shows(upgrade, "最新版本号：1.0.3"));
        // no market app here: the vendor's download page opens in the browser
        upgrade.findViewById(R.id.tv_ok).performClick();
        // The upgrade screen's own start queue is read, not the application's.
        Intent market = shadowOf(upgrade).getNextStartedActivity();
        assertEquals("https://www.vendor.example/client", market.getDataString());

        // ignoring the version keeps the silent check (the home screen's) quiet
        about.findViewById(R.id.layout_check_version).performClick();
        AppHost.waitFor("the upgrade dialog", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        AppUpgradeDialogActivity again = open(AppUpgradeDialogActivity.class);
        again.findViewById(R.id.tv_cancel).performClick();
        assertTrue(again.isFinishing());
        // false runs the silent check. settle gives its request time to answer, and the empty
        // queue shows that the ignored version opened no dialog.
        AppUpgradeDialogActivity.checkUpgrade(false);
        settle();
        assertEquals(null, shadowOf(AppHost.app()).getNextStartedActivity());
    }

    /**
     * The book already holds one address; a new one is added, edited and then removed.
     */
    @Test
    public void addressBookAddsEditsAndDeletes() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        openMineTab().findViewById(R.id.layout_address).performClick();
        AddressListActivity list = open(AddressListActivity.class);
        AppHost.waitFor("the addresses", () -> shows(list, "林妈妈"));
        assertTrue(shows(list, "福建省厦门市思明区鹭江街道鹭江道100号2号楼1203"));

        // add: name, phone, region from the city picker, detail, no tag (the row shows a coloured initial)
        list.findViewById(R.id.tv_add_address).performClick();
        NewAddressActivity add = open(NewAddressActivity.class);
        AppHost.waitFor("the tags", () -> shows(add, "公司"));
        ((EditText) add.findViewById(R.id.et_name)).setText("周同学");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1390000002");
        add.findViewById(R.id.tv_address).performClick();
        // CitySelector is started for a result. Its answer is a comma-separated "location", here
        // province, city and district.
        Intent city = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CitySelectorActivity.class.getName(), city.getComponent().getClassName());
        shadowOf(add).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("location", "福建省,厦门市,集美区"));
        ((EditText) add.findViewById(R.id.et_address_detail)).setText("集美大学");
        HwToolbar2 toolbar = add.findViewById(R.id.tb_location);
        toolbar.menuText.performClick();
        // The ten-digit phone number is rejected with this toast; the eleven-digit one set next
        // passes.
        assertEquals("请输正确的联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000022");
        toolbar.menuText.performClick();
        AppHost.waitFor("saved", add::isFinishing);
        // Robolectric does not pass results between activities built separately, so the add
        // screen's result code and intent are handed to the list by hand, with the list's pending
        // request.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppHost.waitFor("the new address", () -> shows(list, "周同学"));
        // The region parts and the detail are joined with no separators.
        assertTrue(shows(list, "福建省厦门市集美区集美大学"));
        // With no tag, the row shows the name's first character.
        assertTrue(shows(list, "周"));

        // edit the new one: give it the tag "公司" and a city without districts
        View added = text(list.getWindow().getDecorView(), "周同学");
        while (added.getParent() != list.findViewById(R.id.rv_address)) added = (View) added.getParent();
        added.findViewById(R.id.cl_customer).performClick();
        NewAddressActivity edit = open(NewAddressActivity.class);
        AppHost.waitFor("the tags", () -> shows(edit, "公司"));
        ((EditText) edit.findViewById(R.id.et_name)).setText("周老师");
        // The tag is chosen with a real touch sequence rather than performClick.
        tap(text(edit.getWindow().getDecorView(), "公司"));
        edit.findViewById(R.id.tv_address).performClick();
        // A two-part location: province and city with no district.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("location", "福建省,厦门市"));
        ((HwToolbar2) edit.findViewById(R.id.tb_location)).menuText.performClick();
        AppHost.waitFor("saved", edit::isFinishing);
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppHost.waitFor("the edited address", () -> shows(list, "周老师"));
        assertTrue(AppHost.visibleTexts(list).toString(), shows(list, "公司"));
        // With no district, the shown address is province, city and detail.
        assertTrue(shows(list, "福建省厦门市集美大学"));

        // delete it
        View row = text(list.getWindow().getDecorView(), "周老师");
        while (row.getParent() != list.findViewById(R.id.rv_address)) row = (View) row.getParent();
        // The delete button of that row only; reopening below checks that the backend dropped it.
        row.findViewById(R.id.tv_delete).performClick();
        AppHost.waitFor("deleted", () -> !shows(list, "周老师"));
        AddressListActivity again = reopen(AddressListActivity.class);
        AppHost.waitFor("the addresses", () -> shows(again, "林妈妈"));
        assertFalse(shows(again, "周老师"));
    }

    /**
     * Both the valid and the invalid favourites show on the first tab at first.
     */
    @Test
    public void favouritesListValidAndInvalidRemoveSeveralAndOpenAProduct() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        openMineTab().findViewById(R.id.layout_collect).performClick();
        CollectionProductActivity favourites = open(CollectionProductActivity.class);
        // each tab loads its own list
        AppHost.waitFor("the favourites", () -> shows(favourites, "桂花乌龙茶") && shows(favourites, "永生玫瑰礼盒"));
        assertTrue(shows(favourites, "永生玫瑰礼盒"));
        // "已失效" labels the item that is no longer valid.
        assertTrue(shows(favourites, "已失效"));

        // Clicking the valid product opens its detail screen.
        clickText(favourites, "永生玫瑰礼盒");
        assertEquals("ProductDetailActivity", nextStarted());

        // the invalid tab
        ((ViewPager) favourites.findViewById(R.id.viewPager)).setCurrentItem(1);
        InvalidCollectListFragment invalid = find(favourites, InvalidCollectListFragment.class);
        AppHost.waitFor("the invalid tab", () -> texts(invalid.getView()).contains("桂花乌龙茶"));
        assertFalse(texts(invalid.getView()).contains("永生玫瑰礼盒"));
        ((ViewPager) favourites.findViewById(R.id.viewPager)).setCurrentItem(0);

        // manage, check all, delete
        HwToolbar2 toolbar = favourites.findViewById(R.id.toolbar);
        // The toolbar menu puts the list in manage mode, which shows the select-all box and
        // delete.
        toolbar.menuText.performClick();
        ((CheckBox) favourites.findViewById(R.id.checkbox_all)).setChecked(true);
        favourites.findViewById(R.id.tv_delete).performClick();
        // An exact class match rather than isInstance, so fragments of subclasses are skipped.
        View all = favourites.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == CollectionListFragment.class).findFirst().get().getView();
        // "暂无数据" is the empty-list text shown once every item is removed.
        AppHost.waitFor("removed", () -> texts(all).contains("暂无数据"));
        assertFalse(texts(all).contains("永生玫瑰礼盒"));
        assertFalse(texts(all).contains("桂花乌龙茶"));
        // A fresh screen and a settle show that the removal reached the backend.
        CollectionProductActivity again = reopen(CollectionProductActivity.class);
        settle();
        assertFalse(shows(again, "桂花乌龙茶"));
    }

    @Test
    public void followedStoresListUnfollowAndOpenAStore() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        openMineTab().findViewById(R.id.layout_attention).performClick();
        AttentionStoreActivity stores = open(AttentionStoreActivity.class);
        // The first followed store opens StoreActivity when clicked.
        AppHost.waitFor("the stores", () -> shows(stores, "花语时光"));
        clickText(stores, "花语时光");
        assertEquals("StoreActivity", nextStarted());

        View row = text(stores.getWindow().getDecorView(), "花语时光");
        while (row.getParent() != stores.findViewById(R.id.recycler_view)) row = (View) row.getParent();
        row.findViewById(R.id.tv_delete).performClick();
        AppHost.waitFor("unfollowed", () -> !shows(stores, "花语时光"));
        AttentionStoreActivity again = reopen(AttentionStoreActivity.class);
        settle();
        assertFalse(shows(again, "花语时光"));
    }

    @Test
    public void footprintsGroupedByDayAndCleared() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        openMineTab().findViewById(R.id.layout_tracks).performClick();
        TracksActivity tracks = open(TracksActivity.class);
        // Either price showing means the list has loaded.
        AppHost.waitFor("the footprints", () -> shows(tracks, "168.0") || shows(tracks, "368.0"));
        // newest day first, each day with its products
        List<String> days = AppHost.visibleTexts(tracks);
        // The "368.0" product is listed before the "169.0" one, the newer day first. Both must be
        // on screen, since indexOf gives −1 for a missing text.
        assertTrue(days.toString(), days.indexOf("368.0") < days.indexOf("169.0"));
        // Exactly two day headers in the yyyy-MM-dd form, one per day.
        assertEquals(days.toString(), 2, days.stream().filter(t -> t.matches("\\d{4}-\\d{2}-\\d{2}")).count());

        tracks.findViewById(R.id.tv_clear).performClick();
        // Clearing asks for confirmation in a TipsDialog before anything is removed.
        TipsDialog confirm = dialog(tracks, TipsDialog.class);
        click(confirm, R.id.tv_ok);
        AppHost.waitFor("cleared", () -> !shows(tracks, "368.0"));
        TracksActivity again = reopen(TracksActivity.class);
        settle();
        assertFalse(shows(again, "368.0"));
    }

    @Test
    public void messageCentreCountsUnreadAndEachItemOpensWhatItNames() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        openMineTab().findViewById(R.id.layout_message).performClick();
        MessageTypeListActivity centre = open(MessageTypeListActivity.class);
        AppHost.waitFor("the counts", () -> shows(centre, "新的通知消息"));
        // The first four texts are skipped. Each type shows its title, a preview line and, when
        // there are unread items, their count; with no system messages there is no count.
        List<String> rows = AppHost.visibleTexts(centre);
        assertEquals(rows.toString(), List.of("新的评论", "新的评论", "1", "收到的点赞", "收到的点赞", "1", "通知消息",
                "新的通知消息", "2", "系统消息", "暂无系统消息"), rows.subList(4, rows.size()));

        clickText(centre, "通知消息");
        NotificationListActivity notices = open(NotificationListActivity.class);
        AppHost.waitFor("the notices", () -> shows(notices, "订单已发货"));
        // A shipped-order notice opens its transport info; a gift reminder opens the gift list.
        clickText(notices, "订单已发货");
        assertEquals("TransportInfoActivity", nextStarted());
        clickText(notices, "送礼提醒");
        assertEquals("GiftNotifyListActivity", nextStarted());

        // The centre stays open under each list, so its rows can still be clicked.
        clickText(centre, "新的评论");
        CommentMessageListActivity comments = open(CommentMessageListActivity.class);
        AppHost.waitFor("the comments", () -> shows(comments, "陈一帆：叔叔一定很开心"));
        clickText(comments, "陈一帆：叔叔一定很开心");
        assertEquals("TimeLineDetailActivity", nextStarted());

        clickText(centre, "收到的点赞");
        LikeMessageListActivity likes = open(LikeMessageListActivity.class);
        AppHost.waitFor("the likes", () -> shows(likes, "陈一帆 赞了你的动态"));
        clickText(likes, "陈一帆 赞了你的动态");
        assertEquals("TimeLineDetailActivity", nextStarted());

        // System messages use the same list screen as notices.
        clickText(centre, "系统消息");
        NotificationListActivity system = open(NotificationListActivity.class);
        AppHost.waitFor("the system messages", () -> shows(system, "欢迎来到盒物，挑一份礼物送给在乎的人吧！"));

        // read now: the centre shows no unread notices
        MessageTypeListActivity again = reopen(MessageTypeListActivity.class);
        // The notices were read, so a fresh centre shows the no-unread text instead of a count.
        AppHost.waitFor("the counts", () -> shows(again, "暂无通知消息"));
    }

    @Test
    public void distributionShowsForADistributorOnly() {
        AppHost.boot();
        // This second account is a distributor, so the entry and its earnings appear.
        AppHost.login("13800000002", "123456");
        MainActivity main = openMineTab();
        AppHost.waitFor("the distribution entry", () -> shows(main, "分销中心"));
        assertTrue(shows(main, "收益¥ 628.20"));
        main.findViewById(R.id.layout_distribution).performClick();
        DistributionActivity distribution = open(DistributionActivity.class);
        // The whole visible text list is compared exactly: the title and then the three amounts.
        assertEquals(List.of("分销系统", "6888.20", "626.20", "628.20"), AppHost.visibleTexts(distribution));
    }
}
