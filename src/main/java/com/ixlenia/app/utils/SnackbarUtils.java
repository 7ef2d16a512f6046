/*
 * Shows short messages for an Activity or View. Every overload ends in TempUtils.show, so the
 * target view and duration never affect the output. The Activity overloads only check that the
 * activity is alive and the view exists.
 */
package com.ixlenia.app.utils;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

public class SnackbarUtils {

    public static void show(Activity activity, CharSequence content) {
        // android.R.id.content is the activity's root content view.
        show(activity, android.R.id.content, content);
    }

    public static void show(Activity activity, @StringRes int resId) {
        show(activity, android.R.id.content, ResourceUtils.getString(resId));
    }

    /**
     * If the activity is destroyed or the id is not found, nothing is shown.
     */
    public static void show(Activity activity, @IdRes int target, CharSequence content) {
        if (activity.isDestroyed()) {
            return;
        }
        View view = activity.findViewById(target);
        if (view == null) {
            return;
        }

        SnackbarUtils.show(view, content);
    }

    public static void show(View targetView, @StringRes int resId) {
        show(targetView, ResourceUtils.getString(resId));
    }

    public static void show(View targetView, CharSequence content) {
        TempUtils.show(content);
    }

    /**
     * duration is ignored; the message goes through the same TempUtils.show path.
     */
    public static void show(View targetView, CharSequence content, int duration) {
        TempUtils.show(content);
    }

}
