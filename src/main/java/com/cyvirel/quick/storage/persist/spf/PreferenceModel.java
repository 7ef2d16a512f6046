/*
 * Base for models persisted through a PreferenceManager under a String key, with SELF naming the
 * concrete subclass. Both listener methods throw AbstractException unless a subclass overrides
 * them.
 */
package com.cyvirel.quick.storage.persist.spf;

import android.content.SharedPreferences;

import com.cyvirel.quick.base_library.exception.runtime.AbstractException;
import com.cyvirel.quick.storage.persist.StorageObject;

import java.io.Serializable;

public abstract class PreferenceModel<SELF extends PreferenceModel<SELF> & Serializable>
        extends StorageObject<PreferenceKey<String>, PreferenceManager<? extends Serializable>, SELF> {
    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        throw new AbstractException("This method of not calling the parent class requires you to implement it yourself.");
    }
    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        throw new AbstractException("This method of not calling the parent class requires you to implement it yourself.");
    }
}
