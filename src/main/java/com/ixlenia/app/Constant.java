package com.ixlenia.app;

import com.cyvirel.quick.base_library.utils.config.DirEnum;

/**
 * App-wide constants.
 */
public class Constant {

    /**
     * Storage folders, resolved by FileUtils.defindFile(DirEnum, name).
     */
    public static class Dir {
        /**
         * Downloaded icons and share thumbnails ("icon/", "share/") and camera shots ("camera"),
         * in the app's internal cache (the FileProvider's cache-path covers it).
         */
        public static final DirEnum ImageCache = DirEnum.INNER_CAHCE_4_image;
    }
}
