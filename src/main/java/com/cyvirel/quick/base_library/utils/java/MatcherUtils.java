/*
 * Tests strings against regular expressions. String.matches needs the whole string to match, so
 * "13800000000" fits PATTERN_PHONE but "+8613800000000" does not, and null returns false.
 */
package com.cyvirel.quick.base_library.utils.java;

public final class MatcherUtils {
    public static String PATTERN_NIK_NAME = "^[\\u4e00-\\u9fa50-9a-zA-Z\\-_]{1,12}$";
    public static String PATTERN_PHONE = "[1][358]\\d{9}";

    private MatcherUtils() {

    }

    /**
     * 正则验证
     *
     * @param matchStr
     * @param regex
     * @return
     */
    public static boolean isMatchPattern(String matchStr, String regex) {
        if (matchStr == null) {
            return false;
        }
        return matchStr.matches(regex);
    }
}
