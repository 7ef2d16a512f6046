/*
 * Attaches span objects to ranges of a SpannableStringBuilder. The ranges are the whole text, the
 * first match of a keyword, or the first match from a given index. It also has small helpers for
 * URL query cleanup, image EXIF tags, the line separator and ASCII case changes. Every span entry
 * point ends in setSpan, which gives all the spans one range and first records that range on any
 * TextBackgroundSpan. String overloads wrap the text in a new builder and delegate. Builder
 * overloads change the caller's builder and return that same object.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.LineBackgroundSpan;
import android.text.style.LineHeightSpan;

import com.cyvirel.quick.base_library.utils.config.PhotoExifEnum;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * 设置 SpannableStringBuilder Span
     *
     * @param builder SpannableStringBuilder
     * @param start   startIndex
     * @param end     endIndex
     * @param otherS  其餘
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder setSpan(SpannableStringBuilder builder, int start, int end, Object... otherS) {
        // Every span in the varargs gets the same [start, end) range, so an empty array leaves the
        // builder unchanged.
        for (Object span : otherS) {
            // A TextBackgroundSpan is told its key range before it is attached, so a subclass can
            // compare that range with the line range it is given in its callbacks.
            if (span instanceof TextBackgroundSpan) {
                ((TextBackgroundSpan) span).setKeyStart(start).setKeyEnd(end);
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later exactly at start or end is not
            // covered by the span.
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 为字符串设置指定类型的格式
     *
     * @param target 需要操作的目标字符串
     * @param span   需要添加的Span 集合
     * @return SpannableStringBuilder (会将目标字符串全部进行同一个 span设置)
     */
    public static SpannableStringBuilder getMatchAll(String target, Object... span) {
        return getMatchAll(new SpannableStringBuilder(target), span);
    }

    /**
     * 为字符串设置指定类型的格式
     *
     * @param builder builder 需要操作的目标字符串builder
     * @param span    需要添加的Span 集合
     * @return SpannableStringBuilder (会将目标字符串全部进行同一个 span设置)
     */
    public static SpannableStringBuilder getMatchAll(SpannableStringBuilder builder, Object... span) {
        // Empty text or a null span array returns the builder as is, with nothing applied.
        if (builder.length() == 0 || span == null) {
            return builder;
        }
        return setSpan(builder, 0, builder.length(), span);
    }


    /**
     * 为指定字符串中的关键字添加指定类型的Span
     *
     * @param target  需要操作的目标字符串
     * @param keyWord 关键字
     * @param span    需要添加的Span 集合
     * @return SpannableStringBuilder (如果有重复关键字, 则只会对第一个关键字进行span设置)
     */
    public static SpannableStringBuilder getMatchKeyWord(String target, String keyWord, Object... span) {
        return getMatchKeyWord(new SpannableStringBuilder(target), keyWord, span);
    }

    /**
     * 为指定字符串中的关键字添加指定类型的Span
     *
     * @param builder 需要操作的目标字符串builder
     * @param keyWord 关键字
     * @param span    需要添加的Span 集合
     * @return SpannableStringBuilder (如果有重复关键字, 则只会对第一个关键字进行span设置)
     */
    public static SpannableStringBuilder getMatchKeyWord(SpannableStringBuilder builder, String keyWord, Object... span) {
        if (builder.length() == 0 || CheckUtils.isEmpty(keyWord) || span == null) {
            return builder;
        }
        // indexOf finds only the first occurrence. For "abcabc" with key "bc", start is 1, so the
        // span covers [1,3) and the second "bc" stays plain.
        int start = builder.toString().indexOf(keyWord);
        if (start >= 0) {
            setSpan(builder, start, start + keyWord.length(), span);
        }
        return builder;
    }

    /**
     * 为指定字符串中的关键字添加指定类型的Span
     *
     * @param builder 需要操作的目标字符串builder
     * @param keyWord 关键字
     * @param span    需要添加的Span 集合
     * @return 是否找到关键字并设置了span (如果有重复关键字, 则只会对第一个关键字进行span设置)
     */
    public static boolean getMatchKeyWord4Result(SpannableStringBuilder builder, String keyWord, Object... span) {
        // Same guards and search as getMatchKeyWord. It returns false for empty text, an empty
        // key, null spans or no match, and true only when a span range was set.
        if (builder.length() == 0 || CheckUtils.isEmpty(keyWord) || span == null) {
            return false;
        }
        int start = builder.toString().indexOf(keyWord);
        if (start >= 0) {
            setSpan(builder, start, start + keyWord.length(), span);
            return true;
        }
        return false;
    }

    /**
     * 为指定字符串中的关键字添加指定类型的Span
     * 可以指定查询的起始位置
     *
     * @param target    需要操作的目标字符串
     * @param keyWord   关键字
     * @param fromIndex 起始查找位置
     * @param span      需要添加的Span 集合
     * @return SpannableStringBuilder (如果有重复关键字, 则只会对第一个关键字进行span设置)
     */
    public static SpannableStringBuilder getMatchKeyWordFromIndex(String target, String keyWord, int fromIndex, Object... span) {
        return getMatchKeyWordFromIndex(new SpannableStringBuilder(target), keyWord, fromIndex, span);
    }

    /**
     * 为指定字符串中的关键字添加指定类型的Span
     * 可以指定查询的起始位置
     *
     * @param builder   需要操作的目标字符串builder
     * @param keyWord   关键字
     * @param fromIndex 起始查找位置
     * @param span      需要添加的Span 集合
     * @return SpannableStringBuilder (如果有重复关键字, 则只会对第一个关键字进行span设置)
     */
    public static SpannableStringBuilder getMatchKeyWordFromIndex(SpannableStringBuilder builder, String keyWord, int fromIndex, Object... span) {
        if (builder.length() == 0 || CheckUtils.isEmpty(keyWord) || span == null) {
            return builder;
        }
        // The search starts at fromIndex, e.g. "abcabc" with key "bc" and fromIndex 2 gives start
        // 4. String.indexOf treats a negative fromIndex as 0 and one past the end as no match, so
        // those cases style nothing.
        int start = builder.toString().indexOf(keyWord, fromIndex);
        if (start >= 0) {
            setSpan(builder, start, start + keyWord.length(), span);
        }
        return builder;
    }

    /**
     * Removes each named parameter with its value and one following '&'. The lookbehind requires
     * the name right after '?' or '&', so "page" does not match inside "subpage=1". Example:
     * "a?x=1&y=2" with ["x"] drops "x=1&" and gives "a?y=2".
     */
    public static String removeUrlParams(String url, String[] parameterNames) {
        for (int i = 0; i < parameterNames.length; i++) {
            String parameterName = parameterNames[i];
            String patternString = "(?<=[\\?&])" + parameterName + "=[^&]*&?";
            url = url.replaceAll(patternString, "");
        }
        // Clears a trailing '&' left when the last parameter is removed, e.g. "a?x=1&y=2" with
        // ["y"] becomes "a?x=1&" and then "a?x=1".
        return url.replaceAll("&+$", "");
    }

    /**
     * Returns a map keyed by PhotoExifEnum keys. A missing file gives an empty map. If reading
     * throws, the entries already added are kept. Date, make and model are stored even when
     * getAttribute returns null for an absent tag.
     */
    public static Map<String, String> getExifInfo4ImageFile(String filePath) {
        File imageFile = new File(filePath);
        Map<String, String> result = new HashMap<>();
        if (!CheckUtils.checkFileExists(imageFile)) {
            return result;
        }
        try {
            ExifInterface exif = new ExifInterface(imageFile.getCanonicalPath());
            result.put(PhotoExifEnum.TAG_CREATE_DATE.getKey(), exif.getAttribute(ExifInterface.TAG_DATETIME));

            // getLatLong fills index 0 with latitude and index 1 with longitude. Without GPS data
            // the array stays at zeros, so the zero check skips it; a point with either coordinate
            // exactly 0 is left out as well.
            float[] latLong = new float[2];
            exif.getLatLong(latLong);
            if (latLong[0] != 0 && latLong[1] != 0) {
                // Stored as "lat,lon" text, for example "31.2,121.5".
                result.put(PhotoExifEnum.TAG_LATLON.getKey(), latLong[0] + "," + latLong[1]);
            }

            result.put(PhotoExifEnum.TAG_MAKE.getKey(), exif.getAttribute(ExifInterface.TAG_MAKE));
            result.put(PhotoExifEnum.TAG_MODEL.getKey(), exif.getAttribute(ExifInterface.TAG_MODEL));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @return 换行符
     */
    public static String getLineBreak() {
        return System.getProperty("line.separator");
    }

    ///////////////////////////////////////////////////////////////////////////
    // 大小写转换
    ///////////////////////////////////////////////////////////////////////////
    public static char toLower(char letter) {
        // Only ASCII letters shift. 'C' gives ('C'-'A')+'a' = 2+'a' = 'c', and any other char,
        // accented letters included, is returned unchanged.
        if (letter >= 'A' && letter <= 'Z') {
            letter = (char) ((letter - 'A') + 'a');
        }
        return letter;
    }

    public static char toUpper(char letter) {
        if (letter >= 'a' && letter <= 'z') {
            letter = (char) ((letter - 'a') + 'A');
        }
        return letter;
    }

    /**
     * Abstract span that acts as both a line-background drawer and a line-height chooser. Both
     * callbacks are empty here, so a subclass overrides only the one it needs. keyStart and keyEnd
     * are filled by setSpan with the range the span was attached to.
     */
    public abstract static class TextBackgroundSpan implements LineBackgroundSpan, LineHeightSpan {

        protected int keyStart;
        protected int keyEnd;

        /**
         * The setters return this so setSpan can chain setKeyStart and setKeyEnd.
         */
        public TextBackgroundSpan setKeyStart(int keyStart) {
            this.keyStart = keyStart;
            return this;
        }

        public TextBackgroundSpan setKeyEnd(int keyEnd) {
            this.keyEnd = keyEnd;
            return this;
        }

        /**
         * Empty body leaves the font metrics untouched, so line height is not changed.
         */
        @Override
        public void chooseHeight(CharSequence text, int start, int end,
                                 int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        }


        /**
         * Empty body draws no background.
         */
        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right,
                                   int top, int baseline, int bottom, CharSequence text,
                                   int start, int end, int lnum) {
        }

    }
}
