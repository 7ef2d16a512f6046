/*
 * Lazily creates the one store named "account_preference". Double-checked locking on the volatile
 * field means concurrent first calls build a single instance. When the store is cleaned, it offers
 * the account key group from AppPrefKey.KeyGroup as the keys to clear.
 */
package com.ixlenia.app.sharepreference;

import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;

public class AccountPreference extends BaseSharedPreference {
    private static volatile AccountPreference mInstance;

    public static AccountPreference getInstance() {
        if (mInstance == null) {
            synchronized (AccountPreference.class) {
                if (mInstance == null) {
                    mInstance = new AccountPreference();
                }
            }
        }
        return mInstance;
    }

    private AccountPreference() {
    }

    @Override
    protected String getName() {
        return "account_preference";
    }

    @Override
    protected PreferenceKey[] getAllkeyWhenClean() {
        // A new KeyGroup is built on each call, so each clean gets its own copy of the four
        // account keys.
        return new AppPrefKey.KeyGroup().AccountGroup;
    }
}
