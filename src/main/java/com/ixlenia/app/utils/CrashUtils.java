/*
 * Logs throwables only in debug builds; otherwise they are dropped.
 */
package com.ixlenia.app.utils;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;

public class CrashUtils {
    public static void init() {

    }

    public static void logError(Throwable e) {
        // When DEBUG is false the error is discarded silently.
        if (ContextHolder.DEBUG) {
            Log.logException("CrashUtils", e);
        }
    }
}
