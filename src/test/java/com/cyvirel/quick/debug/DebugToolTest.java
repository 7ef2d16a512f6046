/*
 * Drives the debug tool through the whole booted app under Robolectric, moving the main looper's
 * clock forward by hand. Helpers boot the app and add a linear acceleration sensor, feed readings
 * to its listeners, and fetch the shown prompt, the tabs, the current pager page and list rows
 * from the UI. The shake tests expect a prompt only for two strong readings at least a second
 * apart within ten seconds. The other tests open DebugActivity directly and check its preference,
 * crash, log and watch tabs. Each test calls home() first, since it boots the app and adds the
 * sensor that shake later looks up.
 */
package com.cyvirel.quick.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.CrashHandlerWrap;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The debug tool inside the booted app: a shake opens DebugActivity, whose tabs edit the app's
 * preferences, show the log and crash files and the watch info, and whose switch catches crashes.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolTest {

    /**
     * Advances the main looper's clock and runs the work posted up to that time. The shake timings
     * in these tests are built from these steps.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The home screen of the booted app, with the phone's linear acceleration sensor. */
    private static MainActivity home() {
        AppHost.boot();
        // Storage is reported mounted before the home activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SensorManager sensors = (SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before MainActivity is set up. shake later fetches it as the default
        // sensor of the same type.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void shake(float x, float y, float z) {
        SensorManager sensors = (SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        // The event goes to every registered listener, with values as acceleration along x, y and
        // z.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).build());
    }

    /** The debug prompt, if a shake has shown it. */
    private static AlertDialog prompt() {
        // Only an AlertDialog counts as the prompt. Null means none has been shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) return (AlertDialog) dialog;
        }
        return null;
    }

    /** Shakes the home screen and answers OK on the prompt: the debug screen it opens. */
    private static DebugActivity openByShake() {
        home();
        // Six seconds of looper time pass before the first reading, as in the timing test.
        idle(6000);
        // Each reading has magnitude sqrt(144 + 256 + 225) = 25. The second comes a full second
        // after the first, so the pair qualifies, and 600 ms more lets the prompt show.
        shake(12, 16, 15);
        idle(1000);
        shake(12, 16, 15);
        idle(600);
        AlertDialog prompt = prompt();
        assertTrue(prompt.isShowing());
        // OK starts the debug screen. idle(0) runs the click's posted work before the started
        // activity is taken.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The activity launched by the OK click must be DebugActivity.
        Activity next = AppHost.startNext();
        assertEquals(DebugActivity.class, next.getClass());
        return (DebugActivity) next;
    }

    private static void selectTab(DebugActivity debug, String title) {
        // Tabs are matched by their shown text. 100 ms of idle then lets the selection take
        // effect.
        TabLayout tabs = debug.findViewById(R.id.tablayout_indicator);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        idle(100);
    }

    /** The page the pager shows now. */
    private static View page(DebugActivity debug) {
        ViewPager pager = debug.findViewById(R.id.viewpager);
        // The pager's current index picks the fragment from DebugActivity's list, so tab order and
        // page order must agree.
        return debug.mFragmentList.get(pager.getCurrentItem()).getView();
    }

    private static void clickMenu(View page, String title) {
        // The floating button opens the menu first. Its items are then found by content
        // description, and the first match is clicked.
        page.findViewById(R.id.fab_btn).performClick();
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle(100);
    }

    @Test
    public void aShakeOpensTheDebugScreenWhosePreferenceTabEditsAndRemovesTheAppsPreferences() {
        // The test runs with the library's DEBUG flag set.
        assertTrue(ContextHolder.DEBUG);
        DebugActivity debug = openByShake();
        TabLayout tabs = debug.findViewById(R.id.tablayout_indicator);
        // Four tabs, with Preference first.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Preference", tabs.getTabAt(0).getText().toString());

        // Rows are awaited by their label text, which is the key followed by " :".
        AppHost.waitFor("the preference rows", () -> AppHost.visibleTexts(debug).contains("local.config.language :"));
        RecyclerView list = page(debug).findViewById(R.id.recycler_view);
        // The list has one row per key in AppPrefKey's full key group.
        assertEquals(new AppPrefKey.KeyGroup().ALL().length, list.getAdapter().getItemCount());

        // The edit menu item makes the value fields editable.
        clickMenu(page(debug), "edit");
        EditText language = row(list, "local.config.language").findViewById(R.id.edit_value);
        assertTrue(language.isEnabled());
        language.setText("EN");
        // The Done action writes the text straight into the preferences.
        language.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("EN", SpfManager.getInstance().getValue(AppPrefKey.LOCAL_CONFIG_LANGUAGE));

        // A Float key given letters keeps its value, and the field shows it again.
        EditText factor = row(list, "local.config.screen.factor").findViewById(R.id.edit_value);
        factor.setText("abc");
        factor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The field is reset to the stored value in its Float text form.
        assertEquals("1.0", factor.getText().toString());
        assertEquals(Float.valueOf(1f), SpfManager.getInstance().getValue(AppPrefKey.LOCAL_CONFIG_SCREEN_FACTOR));

        // A long press removes the key: its default is back, the row is struck through.
        row(list, "local.config.language").findViewById(R.id.tv_key).performLongClick();
        idle(100);
        // With the key removed, the language reads back its default, CN.
        assertEquals("CN", SpfManager.getInstance().getValue(AppPrefKey.LOCAL_CONFIG_LANGUAGE));
        TextView key = row(list, "local.config.language").findViewById(R.id.tv_key);
        // Strike-through is a paint flag, so it is tested with a bit mask.
        assertTrue((key.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void onlyTwoStrongReadingsASecondOrMoreApartWithinTenSecondsPrompt() {
        home();
        idle(6000);
        // A weak reading of magnitude sqrt(9 + 16 + 25), about 7.1, is ignored.
        shake(3, 4, 5);
        idle(1000);
        shake(12, 16, 15);
        idle(200);
        // This strong reading comes only 200 ms after the previous one, too close to pair with it.
        shake(12, 16, 15);
        idle(600);
        assertNull("a weak reading, and one within the second, count for nothing", prompt());

        // This reading comes 11.8 s after the first strong one, past the ten seconds, so it cannot
        // pair with either earlier reading.
        idle(11000);
        shake(12, 16, 15);
        idle(600);
        assertNull("the first strong reading of a new ten seconds starts over", prompt());

        idle(1000);
        // One second after the previous strong reading and inside its ten seconds: this pair
        // prompts.
        shake(12, 16, 15);
        idle(600);
        assertTrue(prompt().isShowing());
    }

    private static View row(RecyclerView list, String key) {
        // Only rows currently laid out as children are searched, so the key must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tv = row.findViewById(R.id.tv_key);
            // Matching the key followed by a space stops a key from matching a longer key that
            // starts with it.
            if (tv.getText().toString().startsWith(key + " ")) return row;
        }
        throw new AssertionError("no row " + key);
    }

    /** The debug screen opened from the home screen the way the shake prompt opens it. */
    private static DebugActivity openFromHome() {
        // open is given the home activity to start from.
        DebugActivity.open(home());
        return (DebugActivity) AppHost.startNext();
    }

    private static String fileText(DebugActivity debug) {
        // The log, crash and watch pages all show their text in the same tv_log view.
        return ((TextView) page(debug).findViewById(R.id.tv_log)).getText().toString();
    }

    @Test
    public void theCrashSwitchPutsAnUncaughtExceptionInTheCrashFileTheExceptionTabShows() {
        DebugActivity debug = openFromHome();
        SwitchCompat crashSwitch = debug.findViewById(R.id.switch_crash);
        // Crash catching starts switched on.
        assertTrue(crashSwitch.isChecked());

        // The exception is handed straight to the default handler, which records it without
        // throwing on the test thread.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom in the gift basket"));
        selectTab(debug, "Uncatch Crash");
        AppHost.waitFor("the crash file", () -> fileText(debug).contains("boom in the gift basket"));

        // Switched off, the app's handler is out of the chain.
        crashSwitch.performClick();
        // Switching off clears the flag as well as the handler.
        assertFalse(CrashHandlerWrap.getInstance().isCatchCrash());
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandlerWrap);
    }

    @Test
    public void theLogTabShowsTodaysLogAndDeletesItAndTheWatchTabShowsTheDevice() {
        MainActivity home = home();
        // The log is written before the debug screen opens, so the Log tab finds it in today's
        // file.
        FileUtils.writeLogToFile("push msg: a gift arrived");
        DebugActivity.open(home);
        DebugActivity debug = (DebugActivity) AppHost.startNext();
        selectTab(debug, "Log Event");
        AppHost.waitFor("the log file", () -> fileText(debug).contains("a gift arrived"));

        clickMenu(page(debug), "delete");
        // Delete removes today's log file, located by the current time.
        assertFalse(FileUtils.getLogFile(new Date().getTime()).exists());
        AppHost.waitFor("the emptied log", () -> !fileText(debug).contains("a gift arrived"));

        selectTab(debug, "Watch Info");
        // The watch page lists device figures such as the maximum memory size.
        AppHost.waitFor("the watch info", () -> fileText(debug).contains("max memory size"));
    }
}
