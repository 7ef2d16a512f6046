/*
 * Static wrappers around ButterKnife that bind views to a target and return the Unbinder; when an
 * earlier Unbinder is passed in, it is released first so the old bindings are cleared before new
 * ones are made.
 */
package com.cyvirel.quick.ui.utils;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public final class ViewBindUtils {
    private ViewBindUtils() {
    }

    public static Unbinder bindButterKnife(Unbinder unbinder, Activity activity) {
        if (unbinder == null) {
            unbinder = ButterKnife.bind(activity);
        } else {
            unBind(unbinder);
            unbinder = ButterKnife.bind(activity);
        }

        return unbinder;
    }

    public static Unbinder bindButterKnife(Unbinder unbinder, Object target, View source) {
        if (unbinder == null) {
            unbinder = ButterKnife.bind(target, source);
        } else {
            unBind(unbinder);
            unbinder = ButterKnife.bind(target, source);
        }

        return unbinder;
    }


    /**
     * onDestroy里面调用
     */
    public static void unbindButterKnife(Unbinder unbinder) {
        unBind(unbinder);
    }


    private static void unBind(Unbinder unbinder) {
        if (unbinder == null) {
            return;
        }

        // Failures from unbind, such as unbinding twice, are swallowed so that cleanup does not
        // throw from here.
        try {
            unbinder.unbind();
        } catch (Exception exp) {
        }
    }
}
