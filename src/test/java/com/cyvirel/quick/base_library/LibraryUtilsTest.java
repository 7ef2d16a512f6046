/*
 * Exercises the base library's utilities under Robolectric with a plain Application: signing,
 * price formatting, keyword spans, the permanent-denial permission check, JSON and date
 * conversion, file helpers, the node-wrapped lists and the compressed image cache. setUp runs
 * before every test, so each test starts with the fresh application in ContextHolder, JsonUtils
 * configured from a default GsonBuilder, and external storage reported as mounted. The tests share
 * no other state. Each one checks results, return values and edge cases rather than internal
 * steps.
 */
package com.cyvirel.quick.base_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.cyvirel.quick.base_library.exception.runtime.SignatureException;
import com.cyvirel.quick.base_library.struct.DoubleListNodeWrap;
import com.cyvirel.quick.base_library.struct.Element;
import com.cyvirel.quick.base_library.struct.NodeWrap;
import com.cyvirel.quick.base_library.struct.SingleListNodeWrap;
import com.cyvirel.quick.base_library.utils.android.StringUtils;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsUtils;
import com.cyvirel.quick.base_library.utils.config.SignatureEnum;
import com.cyvirel.quick.base_library.utils.java.DecimalUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.base_library.utils.java.SignatureUtils;
import com.cyvirel.quick.base_library.utils.java.TimeUtils;
import com.cyvirel.quick.storage.file.cache.ImageCompressCache;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The library's public calls the app rests on: their rules and branches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryUtilsTest {

    /**
     * Minimal Element to put in the node lists. It keeps no reference to the node it is wrapped
     * in, and toString returns the name so a failed list comparison prints readable values.
     */
    static class Gift implements Element {
        final String name;

        Gift(String name) {
            this.name = name;
        }

        @Override
        public void setWrapNode(NodeWrap node) {
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Plain target for Gson: its field names are the JSON keys, and its declaration order is the
     * key order the write assertion expects.
     */
    static class Order {
        String id;
        int count;
    }

    @Before
    public void setUp() {
        // Each test hands the fresh Robolectric application to ContextHolder as the shared
        // context.
        ContextHolder.getInstance().initContext(RuntimeEnvironment.getApplication());
        // A default GsonBuilder means no custom adapters or naming policy, so JSON keys match
        // field names exactly.
        JsonUtils.init(new GsonBuilder());
        // Marks external storage as mounted for any call below that checks its state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void signaturesPricesAndKeywordSpansFollowTheirRules() {
        // The unkeyed form returns the digest of the text as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignatureUtils.encoding("abc", SignatureEnum.MD5));
        // The keyed SHA-256 digests the password followed by the text.
        assertEquals("3681099918be28c95b81e27e7e5c2e4c6a6dea566d2d10e7f49139ebb779eb6f",
                SignatureUtils.encoding("abc", "salt", SignatureEnum.SHA256));
        // MD5 has no keyed form, so asking for it with a password throws SignatureException
        // instead of returning a value.
        assertThrows(SignatureException.class, () -> SignatureUtils.encoding("abc", "salt", SignatureEnum.MD5));

        // The price format always shows two decimals and groups thousands with commas, so 1234.5
        // gains a trailing zero.
        assertEquals("1,234.50", DecimalUtils.getDoublePriceFormat(1234.5));
        // Halves round to the even neighbour.
        assertEquals("0.12", DecimalUtils.getDoublePriceFormat(0.125));
        // The integer format also rounds halves to even: 1234.5 drops to 1234, while 1235.5 rises
        // to 1236.
        assertEquals("1,234", DecimalUtils.getIntPriceFormat(1234.5));
        assertEquals("1,236", DecimalUtils.getIntPriceFormat(1235.5));
        // With the string "12" and FORMAT_1, format returns the literal text "error" rather than
        // throwing.
        assertEquals("error", DecimalUtils.format("12", DecimalUtils.DecimalFormatEnum.FORMAT_1));

        // Only the first keyword is styled.
        SpannableStringBuilder text = StringUtils.getMatchKeyWord("a rose for a rose", "rose", new StyleSpan(Typeface.BOLD));
        // In "a rose for a rose" the first "rose" spans indices 2 up to 6 (end exclusive). The
        // second one, at 13, gets no span.
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
    }

    @Test
    public void aDeniedPermissionCountsAsDeniedForGoodOnlyWithoutARationale() {
        // setup() takes the activity through create, start and resume, so it can answer the
        // permission check.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // While a rationale can still be shown, the user may be asked again, so the denial is not
        // permanent.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertFalse(PermissionsUtils.isLackForeverPermission(activity, Manifest.permission.CAMERA));
        // The same denial with no rationale to show is the permanent case.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        assertTrue(PermissionsUtils.isLackForeverPermission(activity, Manifest.permission.CAMERA));
    }

    @Test
    public void jsonReadsQuietlyOrLoudlyAndDatesAndDaysConvert() {
        // Gson fills fields by matching key to field name, and the JSON number 2 lands in the int
        // count.
        Order order = JsonUtils.read("{\"id\":\"A1\",\"count\":2}", Order.class);
        assertEquals("A1", order.id);
        assertEquals(2, order.count);
        // read swallows the syntax error and returns null, whereas readThrowErr lets
        // JsonSyntaxException reach the caller.
        assertNull(JsonUtils.read("{not json", Order.class));
        assertThrows(JsonSyntaxException.class, () -> JsonUtils.readThrowErr("{not json", Order.class));
        // readList takes the array class and returns a List. Rows without a count key leave it at
        // 0.
        List<Order> orders = JsonUtils.readList("[{\"id\":\"A1\"},{\"id\":\"B2\"}]", Order[].class);
        assertEquals("B2", orders.get(1).id);
        // write emits the fields in declaration order with no spaces.
        assertEquals("{\"id\":\"A1\",\"count\":2}", JsonUtils.write(order));

        // transFormat parses with the first pattern and prints with the second, so the seconds are
        // dropped.
        assertEquals("2024/02/29 08:30", JodaFormatUtils.transFormat("2024-02-29 08:30:00", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"));
        // One hour added at 23:30 on the last day of a leap-year February crosses both midnight
        // and the month boundary.
        assertEquals("2024-03-01", JodaFormatUtils.formatDate(
                JodaFormatUtils.parseDate("2024-02-29 23:30", "yyyy-MM-dd HH:mm").plusHours(1), "yyyy-MM-dd"));

        // Both calendars share one zone, so no offset can shift either end across midnight.
        TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
        Calendar newYearsEve = Calendar.getInstance(zone);
        newYearsEve.set(2024, Calendar.DECEMBER, 31, 23, 0);
        Calendar newYear = Calendar.getInstance(zone);
        newYear.set(2025, Calendar.JANUARY, 2, 1, 0);
        // From 23:00 on the year's last day to 01:00 two days later is 26 hours. That counts as
        // two calendar days, across a year boundary.
        assertEquals("calendar days, not 24-hour spans", 2, TimeUtils.getDayDiff(newYearsEve, newYear));
        // Swapped arguments give 0, not -2, so an earlier end is reported as no difference.
        assertEquals(0, TimeUtils.getDayDiff(newYear, newYearsEve));
    }

    @Test
    public void filesAreNamedCopiedAndDeletedWithTheirContents() throws Exception {
        // The suffix keeps its dot. A name ending in a bare dot has no suffix and yields null.
        assertEquals(".jpg", FileUtils.getFileSuffix("gift/rose.jpg"));
        assertNull(FileUtils.getFileSuffix("rose."));
        // resolveFileName keeps what follows the last slash. A path ending in a slash leaves
        // nothing, so it yields null.
        assertEquals("rose.jpg", FileUtils.resolveFileName("http://shop/gift/rose.jpg"));
        assertNull(FileUtils.resolveFileName("gift/"));

        // Everything is created under the app's cache dir, and deleteFile removes dir together
        // with its nested files at the end.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gifts");
        // createNewFile also makes the missing parent directory a.
        File src = FileUtils.createNewFile(new File(dir, "a/card.txt"));
        assertTrue(FileUtils.writeStringToFile("to Lin", src, false));
        File copy = new File(dir, "b/card.txt");
        // With true as the last argument the copy moves the file: the source is gone, and the
        // missing parent b is created.
        assertTrue(FileUtils.copyFile(src, copy, true));
        assertFalse(src.exists());
        assertEquals("to Lin", FileUtils.readStringFromFile(copy));
        assertTrue(FileUtils.deleteFile(dir));
        assertFalse(dir.exists());
        assertTrue("a missing file counts as deleted", FileUtils.deleteFile(dir));
    }

    @Test
    public void nodeListsAppendSkippingNullsAndUnlinkEveryMatch() {
        Gift rose = new Gift("rose");
        Gift tea = new Gift("tea");
        Gift cake = new Gift("cake");

        // create gives an empty head. addElement fills it in place, dropping the null and keeping
        // both rose entries.
        SingleListNodeWrap<Gift> single = SingleListNodeWrap.create();
        SingleListNodeWrap.addElement(single, Arrays.asList(null, rose, tea, rose, cake));
        assertEquals(Arrays.asList(rose, tea, rose, cake), single.getElementList());
        // removeElement returns the new head, which must replace the old one because the old head
        // held rose. Both rose nodes are unlinked.
        single = SingleListNodeWrap.removeElement(single, rose);
        assertEquals(Arrays.asList(tea, cake), single.getElementList());

        // For the double list, addElement returns the tail, the node holding the last element, and
        // prev links lead back toward the head.
        DoubleListNodeWrap<Gift> tail = DoubleListNodeWrap.addElement(DoubleListNodeWrap.create(), Arrays.asList(rose, tea, cake));
        assertEquals(cake, tail.getElement());
        assertEquals(tea, tail.getPrev().getElement());
        // Removing from the tail searches the whole list and gives back the head.
        DoubleListNodeWrap<Gift> head = DoubleListNodeWrap.removeElement(tail, rose);
        assertFalse(head.hasPrev());
        assertEquals(Arrays.asList(tea, cake), head.getElementList());
        // Removing the last two elements leaves a node that still exists but holds no element.
        assertFalse(DoubleListNodeWrap.removeElement(DoubleListNodeWrap.removeElement(head, tea), cake).hasElement());
    }

    @Test
    public void theImageCacheKeepsACompressedCopyUnderTheSourcePath() throws Exception {
        // A real 1600x1200 JPEG on disk gives the cache something to compress.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rose.jpg");
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ImageCompressCache cache = new ImageCompressCache();
        // put rejects a key that is not the file's absolute path and stores nothing, so contains
        // stays false.
        assertFalse("the key must be the file's own path", cache.put("rose", photo));
        assertFalse(cache.contains(photo.getAbsolutePath()));

        // With nothing cached, get on the absolute path produces a compressed copy. The copy is a
        // different file from the source and keeps the .jpg ending.
        File cached = cache.get(photo.getAbsolutePath());
        assertTrue(cache.contains(photo.getAbsolutePath()));
        assertNotEquals(photo, cached);
        assertTrue(cached.getName().endsWith(".jpg"));
        // remove returns true because an entry existed, and afterwards contains is false again.
        assertTrue(cache.remove(photo.getAbsolutePath()));
        assertFalse(cache.contains(photo.getAbsolutePath()));
    }
}
