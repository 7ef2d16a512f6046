package com.ixlenia.app.dialog;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cyvirel.quick.ui.dialog.BaseDialogFragment;

/**
 * Base of the app's dialogs. A result goes to the host that implements OnDialogCallback: the
 * activity, or with setCallbackFragment(true) the fragment that showed the dialog (its parent,
 * since fragments show dialogs in their child manager). setAction(n) replaces the dialog's own
 * result code with n, so one host can tell two dialogs of the same class apart. All settings live
 * in the arguments, so they survive recreation.
 */
public abstract class HwDialog extends BaseDialogFragment<HwDialog> {

    private static final String BUNDLE_ACTION = "int-dialog-action";
    private static final String BUNDLE_CALLBACK_FRAGMENT = "boolean-callback-fragment";

    /**
     * The result code the host receives instead of the one the dialog reports.
     */
    public HwDialog setAction(int action) {
        getArguments().putInt(BUNDLE_ACTION, action);
        return this;
    }

    /**
     * true sends callbackActivity results to the parent fragment instead of the activity.
     */
    public HwDialog setCallbackFragment(boolean b) {
        getArguments().putBoolean(BUNDLE_CALLBACK_FRAGMENT, b);
        return this;
    }

    /**
     * Stored under "boolean-cancelable"; subclasses such as TipsDialog apply it in initView.
     */
    public HwDialog setCancelable_(boolean b) {
        getArguments().putBoolean("boolean-cancelable", b);
        return this;
    }

    /**
     * Does nothing when the receiver does not implement OnDialogCallback or the activity is
     * already destroyed.
     */
    public void callbackActivity(int code, Object... objs) {
        if (getArguments().getBoolean(BUNDLE_CALLBACK_FRAGMENT)) {
            callbackFragment(code, objs);
            return;
        }
        Activity activity = getActivity();
        if (!(activity instanceof OnDialogCallback) || activity.isDestroyed()) {
            return;
        }
        ((OnDialogCallback) activity).onDialogCallback(getCode(code), objs);
    }

    public void callbackFragment(int code, Object... objs) {
        Fragment fragment = getParentFragment();
        if (!(fragment instanceof OnDialogCallback)) {
            return;
        }
        ((OnDialogCallback) fragment).onDialogCallback(getCode(code), objs);
    }

    private int getCode(int code) {
        return getArguments().containsKey(BUNDLE_ACTION) ? getArguments().getInt(BUNDLE_ACTION) : code;
    }

    public interface OnDialogCallback {
        void onDialogCallback(int code, Object... objs);
    }
}
