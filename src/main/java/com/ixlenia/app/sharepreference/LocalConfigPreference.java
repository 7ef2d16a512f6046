/*
 * Lazily creates the single store named "local_config_preference", which SpfManager returns for
 * level 1 keys. Double-checked locking on the volatile field keeps concurrent first calls from
 * making two instances. Its clean key list is the empty LocalGroup.
 */
package com.ixlenia.app.sharepreference;

import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;

public class LocalConfigPreference extends BaseSharedPreference {
    private static volatile LocalConfigPreference mInstance;

    public static LocalConfigPreference getInstance() {
        if (mInstance == null) {
            synchronized (LocalConfigPreference.class) {
                if (mInstance == null) {
                    mInstance = new LocalConfigPreference();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected String getName() {
        return "local_config_preference";
    }

    @Override
    protected PreferenceKey[] getAllkeyWhenClean() {
        return new AppPrefKey.KeyGroup().LocalGroup;
    }
}
