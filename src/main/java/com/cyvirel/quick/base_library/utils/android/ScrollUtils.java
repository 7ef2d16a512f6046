package com.cyvirel.quick.base_library.utils.android;

import android.view.View;

/**
 * Scroll state checks for views.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    /**
     * True while the view can still scroll further down (its content goes on below).
     */
    public static boolean checkViewCanScrollDown(View view) {
        return view.canScrollVertically(1);
    }
}
