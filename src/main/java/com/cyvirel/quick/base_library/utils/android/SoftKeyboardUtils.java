package com.cyvirel.quick.base_library.utils.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public final class SoftKeyboardUtils {

    /**
     * Delay before showing, so a view that was just laid out (or a dialog that just opened) can
     * take focus first.
     */
    private static final long SHOW_DELAY = 200;

    private SoftKeyboardUtils() {
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses editText and shows the keyboard for it after a short delay; nothing happens if the
     * activity is gone by then.
     */
    public static void showDelay(final EditText editText, final Activity activity) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, SHOW_DELAY);
    }
}
