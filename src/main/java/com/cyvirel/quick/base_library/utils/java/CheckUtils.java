package com.cyvirel.quick.base_library.utils.java;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Null, empty and state checks shared by the library and the app.
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    /**
     * True when the activity is null, finishing or already destroyed, so no UI work should follow.
     */
    public static boolean checkActivityIsDestory(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True when the bitmap can be drawn: not null and not recycled.
     */
    public static boolean checkBitmapAvailable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static boolean checkCollectionIsEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True when external storage is mounted read-write.
     */
    public static boolean checkExternalStoreWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean checkFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean checkMapIsEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * True when any of the parameters (or the array itself) is null.
     */
    public static boolean checkParameterHasNull(Object... params) {
        if (params == null) {
            return true;
        }
        for (Object param : params) {
            if (param == null) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Like isEmpty, but text made only of whitespace counts as empty too.
     */
    public static boolean isEmptyTrim(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
