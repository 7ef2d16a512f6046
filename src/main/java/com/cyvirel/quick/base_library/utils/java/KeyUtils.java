/*
 * Produces random identifiers as the 36-character string form of java.util.UUID.
 */
package com.cyvirel.quick.base_library.utils.java;

import java.util.UUID;

public final class KeyUtils {
    private KeyUtils() {

    }

    /**
     * Uuid 字符串生成
     *
     * @return
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }


}
