/*
 * Gives pixel sizes of system bars and views for layout code. Status bar and action bar heights
 * are read through the ContextHolder context, from a framework dimen and a theme attribute.
 * Navigation bar height needs an Activity. It is non-zero only when three checks all pass: the
 * framework dimen for the current orientation exists, the display shows the device has a bar, and
 * the window has not hidden it. A missing resource or attribute yields 0.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import com.cyvirel.quick.base_library.ContextHolder;

import java.lang.reflect.Method;

public final class ViewUtils {
    /**
     * 获取顶部状态栏高度
     *
     * @return int
     */
    public static int getStatusBarHeight() {
        Resources res = ContextHolder.getInstance().getContext().getResources();
        int result = 0;
        // getIdentifier looks the framework dimen up by name and returns 0 when it does not exist,
        // so the result then stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = ContextHolder.getInstance().getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取试图栏高度
     *
     * @return 试图栏高度
     */
    public static int getActionBarHeight() {
        int height = 0;
        TypedValue tv = new TypedValue();
        // resolveRefs true follows theme references to the final value.
        // complexToDimensionPixelSize turns the packed dimension into pixels using the display
        // density.
        if (ContextHolder.getInstance().getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data, ContextHolder.getInstance().getContext().getResources().getDisplayMetrics());
        }
        return height;
    }

    public static Point getViewMeasured(View view) {
        // UNSPECIFIED with size 0 puts no limit on the view, so it reports its own natural size.
        // measure() overwrites the view's current measured width and height.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Portrait and landscape use separate framework dimens, so the name is chosen by current
        // orientation.
        int resourceId = resources.getIdentifier(isPortrait(activity) ?
                "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        //获取NavigationBar的高度
        int height = 0;
        if (resourceId > 0 && checkDeviceHasNavigationBar(activity) && isNavigationBarVisible(activity)) {
            height = resources.getDimensionPixelSize(resourceId);
        }

        return height;
    }

    public static boolean isPortrait(Context mContext) {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Visible unless SYSTEM_UI_FLAG_HIDE_NAVIGATION is set on the decor view; the mask isolates
     * that single flag.
     */
    private static boolean isNavigationBarVisible(Activity activity) {
        // 未设置 SYSTEM_UI_FLAG_HIDE_NAVIGATION 时视为可见
        return (activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    /**
     * 通过比较屏幕真实尺寸与可用尺寸(旧版本则通过系统配置)来确定是否有navigation bar
     */
    private static boolean checkDeviceHasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        // On API 17+, getRealMetrics gives the full display while getMetrics excludes system
        // decorations. A gap in either dimension counts as a bar, e.g. real height 2340 against
        // 2214 gives 126 > 0, so true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = activity.getWindowManager().getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            hasNavigationBar = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        } else {
            // On older APIs the framework boolean config_showNavigationBar is read first. The
            // qemu.hw.mainkeys system property, read by reflection, then overrides it: "1" forces
            // false, "0" forces true. Any other value, or a reflection failure, keeps the config
            // result.
            Resources resources = activity.getResources();
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = resources.getBoolean(id);
            }
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            } catch (Exception e) {
                // 读取失败时沿用系统配置的结果
            }
        }
        return hasNavigationBar;

    }

    /**
     * Turns a MeasureSpec mode constant into its name. Any other value gives "UNKNOW".
     */
    public static String getSpecModelName(int mode) {
        String name;
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                name = "EXACTLY";
                break;
            case View.MeasureSpec.UNSPECIFIED:
                name = "UNSPECIFIED";
                break;
            case View.MeasureSpec.AT_MOST:
                name = "AT_MOST";
                break;
            default:
                name = "UNKNOW";
                break;
        }
        return name;
    }

}
