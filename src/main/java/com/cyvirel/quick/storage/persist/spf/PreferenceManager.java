/*
 * Stores Serializable models as strings in SharedPreferences: save serializes the model and writes
 * it under a String-typed key, and get reads that string back and deserializes it. Subclasses
 * choose which BaseSharedPreference holds each key. The typed getValue, setValue and remove just
 * forward to that preference.
 */
package com.cyvirel.quick.storage.persist.spf;

import com.cyvirel.quick.base_library.utils.java.SerializeUtils;
import com.cyvirel.quick.storage.persist.StorageManager;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;

import java.io.Serializable;

public abstract class PreferenceManager<M extends Serializable> implements StorageManager<PreferenceKey<String>, M> {

    public <T> T getValue(PreferenceKey<T> preferenceKey) {
        return getSharedPreference(preferenceKey).getValue(preferenceKey);
    }

    public <E> boolean setValue(PreferenceKey<E> preferenceKey, E value) {
        return getSharedPreference(preferenceKey).setValue(preferenceKey, value);
    }

    public boolean remove(PreferenceKey preferenceKey) {
        return getSharedPreference(preferenceKey).remove(preferenceKey);
    }


    @Override
    public M get(PreferenceKey<String> preferenceKey) {
        return SerializeUtils.deSerialization(getValue(preferenceKey));
    }

    @Override
    public boolean save(PreferenceKey<String> preferenceKey, M m) {
        return setValue(preferenceKey, SerializeUtils.serialize(m));
    }

    @Override
    public boolean delete(PreferenceKey<String> preferenceKey) {
        return getSharedPreference(preferenceKey).remove(preferenceKey);
    }

    /**
     * Called on every operation, so the mapping from key to preference must stay stable, or a
     * value written through one file is looked up in another.
     */
    public abstract BaseSharedPreference getSharedPreference(PreferenceKey key);
}
