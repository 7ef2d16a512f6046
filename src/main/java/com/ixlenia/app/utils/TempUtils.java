package com.ixlenia.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.cart.model.ShoppingCartNum;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Small helpers shared by many screens: money and text formatting, toasts, the favourite and
 * follow toggles, the cart badge and a few view tricks.
 */
public class TempUtils {

    /**
     * Prefix of every price text; DeleteLineTextView strips it to test for a zero price, and the
     * share poster strips it from a price label.
     */
    public static final String RMB_ICON = "¥ ";

    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);

    private static final int[] RANDOM_COLORS = {
            R.color.yellow_FFA643, R.color.blue_008CFF, R.color.red_FF4343, R.color.yellow_CB9038, R.color.yellow_FF6C00
    };

    private static final Random RANDOM = new Random();

    //******** text ********

    public static void show(CharSequence msg) {
        ToastUtils.show(msg);
    }

    /**
     * 12.5 gives "¥ 12.5", 0 gives "¥ 0.0" (plain String.valueOf of the double).
     */
    public static String getFormatRMB(double v) {
        return RMB_ICON + v;
    }

    /**
     * Two decimals, for totals that are coloured by the caller: 12.5 gives "¥ 12.50".
     */
    public static String getFormatRMB4Span(double v) {
        return RMB_ICON + String.format(Locale.CHINA, "%.2f", v);
    }

    /**
     * Joins the non-blank parts, each trimmed, with no separator: ("福建省", " 厦门市", null) gives
     * "福建省厦门市".
     */
    public static String appendTextTrim(String... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (!CheckUtils.isEmptyTrim(part)) {
                    builder.append(part.trim());
                }
            }
        }
        return builder.toString();
    }

    /**
     * "13812345678" gives "138****5678"; anything that is not 11 characters is shown as it is.
     */
    public static CharSequence showPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The coupon code in groups of four: "1234567890" gives "1234 5678 90".
     */
    public static CharSequence giftCode(String code) {
        if (code == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(code.charAt(i));
        }
        return builder.toString();
    }

    /**
     * A SKU spec such as "\"颜色\":\"红\",\"尺码\":\"XL\"" (braces allowed) gives "红、XL", the same
     * label ProductDetail builds for the chosen options. Blank input gives null.
     */
    public static String getSpecCheckValue(String spec) {
        if (CheckUtils.isEmptyTrim(spec)) {
            return null;
        }
        String[] pairs = spec.replace("\"", "").replace("{", "").replace("}", "").split(",");
        StringBuilder builder = new StringBuilder();
        for (String pair : pairs) {
            String[] kv = pair.split(":");
            String value = (kv.length >= 2 ? kv[1] : kv[0]).trim();
            if (value.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(value);
        }
        return builder.length() == 0 ? null : builder.toString();
    }

    /**
     * The stored location is "province-city-district"; the home page shows the city
     * ("福建省-厦门市-思明区" gives "厦门市"). A single part is shown as it is; null or blank gives
     * null.
     */
    public static String getShowTextLocation(String location) {
        if (CheckUtils.isEmptyTrim(location)) {
            return null;
        }
        String[] parts = location.split("-");
        if (parts.length >= 2 && !CheckUtils.isEmptyTrim(parts[1])) {
            return parts[1];
        }
        return parts[0];
    }

    /**
     * Relative time for posts and comments: under a minute "刚刚", under an hour "N分钟前", under a
     * day "N小时前", otherwise the time in the given pattern.
     */
    public static String formatTimeDuration(long now, long time, String pattern) {
        long diff = now - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return JodaFormatUtils.formatDate(new DateTime(time), pattern);
    }

    /**
     * Whole calendar days from current to target, times of day ignored: today gives 0, tomorrow 1.
     */
    public static int getDayDiff(Calendar current, Calendar target) {
        long from = dayStart(current);
        long to = dayStart(target);
        return (int) Math.round((to - from) / (24 * 60 * 60 * 1000.0));
    }

    private static long dayStart(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Every img src of an HTML fragment, in order; null gives an empty list.
     */
    public static List<String> getImageUrls(String html) {
        List<String> urls = new ArrayList<>();
        if (html == null) {
            return urls;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            urls.add(matcher.group(1));
        }
        return urls;
    }

    /**
     * A colour resource id picked at random, for ResourceUtils.getColorStateList.
     */
    public static int getRandomColor() {
        return RANDOM_COLORS[RANDOM.nextInt(RANDOM_COLORS.length)];
    }

    /**
     * Stage builds open the test version of the mini program; the debuggable flag marks them.
     */
    public static boolean isStage() {
        return ContextHolder.DEBUG;
    }

    //******** views ********

    /**
     * Opens the url in the system browser; a missing browser only shows a toast.
     */
    public static void openBrowser(Context c, String url) {
        if (CheckUtils.isEmptyTrim(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(c instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            show("未找到可用的浏览器");
        }
    }

    /**
     * Gives the pull-to-refresh layout the app's material header and timings, and returns it.
     */
    public static PtrFrameLayout configPullFramelayout(Context c, PtrFrameLayout ptr) {
        MaterialHeader header = new MaterialHeader(c);
        header.setColorSchemeColors(new int[]{0xFFFFA643});
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtils.dip2pxWithAdpater(15), 0, DensityUtils.dip2pxWithAdpater(10));
        header.setPtrFrameLayout(ptr);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        ptr.setPinContent(true);
        ptr.setLoadingMinTime(800);
        ptr.setDurationToCloseHeader(500);
        return ptr;
    }

    /**
     * Height of the view laid out at the screen width less the side margins, plus the top and
     * bottom margins.
     */
    public static int measureHeight(View view, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        int width = DensityUtils.getWindowWH().x - marginLeft - marginRight;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight() + marginTop + marginBottom;
    }

    /**
     * First-visit guide: the drawables are shown full screen over the parent one after another,
     * each tap moving on; the last tap removes the overlay.
     */
    public static void showTipsView(ViewGroup parent, int... drawableIds) {
        if (parent == null || drawableIds == null || drawableIds.length == 0) {
            return;
        }
        ImageView tips = new ImageView(parent.getContext());
        tips.setScaleType(ImageView.ScaleType.FIT_XY);
        tips.setClickable(true);
        tips.setImageResource(drawableIds[0]);
        tips.setTag(0);
        tips.setOnClickListener(v -> {
            int next = (int) v.getTag() + 1;
            if (next < drawableIds.length) {
                v.setTag(next);
                ((ImageView) v).setImageResource(drawableIds[next]);
            } else {
                parent.removeView(v);
            }
        });
        parent.addView(tips, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //******** account state ********

    /**
     * Puts the cart count into SPF (account.cart.number), whose listeners update the badges: the
     * server's count when logged in, 0 when logged out.
     */
    public static void refreshCartNumber() {
        if (!SessionManager.getInstance().mAccount.isLogin()) {
            SpfManager.getInstance().setValue(AppPrefKey.ACCOUNT_CART_NUMBER, 0);
            return;
        }
        HttpUtil.request(Api.getShoppingCartNum(), new ActiveSubscriber<Response<ShoppingCartNum>>(null) {
            @Override
            protected void _onNext(Response<ShoppingCartNum> response) {
                ShoppingCartNum num = response.getData();
                SpfManager.getInstance().setValue(AppPrefKey.ACCOUNT_CART_NUMBER, num == null ? 0 : num.num);
            }
        });
    }

    /**
     * With change false, shows whether the product is a favourite (logged out: not). With change
     * true, asks for login and toggles it from the state the view shows. The view is activated
     * for a favourite. A toggle posts "21" so the favourites list reloads.
     */
    public static void processFavoritesState4Product(ProductDetailActivity activity, TextView tv, String goodsId, boolean change,
                                                     PublishSubject<ActivityLifeCycleEvent> lifecycle, ActiveProgressComponent component) {
        processMarkState(activity, tv, change, Api.isCollect4Product(goodsId), Api.collectProduct(goodsId),
                Api.uncollectProduct(goodsId), "已收藏", "收藏", lifecycle, component);
    }

    /**
     * Same pattern as processFavoritesState4Product for following a store ("21" reloads the
     * followed-stores list).
     */
    public static void processAttentionSate4Store(StoreActivity activity, TextView tv, String storeId, boolean change,
                                                  PublishSubject<ActivityLifeCycleEvent> lifecycle, ActiveProgressComponent component) {
        processMarkState(activity, tv, change, Api.isAttentionStore(storeId), Api.attentionStore(storeId),
                Api.unattentionStore(storeId), "已关注", "+ 关注", lifecycle, component);
    }

    /** Shows (change false) or toggles (change true) a mark the view shows as activated. */
    private static void processMarkState(HwActivity activity, TextView tv, boolean change, Observable<Response<Integer>> query,
                                         Observable<Response> mark, Observable<Response> unmark, String markedText, String unmarkedText,
                                         PublishSubject<ActivityLifeCycleEvent> lifecycle, ActiveProgressComponent component) {
        if (!change) {
            if (!SessionManager.getInstance().mAccount.isLogin()) {
                showMarkState(tv, false, markedText, unmarkedText);
                return;
            }
            HttpUtil.request(query, new ActiveSubscriber<Response<Integer>>(component) {
                @Override
                protected void _onNext(Response<Integer> response) {
                    if (activity.isDestroy()) return;
                    showMarkState(tv, response.getData() != null && response.getData() == 1, markedText, unmarkedText);
                }
            }, lifecycle);
            return;
        }
        if (!LoginActivity.checkLogin(activity)) {
            return;
        }
        final boolean isMarked = tv.isActivated();
        HttpUtil.request(isMarked ? unmark : mark, new ActiveSubscriber<Response>(component) {
            @Override
            protected void _onNext(Response response) {
                if (activity.isDestroy()) return;
                showMarkState(tv, !isMarked, markedText, unmarkedText);
                RxBus.get().post("21");
            }

            @Override
            protected void _onError(ErrorResponse error) {
                if (activity.isDestroy()) return;
                show(error.getErrorMsg());
            }
        }, lifecycle);
    }

    private static void showMarkState(TextView tv, boolean marked, String markedText, String unmarkedText) {
        tv.setActivated(marked);
        tv.setText(marked ? markedText : unmarkedText);
    }

    //******** bitmap ********

    /**
     * Stack blur (Mario Klingemann's algorithm) of the given radius. With canReuseInBitmap the
     * source bitmap itself is blurred, otherwise a copy.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (radius < 1) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int div = radius + radius + 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        int[] vmin = new int[Math.max(w, h)];

        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        yw = yi = 0;

        int[][] stack = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;

        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = radius;

            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            yw += w;
        }
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // Keeps the source alpha.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += w;
            }
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
