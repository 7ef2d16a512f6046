/*
 * Describes one SharedPreferences entry by its name, its value class and an optional default. When
 * no default is given, getDefaultValue picks one of the static defaults according to the value
 * class and keeps it, so later calls return the stored value. Also provides a generic helper that
 * joins arrays.
 */
package com.cyvirel.quick.storage.persist.spf;

import com.cyvirel.quick.storage.persist.StorageKey;

import java.util.Arrays;
import java.util.HashSet;

public class PreferenceKey<D> implements StorageKey<PreferenceKey<D>> {
    /**
     * Sizes the result from all the arrays, copies the first with Arrays.copyOf, then appends each
     * rest array at a running offset. For example, [a,b] plus [c] and [d,e] gives length 5, with c
     * at index 2. A null array throws NullPointerException.
     */
    public static <T> T[] concatArray(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    public static boolean DEFAULT_BOOLEAN = false;
    public static int DEFAULT_INTEGER = 0;
    /**
     * These are left null, so String and HashSet keys without an explicit default fall back to
     * null.
     */
    public static String DEFAULT_STRING;
    public static long DEFAULT_LONG = 0L;
    public static float DEFAULT_FLOAT = 0.0f;
    public static HashSet DEFAULT_SET;

    private String mKey;
    private Class<D> mClazz;
    /**
     * Held as Object because the fallback defaults are assigned to it without a cast to D.
     */
    private Object mDefaultValue;

    public PreferenceKey(String key, Class<D> clazz) {
        this(key, clazz, null);
    }


    public PreferenceKey(String key, Class<D> clazz, D defaultValue) {
        this.mKey = key;
        this.mClazz = clazz;
        this.mDefaultValue = defaultValue;
    }

    public String getKey() {
        return mKey;
    }

    public PreferenceKey<D> setKey(String key) {
        this.mKey = key;
        return this;
    }

    public Class<D> getClazz() {
        return mClazz;
    }

    @SuppressWarnings("unchecked")
    public D getDefaultValue() {
        // A default given at construction wins; otherwise the branches below fill the field once,
        // and a value class they do not list leaves it null.
        if (mDefaultValue != null) {
            return (D) mDefaultValue;
        }

        if (getClazz() == Boolean.class) {
            mDefaultValue = DEFAULT_BOOLEAN;

        } else if (getClazz() == Integer.class) {
            mDefaultValue = DEFAULT_INTEGER;

        } else if (getClazz() == String.class) {
            mDefaultValue = DEFAULT_STRING;

        } else if (getClazz() == Long.class) {
            mDefaultValue = DEFAULT_LONG;

        } else if (getClazz() == Float.class) {
            mDefaultValue = DEFAULT_FLOAT;

        } else if (getClazz() == HashSet.class) {
            mDefaultValue = DEFAULT_SET;

        }
        return (D) mDefaultValue;
    }

    @Override
    public PreferenceKey<D> getUniqueKey() {
        return this;
    }
}
