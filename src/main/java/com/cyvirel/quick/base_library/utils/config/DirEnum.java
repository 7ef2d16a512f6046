/*
 * Lists storage directories, each constant pairing a root level with a path relative to that root;
 * ContextHolder.APPLICATION_ID prefixes every path on the SD root.
 */
package com.cyvirel.quick.base_library.utils.config;

import com.cyvirel.quick.base_library.ContextHolder;

/**
 * 存放目录<br>
 * 每个枚举变量定义一个目录，mLevel 为所在的根目录级别，mPath 为相对路径<br>
 */
public enum DirEnum {

    INNER_CAHCE_4_image(Level.LEVEL_INNER_CACHE,"image"),
    INNER_APP_4_temp(Level.LEVEL_INNER_APP,"temp"),
    EXTERNAL_CACHE_4_log(Level.LEVEL_EXTERNAL_CACHE,"log"),
    EXTERNAL_APP_4_temp(Level.LEVEL_EXTERNAL_APP,"temp"),
    EXTERNAL_SD_4_log(Level.LEVEL_EXTERNAL_SD, ContextHolder.APPLICATION_ID + "/log"),
    EXTERNAL_SD_4_crash(Level.LEVEL_EXTERNAL_SD, ContextHolder.APPLICATION_ID + "/crash"),
    EXTERNAL_SD_4_cache_image(Level.LEVEL_EXTERNAL_SD,ContextHolder.APPLICATION_ID + "/cache_image");

    private String mPath;
    private Level mLevel;

    DirEnum(Level level,String path){
        mPath = path;
        mLevel = level;
    }
    /**
     * Replaces this constant's level and path, formatting the path with String.format, e.g.
     * ("img_%d", 2) gives "img_2". Each enum constant is one shared instance, so every later
     * getPath or getLevel call sees the change.
     */
    public DirEnum definePath(Level level,String path,Object...objects){
        mLevel = level;
        mPath = String.format(path,objects);
        return  this;
    }
    public String getPath() {
        return mPath;
    }
    public Level getLevel() {
        return mLevel;
    }
    public enum Level{
        LEVEL_INNER_CACHE,
        LEVEL_INNER_APP,
        LEVEL_EXTERNAL_CACHE,
        LEVEL_EXTERNAL_APP,
        LEVEL_EXTERNAL_SD;
    }
}
