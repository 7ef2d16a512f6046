/*
 * Base class that saves, restores and clears its own field values through the StorageManager its
 * subclass provides, using getKey as the entry key. restore fetches the stored copy and copies its
 * fields into this instance by reflection; when nothing is stored, it resets the fields to a fresh
 * instance's values instead. save stores this object itself, and clean deletes the entry and
 * resets the fields. The manager and the restore flag are held in UnSerializable wrappers so they
 * are not written out with the model.
 */
package com.cyvirel.quick.storage.persist;

import com.google.gson.annotations.Until;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.ReflectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**数据存储对象快捷类
 * 此类提供对象的快捷（默认）存储方法，通过继承使用。
 * 不建议使用其作为模型对象，其作为保存的模型时，字段类型无法反射获得，初始化将失败。
 */
abstract public class StorageObject 
        <K extends StorageKey,M extends StorageManager,SELF extends StorageObject<K,M, SELF>> 
        implements StorageModel<K,M, SELF> {

    protected String mTag = this.getClass().getSimpleName();
    @Until(0)
    private UnSerializable<M> mStorageManager = new UnSerializable<>(getStorageManager());
    @Until(0)
    private UnSerializable<Boolean> mIsRestoreState = new UnSerializable<>(false);

    @Override
    @SuppressWarnings("unchecked")
    public synchronized SELF restore() {
        try {
            final StorageObject storageModel
                    = (StorageObject) mStorageManager.get().get(getKey());
            if (null == storageModel){ // 如果获取到的模型为空，就初始化此对象
                initObj();
                // This is set after initObj, which clears the flag, so an empty store still counts
                // as a successful restore.
                mIsRestoreState.set(true);
                Log.v(mTag, "StorageObject[%s model] null,restore=%b", this.getClass().getSimpleName(),true);
            }else { // 否则就把模型的属性值复制给Object对象，完成对象的复原。
                final Class<?> clazz = this.getClass();
                // Only fields declared by the concrete class are copied; fields inherited from its
                // superclasses keep their current values.
                for(Field field : clazz.getDeclaredFields()){
                    // 设置全部字段的值
                    ReflectionUtils.setFieldValue(clazz, field.getName()
                            , this, ReflectionUtils.getFieldValue(clazz, field.getName(), storageModel));
                }
                mIsRestoreState.set(true);
                Log.v(mTag, "StorageObject[%s model] success restore=%b", this.getClass().getSimpleName(),true);
            }
        }catch (Exception e){
            mIsRestoreState.set(false);
            Log.e(mTag, "StorageObject[%s model] error,restore=%b", this.getClass().getSimpleName(),false);
            e.printStackTrace();
        }
        return (SELF)this;
    }

    @Override
    public synchronized boolean save() {
        final boolean save = mStorageManager.get().save(getKey(), this);
        Log.v(mTag, "StorageObject[%s model] save=%b ================", this.getClass().getSimpleName(), save);
        return save;
    }

    @Override
    public boolean clean() {
        final boolean delete = mStorageManager.get().delete(getKey());
        Log.v(mTag, "StorageObject[%s model] clean=%b ================", this.getClass().getSimpleName(), delete);
        // The fields are reset even if the delete failed, and the return value still reports only
        // the delete result.
        initObj();
        return delete;
    }

    @Override
    public boolean isRestoreStae() {
        return mIsRestoreState.get();
    }

    /** 初始化对象属性值 */
    private void initObj(){
        try {
            final Class<?> clazz = this.getClass();
            // This needs a no-argument constructor; if it is missing or throws, the exception is
            // printed and the fields stay unchanged.
            final Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            final Object instance = constructor.newInstance();
            for(Field field : clazz.getDeclaredFields()){
                // 复制全部字段的值
                ReflectionUtils.setFieldValue(clazz, field.getName()
                        , this, ReflectionUtils.getFieldValue(clazz, field.getName(), instance));
            }
            mIsRestoreState.set(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
