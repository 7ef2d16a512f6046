/*
 * Converts Chinese text to pinyin with pinyin4j, for sorting and index letters. Characters in the
 * CJK range U+4E00–U+9FA5 are converted using only the first reading pinyin4j returns, without
 * tones. Other characters are copied as they are, or replaced by "#" when an index letter is
 * needed.
 */
package com.ixlenia.app.utils;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtils {


    /**
     * Null src throws NullPointerException at trim. Every output character, converted or not, is
     * followed by a space, so "A1" gives "A 1 ".
     */
    public static String getAllPinyin(String src) {
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        // 小写
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 没有声调
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // u vcharType
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] charArr = src.trim().toCharArray();
        StringBuilder builder = new StringBuilder();
        // 是汉字
        try {
            for (char aCharArr : charArr) {
                if (Character.toString(aCharArr).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] resStr = PinyinHelper.toHanyuPinyinStringArray(aCharArr, defaultFormat);
                    // Polyphonic characters take only the first reading.
                    builder.append(resStr[0]);
                    builder.append(" ");
                } else {
                    builder.append(aCharArr).append(" ");
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Returns one uppercase index letter or "#".
     */
    public static String getFirstCharPinYin(String src) {
        if (CheckUtils.isEmptyTrim(src)) {
            return "#";
        }
        StringBuilder builder = new StringBuilder();
        HanyuPinyinOutputFormat toFirstPinyin = new HanyuPinyinOutputFormat();
        // 大写
        toFirstPinyin.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 没有声调
        toFirstPinyin.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        // The first char is taken untrimmed, so a leading space falls through to "#".
        char aCharArr = src.charAt(0);
        String aChar = Character.toString(aCharArr);
        try {
            if (aChar.matches("[\\u4E00-\\u9FA5]+")) {
                String[] resStr = PinyinHelper.toHanyuPinyinStringArray(aCharArr, toFirstPinyin);
                builder.append(resStr[0].charAt(0));
            } else if ((aCharArr >= 'A' && aCharArr <= 'Z') || (aCharArr >= 'a' && aCharArr <= 'z')) {
                builder.append(aChar.toUpperCase(Locale.US));
            } else {
                builder.append("#");
            }

        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
            builder.append("#");
        }

        if (builder.length() == 0) {
            return "#";
        }

        return builder.toString();
    }


    /**
     * 输出所有拼音的首字母
     */
    public static String getFirstPinYinTest(String src) {


        HanyuPinyinOutputFormat toFirstPinyin = new HanyuPinyinOutputFormat();
        // 大写
        toFirstPinyin.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 没有声调
        toFirstPinyin.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        StringBuilder builder = new StringBuilder();

        char[] charArr = src.trim().toCharArray();
        // 是汉字
        try {
            for (int i = 0; i < charArr.length; i++) {
                char aCharArr = charArr[i];
                String aChar = Character.toString(aCharArr);
                if (aChar.matches("[\\u4E00-\\u9FA5]+")) {
                    String[] resStr = PinyinHelper.toHanyuPinyinStringArray(aCharArr, toFirstPinyin);
                    builder.append(resStr[0].charAt(0));
                } else {
                    if (i == 0) {
                        builder.append("#");
                    }
                    builder.append(aCharArr);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }

        return builder.toString();
    }

}
