/*
 * Base class for file caches keyed by string. The constructor asks the subclass for its DirEnum
 * and passes that directory to init, and both calls run before any subclass field initializers.
 * clear deletes whatever directory mCacheDir names at call time.
 */
package com.cyvirel.quick.storage.file.cache;

import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

import java.io.File;

/**
 * @Description: 缓存对象化
 */
public abstract class Cache<T> {

    protected  String mTag = getClass().getSimpleName();
    protected DirEnum mCacheDir;

    public Cache(){
        mCacheDir = getCacheDir();
        init(FileUtils.getDir(mCacheDir));
    }

    protected abstract void init(final File rootDir);

    protected abstract DirEnum getCacheDir();

    public abstract boolean put(String key, T data);

    public abstract T get(String key);

    public abstract boolean contains(T data);

    public abstract boolean contains(String key);

    public abstract boolean remove(String key);

    public abstract boolean isExpiry(String key);

    public boolean clear() {
        return FileUtils.deleteFile(FileUtils.getDir(mCacheDir));
    }

    /**
     * This only changes mCacheDir, because init already ran against the directory chosen during
     * construction.
     */
    public void setCacheDir(DirEnum dirEnum){
        mCacheDir = dirEnum;
    }

}
