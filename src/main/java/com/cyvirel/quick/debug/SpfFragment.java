/*
 * Debug tab titled Preference that lists every key in the app's key group, read and written
 * through the shared SpfManager instance.
 */
package com.cyvirel.quick.debug;

import android.os.Bundle;
import android.view.View;

import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceManager;

public class SpfFragment extends PreferenceLogFragment {

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        mAdapter.setOnItemClickListener(((v, position) -> {
            PreferenceLogFragment.LogItemModel dataItem = mAdapter.getItem(position);
            if (dataItem == null) {
                return;
            }
            // Clicking the row whose key is the same String object as the screen factor key throws
            // an uncaught RuntimeException.
            if (dataItem.getKey() == AppPrefKey.LOCAL_CONFIG_SCREEN_FACTOR.getKey()) {
                throw new RuntimeException("UMeng Crash Test!");
            }
        }));
    }

    @Override
    protected PreferenceManager initPrefMananger() {
        return SpfManager.getInstance();
    }

    @Override
    protected PreferenceKey[] initPrefKey() {
        // A new key group is built on each call, and initPrefKey runs on every reload.
        return new AppPrefKey.KeyGroup().ALL();
    }


    @Override
    public String getTitle() {
        return "Preference";
    }
}
