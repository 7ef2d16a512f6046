package com.cyvirel.quick.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.quick.base_library.exception.runtime.IllegalReturnValueException;
import com.cyvirel.quick.ui.activity.SwipeBackActivity;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.DiffCallback;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.RecyclerList;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.cyvirel.quick.ui.web.WebFragment;
import com.cyvirel.quick.ui.web.js.AndroidJSBridge;
import com.ixlenia.app.AppHost;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library's screen parts in the app: adapters binding rows, the web page with its JS bridge,
 * and a swipe closing a SwipeBackActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {

    /**
     * Runs the main looper's tasks due within the next 500 ms of its clock, so posted layout
     * passes and adapter updates take effect before rows are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** One text row per item, in android's simple list item. */
    static class TextItem<T> extends AbstractLayoutItem<T, ViewHolder> {
        /**
         * type supplies both the data class this item claims and the prefix of each row's text.
         * viewType is returned as its item type, and the tests give each item in one MultiAdapter
         * its own value (1 and 2).
         */
        final Class<T> type;
        final int viewType;

        TextItem(Class<T> type, int viewType) {
            this.type = type;
            this.viewType = viewType;
        }

        @Override
        public int declareItemType() {
            return viewType;
        }

        @Override
        public Class<T> getDataClass() {
            return type;
        }

        @Override
        public boolean isDeclareItemType(T t) {
            // Accepts every value of its class, so in a MultiAdapter the data class decides which
            // item binds a row.
            return true;
        }

        @Override
        public int getLayoutId(int viewType) {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, T data) {
            // The row text is the simple class name, a colon and the data, e.g. String with "rose"
            // gives "String:rose", which the assertions compare.
            viewHolder.setText(android.R.id.text1, type.getSimpleName() + ":" + data);
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view, viewType);
        }
    }

    static class NameDiff extends DiffCallback<String> {
        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            // Matches by string equality, so "rose" moving from index 0 to index 2 counts as the
            // same item moved, not as a new one.
            return mOldList.get(oldPosition).equals(mNewList.get(newPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            return areItemsTheSame(oldPosition, newPosition);
        }
    }

    /**
     * Makes a vertical list the activity's whole content and idles, so children are laid out
     * before rows() reads them.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();
        return list;
    }

    /**
     * Reads text1 of each laid-out child in order; a child without one, such as the bare header
     * View, is recorded as "header".
     */
    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(android.R.id.text1);
            rows.add(text == null ? "header" : ((TextView) text).getText().toString());
        }
        return rows;
    }

    @Test
    public void aSingleAdapterBindsRowsADiffUpdatesAChangedListAndClicksGiveDataIndexes() {
        AppHost.boot();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleAdapter<String> adapter = new SingleAdapter<String>(activity, new ArrayList<>(Arrays.asList("rose", "tea")))
                .append(new TextItem<>(String.class, 1));
        int[] clicked = {-1};
        adapter.setOnItemClickListener((view, position) -> clicked[0] = position);
        RecyclerView list = list(activity, adapter.getRecyclerAdapter());
        assertEquals(Arrays.asList("String:rose", "String:tea"), rows(list));

        // The new order is tea, cake, rose: NameDiff matches "tea" and "rose" to old rows, leaving
        // "cake" as the only new item.
        adapter.setDataSource(new ArrayList<>(Arrays.asList("tea", "cake", "rose")), new NameDiff(), true);
        idle();
        assertEquals(Arrays.asList("String:tea", "String:cake", "String:rose"), rows(list));

        // Under a header, the listener still gets the data index.
        adapter.addHeaderView(new View(activity));
        idle();
        assertEquals(Arrays.asList("header", "String:tea", "String:cake", "String:rose"), rows(list));
        // Child 2 is the "String:cake" row, because child 0 is the header; the listener gets 1,
        // the index in the data, not the adapter position 2.
        list.getChildAt(2).performClick();
        assertEquals(1, clicked[0]);
    }

    @Test
    public void aMultiAdapterPicksTheLayoutItemOfEachRowsClassAndRefusesAnUndeclaredOne() {
        AppHost.boot();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The data mixes a String and an Integer; each row is bound by the TextItem whose data
        // class matches it.
        MultiAdapter adapter = new MultiAdapter(activity, new ArrayList<>(Arrays.asList("card", 3)))
                .append(new TextItem<>(String.class, 1))
                .append(new TextItem<>(Integer.class, 2));
        RecyclerView list = list(activity, adapter.getRecyclerAdapter());
        assertEquals(Arrays.asList("String:card", "Integer:3"), rows(list));

        // A Double matches neither item's class. The list is not notified, so only the direct
        // getItemViewType(2) call sees it, and that call must throw.
        adapter.getDataSource().add(2.5d);
        assertThrows(IllegalReturnValueException.class, () -> adapter.getItemViewType(2));
    }

    @Test
    public void aRecyclerListFillsAViewGroupAndPoolsTheViewsItDropsForTheNextFill() {
        AppHost.boot();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout group = new LinearLayout(activity);
        // Each row is inflated from simple_list_item_1 and filled by the listener.
        RecyclerList<String> pool = new RecyclerList<>(android.R.layout.simple_list_item_1);
        pool.setRecyclerListener(new RecyclerList.RecyclerListener<String>() {
            @Override
            public View onCreatedItemView(ViewGroup parent, View view) {
                return null;
            }

            @Override
            public void onFillData2ItemView(int position, ViewHolder viewHolder, String data, Object... params) {
                // The row text is the position, a dot and the data, e.g. 0 and "wine" gives
                // "0.wine".
                viewHolder.setText(android.R.id.text1, position + "." + data);
            }
        });

        pool.dynamicFill(group, Arrays.asList("rose", "tea", "cake"));
        View first = group.getChildAt(0);
        // Going from three items to one keeps one row and pools the two dropped views, hence the
        // size of 2.
        pool.dynamicFill(group, Arrays.asList("wine"));
        assertEquals(Arrays.asList("0.wine"), rows(group));
        assertEquals(2, pool.size());

        // Growing to two rows takes one view back from the pool, leaving 1; the view that first
        // held "rose" is expected back at index 0.
        pool.dynamicFill(group, Arrays.asList("wine", "card"));
        assertEquals(Arrays.asList("0.wine", "1.card"), rows(group));
        assertSame("a pooled view is used again", first, group.getChildAt(0));
        assertEquals(1, pool.size());
    }

    @Test
    public void theWebPageLoadsAndItsJsBridgeHandsACallToTheExecutorOfItsAction() {
        AppHost.boot();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = "http://127.0.0.1:" + AppHost.backend.port() + "/guide.html";
        // open only asks for an activity start; AppHost.startNext then builds that activity as the
        // system would.
        WebActivity.open(home, "送礼攻略", url);
        WebActivity page = (WebActivity) AppHost.startNext();
        idle();
        // The page's first fragment is taken to be its WebFragment.
        WebView web = ((WebFragment) page.getSupportFragmentManager().getFragments().get(0)).getmWebview();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The bridge is the object registered on the web view under the name "jsBridge".
        AndroidJSBridge bridge = (AndroidJSBridge) shadowOf(web).getJavascriptInterface("jsBridge");
        // Clears the log so that only the warnings from the calls below are compared.
        ShadowLog.clear();
        // A well-formed redirect call; it adds no warning, and idle lets its executor's work run.
        bridge.callNative("redirect", "{\"callback\":\"onRedirect\",\"data\":{\"url\":\"redirect-host.example/my_home\"}}");
        idle();
        // An action with no executor and params that are not JSON each log one warning under the
        // AndroidJSBridge tag, compared in order.
        bridge.callNative("pay", "{}");
        bridge.callNative("redirect", "not json");
        List<String> warnings = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidJSBridge")) warnings.add(item.msg);
        assertEquals(Arrays.asList("no executor for action pay", "can't read params of action redirect: not json"), warnings);

        // An executor answers the page through the web view.
        ((AndroidJSBridge.NativeCallJscript) web).nativeCallJscript("onRedirect", "done", null);
        idle();
        // Callback "onRedirect" with argument "done" becomes a javascript: URL loaded into the web
        // view.
        assertEquals("javascript: onRedirect('done')", shadowOf(web).getLastLoadedUrl());
    }

    /** A page that closes by a swipe from its left edge. */
    public static class SwipePage extends SwipeBackActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new LinearLayout(this));
        }
    }

    private static void touch(View view, int action, float x) {
        // Builds a one-pointer event at (x, 300) with equal down and event times and no meta
        // state, and recycles it after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 300, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aSwipeFromTheLeftEdgePastTheThresholdClosesASwipeBackActivity() {
        AppHost.boot();
        ActivityController<SwipePage> controller = Robolectric.buildActivity(SwipePage.class).setup().visible();
        SwipePage page = controller.get();
        View decor = page.getWindow().getDecorView();
        int width = decor.getWidth();

        // The press starts 2 px from the left edge.
        touch(decor, MotionEvent.ACTION_DOWN, 2);
        // Moves 40 px at a time up to 60% of the width, with 16 ms of looper time before each
        // move; e.g. a width of 320 gives moves at 40, 80, 120 and 160, since 0.6 × 320 is 192.
        for (int x = 40; x <= width * 0.6f; x += 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(decor, MotionEvent.ACTION_MOVE, x);
        }
        // Releases at 60% of the width, which the test expects to be past the closing threshold.
        touch(decor, MotionEvent.ACTION_UP, width * 0.6f);
        // The display's frames: each draws the window, which moves the sliding content on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Draws up to 60 frames of 16 ms each, stopping early once the page is finishing.
        for (int frame = 0; frame < 60 && !page.isFinishing(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        assertTrue(page.isFinishing());
    }
}
