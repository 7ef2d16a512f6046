/*
 * Base fragment that sends a typed callback with arbitrary data to its host activity through
 * OnFragmentCallback.
 */
package com.ixlenia.app.activity;

import android.app.Activity;

import com.cyvirel.quick.ui.fragment.BaseFragment;

public abstract class HwFragment extends BaseFragment {

    public void callbackActivity(int type, Object... data) {
        Activity activity = this.getActivity();
        // A missing, non-implementing or destroyed activity makes the call a silent no-op.
        if (!(activity instanceof OnFragmentCallback)) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        ((OnFragmentCallback) activity).onFragmentCallback(type, data);
    }

    public interface OnFragmentCallback {
        void onFragmentCallback(int type, Object... data);
    }

}
