/*
 * Routes each preference key to its backing store by the key's level: 0 goes to AccountPreference
 * and 1 to LocalConfigPreference. The manager itself is a lazily built singleton.
 */
package com.ixlenia.app.sharepreference;

import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceManager;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;

import java.io.Serializable;

public class SpfManager extends PreferenceManager<Serializable> {
    private static volatile SpfManager mInstance;

    public static SpfManager getInstance() {
        if (mInstance == null) {
            synchronized (SpfManager.class) {
                if (mInstance == null) {
                    mInstance = new SpfManager();
                }
            }
        }
        return mInstance;
    }

    private SpfManager() {
    }


    @Override
    public BaseSharedPreference getSharedPreference(PreferenceKey key) {
        // The cast requires every key passed in to be an AppPrefKey; any other PreferenceKey
        // throws ClassCastException here.
        AppPrefKey key1 = (AppPrefKey) key;
        if (key1.getLevel() == 0) return AccountPreference.getInstance();
        if (key1.getLevel() == 1) return LocalConfigPreference.getInstance();
        // Levels other than 0 and 1 have no store and yield null.
        return null;
    }
}
