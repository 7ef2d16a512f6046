/*
 * Caches compressed JPEG copies of image files. The key is the source file's absolute path, and
 * each copy is stored in the cache-image directory under an MD5-based name. The base constructor
 * calls init, which reads the three limits from overridable getters. put compresses with those
 * limits and swaps the width and height limits according to photo orientation. get returns the
 * cached copy, or else compresses the source on demand, and falls back to the source file.
 */
package com.cyvirel.quick.storage.file.cache;

import android.graphics.Bitmap;

import com.cyvirel.quick.base_library.utils.android.BitmapUtils;
import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.config.SignatureEnum;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.SignatureUtils;

import java.io.File;

/**
 * @Description:  图片压缩缓存
 */

public class ImageCompressCache extends Cache<File> {


    /** 压缩图片大小限制 */
    private int mLimitSize;

    /** 压缩图片宽度限制 */
    public int mLimitWidth;

    /** 压缩图片高度限制 */
    private int mLimitheight;

    /**
     * 初始化配置,可重写
     */
    @Override
    protected void init(final File rootDir) {
        // These fields have no initializers, so the values set here during the base constructor
        // are kept; adding an initializer would overwrite them.
        mLimitWidth = getLimitWidth();
        mLimitheight = getLimitHeight();
        mLimitSize = getLimitSize();
    }

    /**
     * 指定缓存目录
     */
    @Override
    protected DirEnum getCacheDir() {
        return DirEnum.EXTERNAL_SD_4_cache_image;
    }

    /**
     * 存储
     *
     * @param key  unique
     */
    @Override
    public boolean put(String key, File data) {
        // The key must be the exact absolute path of an existing file, for example put("/a/b.jpg",
        // new File("/a/b.jpg")); a mismatch or a missing file returns false without compressing
        // anything.
        if (key == null || !CheckUtils.checkFileExists(data) || !key.equals(data.getAbsolutePath())) {
            return false;
        }
        return BitmapUtils.compressImageFile(data,
                FileUtils.defindFile(mCacheDir, transformKey(key)),
                Bitmap.CompressFormat.JPEG, getWidth(data), getHeight(data), mLimitSize, BitmapUtils.CompressWay.Quality);
    }

    /**
     * 获取本地缓存,找不到,则从本地Path加载处理
     */
    @Override
    public File get(String key) {
        if (key==null){
            return null;
        }

        File cachFile = FileUtils.getExistsFile(mCacheDir, transformKey(key));
        if (CheckUtils.checkFileExists(cachFile)){
            return cachFile;
        }

        File loadFile = new File(key);
        if (CheckUtils.checkFileExists(loadFile)){
            // If compression succeeds, the second get finds the new cached copy; if it fails, the
            // uncompressed source file is returned.
            return put(key,loadFile)?get(key):loadFile;
        }

        return null;
    }

    /**
     * 移除
     */
    @Override
    public boolean remove(String key) {
        return FileUtils.deleteFile(FileUtils.getExistsFile(mCacheDir, transformKey(key)));
    }

    /**
     * 是否包含
     */
    @Override
    public boolean contains(String key) {
        if (key == null) {
            return false;
        }
        return CheckUtils.checkFileExists(FileUtils.getExistsFile(mCacheDir, transformKey(key)));
    }

    /**
     * 是否包含
     */
    @Override
    public boolean contains(File data) {
        return CheckUtils.checkFileExists(data);
    }

    @Override
    public boolean isExpiry(String key) {
        // Entries never expire.
        return false;
    }

    /**
     * 转换并索引（MD5 加原后缀）
     */
    private String transformKey(String key) {
        return new StringBuffer()
                .append(SignatureUtils.encoding(key, SignatureEnum.MD5))
                .append(FileUtils.getFileSuffix(key))
                .toString();
    }

    /**
     * 拿到宽并根据图片方向动态修正
     */
    private int getWidth(File data) {
        // Orientation 0 or 180 gives the 800 width limit and any other value gives 1500; together
        // with getHeight, a 90-degree photo gets width 1500 and height 800.
        return BitmapUtils.getPhotoOrientation(data) == 0 || BitmapUtils.getPhotoOrientation(data) == 180 ?
                mLimitWidth : mLimitheight;
    }

    /**
     * 拿到高并根据图片方向动态修正
     */
    private int getHeight(File data) {
        return BitmapUtils.getPhotoOrientation(data) == 90 || BitmapUtils.getPhotoOrientation(data) == 270 ?
                mLimitWidth : mLimitheight;
    }

    protected int getLimitWidth() {
        return 800;
    }

    protected int getLimitHeight() {
        return 1500;
    }

    protected int getLimitSize() {
        return 500;
    }

}
