/*
 * Shows long-duration toasts centred on screen, using the application context held by
 * ContextHolder. Both overloads do nothing when that context is null, and the text overload also
 * skips null or empty text.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.cyvirel.quick.base_library.ContextHolder;

/**
 * Toast 工具類
 */
public final class ToastUtils {


    private ToastUtils() {
    }

    /**
     * 显示文本内容
     *
     * @param resId 資源ID
     */
    public static void show(int resId) {
        Context context = ContextHolder.getInstance().getContext();
        if (context == null) return;
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        // CENTER gravity with zero offsets puts the toast in the middle of the screen instead of
        // the default lower position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示文本内容
     *
     * @param content 文本内容
     */
    public static void show(CharSequence content) {
        Context context = ContextHolder.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(content)) return;
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
