/*
 * Wraps one named SharedPreferences file and reads and writes typed values through PreferenceKey,
 * which supplies the entry name, the value class and the default. The constructor calls the
 * overridable initPreference and wraps its result in an inner PreferenceOperator that reuses one
 * Editor for all writes. Every write commits synchronously and returns the commit result. clean
 * removes only the keys a subclass lists, while cleanAll empties the whole file.
 */
package com.cyvirel.quick.storage.spf;

import android.app.Activity;
import android.content.SharedPreferences;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;

import java.util.Map;
import java.util.Set;

/**
 * 抽象SharedPreference
 */
public abstract class BaseSharedPreference {
    protected SharedPreferences mSharedPreferences;
    private PreferenceOperator mOperator;

    /**
     * 常规构造
     */
    public BaseSharedPreference() {
        // Runs from the constructor before subclass fields are assigned, so an override, and
        // getName, must not rely on subclass instance state.
        mSharedPreferences = initPreference();
        if (mSharedPreferences == null) {
            throw new InitializationException("initPreference() mSharedPreferences must not be null");
        }
        mOperator = new PreferenceOperator(mSharedPreferences);
    }

    protected SharedPreferences initPreference() {
        // MODE_PRIVATE keeps the file private to this app, and the file name comes from getName.
        return ContextHolder.getInstance().getContext().getSharedPreferences(getName(), Activity.MODE_PRIVATE);
    }


    /**
     * 操作本sharedPreference 需要处理的键值
     * 在调用clean时删除这些键。
     */
    protected abstract PreferenceKey<?>[] getAllkeyWhenClean();

    /**
     * sharedpreference 文件名
     */
    protected abstract String getName();

    public <C> C getValue(PreferenceKey<C> preferenceKey) {
        return mOperator.getValue(preferenceKey);
    }

    public <E> boolean setValue(PreferenceKey<E> preferenceKey, E value) {
        return mOperator.setValue(preferenceKey, value);
    }

    /**
     * Returns the raw map of every entry in the file, including keys that no PreferenceKey
     * describes.
     */
    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }

    public boolean remove(PreferenceKey... keys) {
        return mOperator.remove(keys);
    }

    public boolean clean() {
        // If the subclass returns null or an empty array, nothing is removed and the result is
        // false.
        return mOperator.remove(getAllkeyWhenClean());
    }

    public boolean cleanAll() {
        return mOperator.clean();
    }

    public void registerOnChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 操作类
     */
    class PreferenceOperator {
        private SharedPreferences mSharedPreferences;
        /**
         * One Editor is reused for every write, and each method commits right after staging its
         * changes.
         */
        private SharedPreferences.Editor mEditor;

        public PreferenceOperator(SharedPreferences sharedPreferences) {
            mSharedPreferences = sharedPreferences;
            mEditor = mSharedPreferences.edit();
        }

        /**
         * 根据Key & Class & Value 保存键值
         *
         * @param preferenceKey 主键
         * @param <M>           前面定义的类型
         * @param value         实际上需要存储的对象
         */
        @SuppressWarnings("unchecked")
        public <M> boolean setValue(PreferenceKey<M> preferenceKey, Object value) {
            String key = preferenceKey.getKey();
            Class<M> clazz = preferenceKey.getClazz();
            // A null value is replaced by the key's default. For Boolean, Integer, Long and Float
            // keys that default is non-null, while String and Set keys without an explicit default
            // still end up with null.
            if (value == null) {
                value = preferenceKey.getDefaultValue();
            }
            if (clazz == Boolean.class) {
                mEditor.putBoolean(key, (Boolean) value);
            } else if (clazz == Integer.class) {
                mEditor.putInt(key, (Integer) value);
            } else if (clazz == String.class) {
                mEditor.putString(key, (String) value);
            } else if (clazz == Long.class) {
                mEditor.putLong(key, (Long) value);
            } else if (clazz == Float.class) {
                mEditor.putFloat(key, (Float) value);
            } else if (Set.class.isAssignableFrom(clazz)) {
                if (value == null) {
                    mEditor.putStringSet(key, null);
                } else {
                    mEditor.putStringSet(key, (Set<String>) value);
                }
            } else {
                throw new IllegalParamException("share preference only can be save 5 basic data types And HashSet<String> values.");
            }
            // commit writes synchronously and returns whether the write succeeded.
            return mEditor.commit();
        }

        /**
         * 根据Key & Class 获取 Value 的数据
         *
         * @param preferenceKey 主键
         * @param <K>           前面定义的类型
         * @return 对应Key的Value值
         * @throws ClassCastException
         */
        @SuppressWarnings("unchecked")
        public <K> K getValue(PreferenceKey<K> preferenceKey) throws ClassCastException {
            Object result = null;
            Class<K> clazz = preferenceKey.getClazz();
            String key = preferenceKey.getKey();
            // Taking the default from the key means a missing entry reads back as the same value
            // setValue stores for null.
            K defValue = preferenceKey.getDefaultValue();

            // If the stored entry has another type, the SharedPreferences getter throws
            // ClassCastException, as declared.
            if (clazz == String.class) {
                result = mSharedPreferences.getString(key, (String) defValue);
            } else if (clazz == Boolean.class) {
                result = mSharedPreferences.getBoolean(key, (Boolean) defValue);
            } else if (clazz == Integer.class) {
                result = mSharedPreferences.getInt(key, (Integer) defValue);
            } else if (clazz == Long.class) {
                result = mSharedPreferences.getLong(key, (Long) defValue);
            } else if (clazz == Float.class) {
                result = mSharedPreferences.getFloat(key, (Float) defValue);
            } else if (Set.class.isAssignableFrom(clazz)) {
                result = mSharedPreferences.getStringSet(key, (Set<String>) defValue);
            } else {
                throw new IllegalParamException("share preference only can be save 5 basic data types And HashSet<String> values.");
            }
            return (K) result;
        }

        /**
         * 根据键删除指定一个或者对个数据
         */
        public boolean remove(PreferenceKey... keys) {
            boolean result = false;
            if (keys == null || keys.length == 0) {
                return result;
            }
            result = true;
            for (PreferenceKey key : keys) {
                mEditor.remove(key.getKey());
                // Because && short-circuits, once a commit returns false the later removals are
                // only staged on the shared Editor and are written by whichever commit comes next.
                result = result && mEditor.commit();
            }
            return result;
        }

        /**
         * 删除整个文件的数据
         */
        public boolean clean() {
            // clear stages removal of every entry, including keys no PreferenceKey describes, and
            // commit applies it at once.
            return mEditor.clear().commit();
        }
    }
}
