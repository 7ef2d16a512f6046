/*
 * Drives the gift reminder screens end to end under Robolectric. Each test boots the app host and
 * logs in the same account. It then opens a screen through its static open method or a push
 * payload, taps views, and waits for the expected texts before checking the backend with Api calls
 * made through call. The helpers keep no state of their own. They read and consume the app's queue
 * of started activities, and memo searches every year group of the list returned for argument 1.
 * Saves and deletes go back to the list only after their backend call, so next waits until a start
 * is actually queued before building it.
 */
package com.ixlenia.app.activity.mine.giftnotify;

import static com.ixlenia.app.activity.cart.CartJobsTest.click;
import static com.ixlenia.app.activity.cart.CartJobsTest.dialog;
import static com.ixlenia.app.activity.cart.CartJobsTest.find;
import static com.ixlenia.app.activity.cart.CartJobsTest.main;
import static com.ixlenia.app.activity.cart.CartJobsTest.text;
import static com.ixlenia.app.activity.mine.coupon.CouponScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.cart.ShoppingCartActivity;
import com.ixlenia.app.activity.mine.giftnotify.model.GiftNotifyItem;
import com.ixlenia.app.activity.mine.giftnotify.model.GiftNotifyResult;
import com.ixlenia.app.dialog.ItemPickerDialog;
import com.ixlenia.app.dialog.LunarDatePickerDialog;
import com.ixlenia.app.getui.GeTuiPushActivity;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.wheelview.NumberPickerView5;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The gift reminder list with its local countdown, new and edited reminders with the
 * wheel and date pickers, the detail (also from a push) with its delete and suggested gifts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GiftNotifyJobsTest {

    @Test
    public void reminderListCountsDownLocally() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // openList returns only after the 40天后 row is shown, so the texts read below come from a
        // loaded list.
        Activity list = openList();
        List<String> texts = AppHost.visibleTexts(list);
        // Countdowns are computed against today's date, so the expected texts are derived the same
        // way: the 父母 reminder twelve days ahead must read 12天后 and show that day as yyyy-MM-dd.
        assertTrue(texts.toString(), texts.containsAll(List.of("公历", "父母", "生日", "给妈妈准备鲜花和蛋糕", "12天后",
                "朋友", "纪念日", "40天后", new LocalDate().plusDays(12).toString("yyyy-MM-dd"))));
        // The year header is the year of that day, which is next year when the test runs within
        // the last twelve days of December.
        assertTrue(texts.contains(new LocalDate().plusDays(12).getYear() + "年"));

        // a row opens its reminder
        click((View) find(list.getWindow().getDecorView(), "父母").getParent());
        // The text view's parent is the clickable row, and startNext builds the activity the tap
        // queued.
        Activity detail = AppHost.startNext();
        assertEquals(GiftNotifyDetailActivity.class, detail.getClass());
        // The detail gets the reminder id in the str-giftNotifyId extra, and m1 is the id of the
        // 父母 reminder in the backend's seed data.
        assertEquals("m1", detail.getIntent().getStringExtra("str-giftNotifyId"));
    }

    @Test
    public void newLunarReminderFromTheList() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        Activity list = openList();
        click(list.findViewById(R.id.tv_add_notify));
        NewGiftNotifyActivity create = (NewGiftNotifyActivity) AppHost.startNext();
        // The remind-day options appear some time after the form opens, so the wheels are used
        // only once 提前3天 is on screen.
        AppHost.waitFor("the remind times", () -> find(create.getWindow().getDecorView(), "提前3天") != null);

        // the object and reason wheels: a tap on a row below the middle one picks it
        click(create.findViewById(R.id.layout_object));
        // The wheel opens on its first entry, so one row below the middle picks the second entry,
        // 爱人; two rows below on the reason wheel gives 节日.
        pickRow(dialog(create, ItemPickerDialog.class), R.id.picker_view, 1);
        assertEquals("爱人", text(create.getWindow().getDecorView(), R.id.tv_object));
        click(create.findViewById(R.id.layout_reason));
        pickRow(dialog(create, ItemPickerDialog.class), R.id.picker_view, 2);
        assertEquals("节日", text(create.getWindow().getDecorView(), R.id.tv_reason));

        // the date: the first day allowed (tomorrow), lunar
        click(create.findViewById(R.id.layout_notify_time));
        LunarDatePickerDialog date = dialog(create, LunarDatePickerDialog.class);
        // The dialog opens with radio1 checked; tapping radio2 switches it to lunar, which the
        // saved item records as dateType 2.
        assertTrue(((android.widget.RadioButton) date.getView().findViewById(R.id.radio1)).isChecked());
        click(date.getView().findViewById(R.id.radio2));
        click(date.getView().findViewById(R.id.tv_ok));
        // OK with the date wheels untouched keeps the first day allowed, tomorrow, which the list
        // later shows as 1天后.
        String tomorrow = new LocalDate().plusDays(1).toString("yyyy-MM-dd");
        assertEquals(tomorrow, text(create.getWindow().getDecorView(), R.id.tv_time));

        // Tapping both remind days selects them, and the backend item must then hold isCustom "1"
        // and customDates "3,7".
        click(find(create.getWindow().getDecorView(), "提前3天"));
        click(find(create.getWindow().getDecorView(), "提前7天"));
        ((EditText) create.findViewById(R.id.et_content)).setText("买月饼");
        click(create.findViewById(R.id.tv_save));

        // The list is started again only after the save call returns, so next waits for that start
        // instead of reading the queue at once.
        Activity again = next();
        assertEquals(GiftNotifyListActivity.class, again.getClass());
        AppHost.waitFor("the new reminder", () -> AppHost.visibleTexts(again).containsAll(List.of("爱人", "农历", "1天后", "买月饼")));
        // memo reads the backend directly, so the saved fields are checked apart from what the
        // list renders.
        GiftNotifyItem saved = memo("爱人");
        assertEquals(2, saved.dateType);
        assertEquals("节日", saved.giftReason);
        assertEquals("1", saved.isCustom);
        assertEquals("3,7", saved.customDates);
    }

    /** A push with typeCode 10 opens the reminder; its menu edits it, the suggested gifts lead to the basket. */
    @Test
    public void reminderFromAPushEditedAndItsGifts() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // fromPush waits for 倒计时12天 because m1 is the reminder with a known countdown.
        GiftNotifyDetailActivity detail = fromPush("m1");
        // Object and reason are joined in one text, with a newline before the calendar label and
        // the date.
        assertTrue(AppHost.visibleTexts(detail).containsAll(List.of("倒计时12天",
                "父母生日\n公历:" + new LocalDate().plusDays(12).toString("yyyy-MM-dd"), "备注:  给妈妈准备鲜花和蛋糕")));
        AppHost.waitFor("the suggested gifts", () -> AppHost.visibleTexts(detail).containsAll(List.of("芒果慕斯蛋糕", "向日葵鲜花花束")));

        // The toolbar's menu icon opens the same form, filled in with this reminder, for editing.
        click(((HwToolbar) detail.findViewById(R.id.toolbar)).menuIcon);
        NewGiftNotifyActivity edit = (NewGiftNotifyActivity) AppHost.startNext();
        assertEquals("父母", text(edit.getWindow().getDecorView(), R.id.tv_object));
        assertEquals("给妈妈准备鲜花和蛋糕", text(edit.getWindow().getDecorView(), R.id.et_content));
        AppHost.waitFor("the remind times", () -> find(edit.getWindow().getDecorView(), "提前1天") != null);
        // the reason wheel opens on the current reason (生日, the first): one row down is 纪念日
        click(edit.findViewById(R.id.layout_reason));
        pickRow(dialog(edit, ItemPickerDialog.class), R.id.picker_view, 1);
        // Only the reason changes, so the object and the remark must come through the save
        // unchanged, as the backend checks below confirm.
        click(edit.findViewById(R.id.tv_save));
        Activity list = next();
        assertEquals(GiftNotifyListActivity.class, list.getClass());
        AppHost.waitFor("the edited reminder", () -> AppHost.visibleTexts(list).contains("给妈妈准备鲜花和蛋糕"));
        // The reminder is fetched again by its id, so the edit is confirmed on the backend and not
        // only through the list text.
        GiftNotifyItem saved = call(Api.getGiftNotifyDetail("m1")).getData();
        assertEquals("纪念日", saved.giftReason);
        assertEquals("父母", saved.giftObject);

        // Clearing the queue makes getNextStartedActivity below return the start caused by the
        // gift tap, not one left over from the edit and save.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        // The detail screen is still alive under the form and the list, so its suggested gifts can
        // be tapped after the edit.
        View gift = find(detail.getWindow().getDecorView(), "芒果慕斯蛋糕");
        while (!(gift.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) gift = (View) gift.getParent();
        // The tap goes to the item view, the RecyclerView's direct child that the loop climbed to,
        // rather than to the text view inside it.
        click(gift);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Saving an edit without touching the remind days keeps the days the reminder had. */
    @Test
    public void anEditKeepsTheReminderDays() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // A reminder twenty days ahead, dateType 1, with remind days 3 and 7 turned on.
        createTeacherReminder(1, new LocalDate().plusDays(20), "1", "3,7");

        // open returns true once it has started the form, and passing the item from memo opens the
        // form for editing instead of creating.
        assertTrue(NewGiftNotifyActivity.open(main(), memo("老师")));
        NewGiftNotifyActivity edit = (NewGiftNotifyActivity) AppHost.startNext();
        AppHost.waitFor("the remind times", () -> find(edit.getWindow().getDecorView(), "提前3天") != null);
        // Save is pressed without touching the remind days, so the form has to carry 3 and 7 over
        // from the item.
        click(edit.findViewById(R.id.tv_save));
        assertEquals(GiftNotifyListActivity.class, next().getClass());
        assertEquals("3,7", memo("老师").customDates);
    }

    @Test
    public void deleteFromTheDetail() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        GiftNotifyDetailActivity detail = fromPush("m1");
        // The test confirms no dialog here: the delete tap alone removes the reminder and leads
        // back to the list.
        click(detail.findViewById(R.id.tv_delete));
        Activity list = next();
        assertEquals(GiftNotifyListActivity.class, list.getClass());
        // 朋友 showing means the list has loaded, so the missing 父母 row is checked against loaded
        // rows.
        AppHost.waitFor("the list", () -> AppHost.visibleTexts(list).contains("朋友"));
        assertFalse(AppHost.visibleTexts(list).contains("父母"));
        assertNull(memo("父母"));
    }

    /** The form's checks in order, each with its message, before any call. */
    @Test
    public void aNewReminderNeedsObjectReasonAndDate() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // Null opens an empty form for a new reminder.
        assertTrue(NewGiftNotifyActivity.open(main(), null));
        NewGiftNotifyActivity create = (NewGiftNotifyActivity) AppHost.startNext();
        AppHost.waitFor("the remind times", () -> find(create.getWindow().getDecorView(), "提前3天") != null);
        click(create.findViewById(R.id.tv_save));
        // Each save shows the message for the first missing field, in the order object, reason,
        // date.
        assertEquals("请选择送礼对象", ShadowToast.getTextOfLatestToast());
        click(create.findViewById(R.id.layout_object));
        // OK with the wheel untouched takes its first entry, 父母.
        click(dialog(create, ItemPickerDialog.class).getView().findViewById(R.id.tv_ok));
        assertEquals("父母", text(create.getWindow().getDecorView(), R.id.tv_object));
        click(create.findViewById(R.id.tv_save));
        assertEquals("请选择送礼原因", ShadowToast.getTextOfLatestToast());
        click(create.findViewById(R.id.layout_reason));
        click(dialog(create, ItemPickerDialog.class).getView().findViewById(R.id.tv_ok));
        click(create.findViewById(R.id.tv_save));
        assertEquals("请选择送礼时间", ShadowToast.getTextOfLatestToast());
        // Nothing was started, and the backend still holds exactly the two seeded reminders summed
        // over all year groups, so no rejected save created a reminder.
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        assertEquals(2, call(Api.getGiftNotifyList(1)).getData().list.stream().mapToInt(r -> r.memos.size()).sum());
    }

    /** A reminder whose day has passed reads "已过期" instead of a countdown. */
    @Test
    public void aPassedReminderIsExpired() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // A reminder three days in the past, with dateType 2, which the row shows as 农历.
        createTeacherReminder(2, new LocalDate().minusDays(3), "0", "");

        Activity list = openList();
        // The row is the text view's parent, and tv_time and tv_calendar are looked up inside it.
        View row = (View) find(list.getWindow().getDecorView(), "老师").getParent();
        assertEquals("已过期", text(row, R.id.tv_time));
        assertEquals("农历", text(row, R.id.tv_calendar));
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static Activity openList() {
        // open returns true once it has started the list; the wait on 40天后 makes sure the list's
        // data has been shown.
        assertTrue(GiftNotifyListActivity.open(main()));
        Activity list = AppHost.startNext();
        AppHost.waitFor("the reminders", () -> AppHost.visibleTexts(list).contains("40天后"));
        return list;
    }

    /** What the phone does with a tapped push of a reminder: the app's trampoline, then its target. */
    private static GiftNotifyDetailActivity fromPush(String memoId) {
        // main() brings up the main screen before the push's screens are built.
        main();
        // The payload is JSON with typeCode 10 for a reminder and the memoId of the reminder to
        // show.
        Intent push = GeTuiPushActivity.getIntent(AppHost.app()).putExtra("payload", "{\"typeCode\":10,\"memoId\":\"" + memoId + "\"}");
        // setup runs the push activity through its start-up, during which it queues the detail
        // that startNext then builds.
        Robolectric.buildActivity(GeTuiPushActivity.class, push).setup();
        GiftNotifyDetailActivity detail = (GiftNotifyDetailActivity) AppHost.startNext();
        // Only m1 has a known countdown to wait on; for other ids the detail is returned as soon
        // as it is built.
        if ("m1".equals(memoId)) AppHost.waitFor("the reminder", () -> AppHost.visibleTexts(detail).contains("倒计时12天"));
        return detail;
    }

    /** Taps the wheel's row this many rows below the middle one, lets it settle, and taps OK. */
    private static void pickRow(androidx.fragment.app.Fragment dialog, int wheelId, int below) {
        NumberPickerView5 wheel = dialog.getView().findViewById(wheelId);
        // Rows are taken as a fifth of the wheel's height: on a 500 px wheel, below 1 gives y =
        // 250 + 1 × 100 = 350, the centre of the row under the middle one.
        float y = wheel.getHeight() / 2f + below * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap, not a drag or fling; x = 10 lies
        // inside the wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // the wheel settles as the phone redraws the dialog's window
        View window = dialog.getView().getRootView();
        // The bitmap gives the draw passes a full-size target; three rounds of 400 ms idling plus
        // a redraw give the wheel 1.2 s to settle.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            window.draw(canvas);
        }
        // OK confirms the row the wheel settled on.
        click(dialog.getView().findViewById(R.id.tv_ok));
    }

    private static Activity next() {
        // Once a start is queued, startNext builds that activity and returns it.
        AppHost.waitFor("the next screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        return AppHost.startNext();
    }

    /** The backend's reminder of u1 for this gift object, or null. */
    /** A reminder for "老师" / "感谢" with no remark, made through the backend. */
    private static void createTeacherReminder(int dateType, LocalDate giftDay, String isCustom, String customDates) {
        // giftDate is the start of that day in the default time zone, in epoch milliseconds.
        GiftNotifyItem item = new GiftNotifyItem();
        item.dateType = dateType;
        item.giftDate = giftDay.toDateTimeAtStartOfDay().getMillis();
        item.giftObject = "老师";
        item.giftReason = "感谢";
        item.isCustom = isCustom;
        item.customDates = customDates;
        item.remark = "";
        // A failed create stops the test here rather than at a later, less clear check.
        assertTrue(call(Api.createGiftNotify(item)).success);
    }

    /**
     * Returns the first reminder, across the year groups of list 1, whose giftObject equals the
     * argument, or null when none does. The argument must not be null.
     */
    private static GiftNotifyItem memo(String giftObject) {
        for (GiftNotifyResult year : call(Api.getGiftNotifyList(1)).getData().list) {
            for (GiftNotifyItem item : year.memos) if (giftObject.equals(item.giftObject)) return item;
        }
        return null;
    }
}
