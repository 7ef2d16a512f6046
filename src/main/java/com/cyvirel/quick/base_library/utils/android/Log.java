package com.cyvirel.quick.base_library.utils.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

/**
 * printf-style logging over android.util.Log: Log.d(tag, "size=%s", size). The message is
 * String.format(fmt, args), or fmt as is when there are no args.
 * v/d/i/w/e and the helpers print only while ContextHolder.DEBUG is true; the d2/i2/w2/e2 forms
 * always print, for logs that have their own switch (such as ContextHolder.LOGLIFE).
 * After init(.., .., true) every printed line is also appended to the day's log file.
 */
public final class Log {

    private static String sTag = "Log";
    private static boolean sLog2File;

    private Log() {
    }

    /**
     * tag is used where no tag is given (logException(Throwable)); debug is the value ContextHolder
     * keeps in DEBUG, which each call reads; log2File copies printed lines to the log file.
     */
    public static void init(String tag, boolean debug, boolean log2File) {
        sTag = tag;
        sLog2File = log2File;
    }

    public static void v(String tag, String fmt, Object... args) {
        if (ContextHolder.DEBUG) print(android.util.Log.VERBOSE, tag, fmt, args);
    }

    public static void d(String tag, String fmt, Object... args) {
        if (ContextHolder.DEBUG) print(android.util.Log.DEBUG, tag, fmt, args);
    }

    public static void i(String tag, String fmt, Object... args) {
        if (ContextHolder.DEBUG) print(android.util.Log.INFO, tag, fmt, args);
    }

    public static void w(String tag, String fmt, Object... args) {
        if (ContextHolder.DEBUG) print(android.util.Log.WARN, tag, fmt, args);
    }

    public static void e(String tag, String fmt, Object... args) {
        if (ContextHolder.DEBUG) print(android.util.Log.ERROR, tag, fmt, args);
    }

    public static void d2(String tag, String fmt, Object... args) {
        print(android.util.Log.DEBUG, tag, fmt, args);
    }

    public static void i2(String tag, String fmt, Object... args) {
        print(android.util.Log.INFO, tag, fmt, args);
    }

    public static void w2(String tag, String fmt, Object... args) {
        print(android.util.Log.WARN, tag, fmt, args);
    }

    public static void e2(String tag, String fmt, Object... args) {
        print(android.util.Log.ERROR, tag, fmt, args);
    }

    public static void logException(Throwable t) {
        logException(sTag, t);
    }

    /**
     * The throwable's stack trace at error level.
     */
    public static void logException(String tag, Throwable t) {
        if (ContextHolder.DEBUG) print(android.util.Log.ERROR, tag, android.util.Log.getStackTraceString(t));
    }

    /**
     * The intent and each of its extras on its own line.
     */
    public static void logIntentExtra(String tag, Intent intent) {
        if (!ContextHolder.DEBUG) return;
        StringBuilder sb = new StringBuilder(String.valueOf(intent));
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append('\n').append(key).append('=').append(extras.get(key));
            }
        }
        print(android.util.Log.DEBUG, tag, sb.toString());
    }

    /**
     * Where the view is on screen and in its window, and its size.
     */
    public static void logLocation(String tag, View view) {
        if (!ContextHolder.DEBUG) return;
        if (view == null) {
            print(android.util.Log.DEBUG, tag, "view=null");
            return;
        }
        int[] screen = new int[2];
        int[] window = new int[2];
        view.getLocationOnScreen(screen);
        view.getLocationInWindow(window);
        print(android.util.Log.DEBUG, tag, "%s screen=(%s,%s) window=(%s,%s) size=%sx%s",
                ResourceUtils.getResName4Simple(view.getId()), screen[0], screen[1], window[0], window[1],
                view.getWidth(), view.getHeight());
    }

    public static void logSimpleDisplayMetrics(String tag, DisplayMetrics dm) {
        if (ContextHolder.DEBUG) print(android.util.Log.DEBUG, tag,
                "widthPixels=%s heightPixels=%s density=%s densityDpi=%s scaledDensity=%s",
                dm.widthPixels, dm.heightPixels, dm.density, dm.densityDpi, dm.scaledDensity);
    }

    /**
     * The bundle as "{key=value, ...}".
     */
    public static String convertBundle2Str(Bundle bundle) {
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    private static void print(int priority, String tag, String fmt, Object... args) {
        String msg = args == null || args.length == 0 ? String.valueOf(fmt) : String.format(fmt, args);
        android.util.Log.println(priority, tag, msg);
        if (sLog2File) {
            FileUtils.writeLogToFile(tag + "-->" + msg);
        }
    }
}
