package com.cyvirel.quick.base_library.utils.java;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 时间格式的工具类。<br>
 */
public final class JodaFormatUtils {
    private JodaFormatUtils() {

    }

    /**
     * 周几开始
     */
    public static int WEEK_START = DateTimeConstants.MONDAY;

    /**
     * getSortZone 获取指定时区在某一时刻的简称（可据此区分夏令时还是冬令时）<br>
     * <pre>
     * 例：
     * getSortZone(2017211980001l, "America/New_York", Locale.US); //纽约时区
     * getSortZone(2017211980001l, "GMT+08:00", Locale.US);
     * </pre>
     *
     * @param mills
     * @param zoneId
     * @param locale
     * @return
     */
    public static String getSortZone(long mills, String zoneId, Locale locale) {
        // An unknown zone ID makes forID throw IllegalArgumentException, and nothing here catches
        // it.
        DateTimeZone dateTimeZone = DateTimeZone.forID(zoneId);
        return dateTimeZone.getShortName(mills, locale);
    }


    /**
     * 字符串格式变换<br>
     * 此方法调用{@link #transFormat(String, String, DateTimeZone, Locale, String, DateTimeZone, Locale)}，输入参数IO均采用和系统默认相同的时区，语言环境
     *
     * @param value
     * @param inputPattern
     * @param outputPattern
     * @return
     */
    public static String transFormat(String value, String inputPattern, String outputPattern) {
        // The same default zone is used on both sides, so only the text layout changes, not the
        // wall-clock time.
        return transFormat(value, inputPattern, DateTimeZone.getDefault(), Locale.getDefault(), outputPattern, DateTimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * 字符串格式变换<br>
     * 此方法调用{@link #transFormat(String, String, DateTimeZone, Locale, String, DateTimeZone, Locale)}，输入参数IO采用相同的语言环境
     *
     * @param value
     * @param inputPattern
     * @param zoneId
     * @param outputPattern
     * @param outZoneId
     * @return
     */
    public static String transFormat(String value, String inputPattern, String zoneId, String outputPattern, String outZoneId) {
        // Zone IDs are resolved here, before the main method's try block. An unknown ID therefore
        // throws IllegalArgumentException instead of returning null.
        return transFormat(value, inputPattern, DateTimeZone.forID(zoneId), Locale.getDefault(), outputPattern, DateTimeZone.forID(outZoneId), Locale.getDefault());
    }

    /**
     * 字符串格式变换<br>
     * 此方法调用{@link #transFormat(String, String, DateTimeZone, Locale, String, DateTimeZone, Locale)}，输入参数IO采用相同的语言环境
     *
     * @param value
     * @param inputPattern
     * @param timeZone
     * @param outputPattern
     * @param outTimeZone
     * @return
     */
    public static String transFormat(String value, String inputPattern, TimeZone timeZone, String outputPattern, TimeZone outTimeZone) {
        return transFormat(value, inputPattern, DateTimeZone.forTimeZone(timeZone), Locale.getDefault(), outputPattern, DateTimeZone.forTimeZone(outTimeZone), Locale.getDefault());
    }

    /**
     * 字符串格式变换<br>
     * 此方法调用{@link #transFormat(String, String, DateTimeZone, Locale, String, DateTimeZone, Locale)}，输入参数IO采用相同的语言环境
     *
     * @param value
     * @param inputPattern
     * @param timeZone
     * @param outputPattern
     * @param outTimeZone
     * @return
     */
    public static String transFormat(String value, String inputPattern, DateTimeZone timeZone, String outputPattern, DateTimeZone outTimeZone) {
        return transFormat(value, inputPattern, timeZone, Locale.getDefault(), outputPattern, outTimeZone, Locale.getDefault());
    }

    /**
     * 字符串格式变换<br>
     * 此方法调用{@link #transFormat(String, String, DateTimeZone, Locale, String, DateTimeZone, Locale)}
     *
     * @param value
     * @param inputPattern
     * @param timeZone
     * @param inputLocale
     * @param outputPattern
     * @param outTimeZone
     * @param outputLocale
     * @return
     */
    public static String transFormat(String value, String inputPattern, String timeZone, Locale inputLocale, String outputPattern, String outTimeZone, Locale outputLocale) {
        // As above, an unknown zone ID throws here rather than yielding null.
        return transFormat(value, inputPattern, DateTimeZone.forID(timeZone), inputLocale, outputPattern, DateTimeZone.forID(outTimeZone), outputLocale);
    }

    /**
     * 字符串格式变换<br>
     * 此方法调用{@link #transFormat(String, String, DateTimeZone, Locale, String, DateTimeZone, Locale)}
     *
     * @param value
     * @param inputPattern
     * @param timeZone
     * @param inputLocale
     * @param outputPattern
     * @param outTimeZone
     * @param outputLocale
     * @return
     */
    public static String transFormat(String value, String inputPattern, TimeZone timeZone, Locale inputLocale, String outputPattern, TimeZone outTimeZone, Locale outputLocale) {
        return transFormat(value, inputPattern, DateTimeZone.forTimeZone(timeZone), inputLocale, outputPattern, DateTimeZone.forTimeZone(outTimeZone), outputLocale);
    }

    /**
     * 字符串格式变换<br>
     *
     * @param value
     * @param inputPattern
     * @param inTimeZone
     * @param inputLocale
     * @param outputPattern
     * @param outTimeZone
     * @param outputLocale
     * @return
     */
    public static String transFormat(String value, String inputPattern, DateTimeZone inTimeZone, Locale inputLocale, String outputPattern, DateTimeZone outTimeZone, Locale outputLocale) {
        // Null, empty or whitespace-only input returns null before any pattern is compiled. A bad
        // pattern goes unnoticed for such input.
        if (value == null || value.trim().length() <= 0) {
            return null;
        }
        try {
            // The input zone gives meaning to text without an offset, and the output zone decides
            // the wall-clock time printed. Example: "10:00" read in GMT+08:00 and printed in UTC
            // with pattern HH:mm becomes "02:00".
            DateTimeFormatter inputFormatter = DateTimeFormat.forPattern(inputPattern).withZone(inTimeZone).withLocale(inputLocale);
            DateTimeFormatter outFormatter = DateTimeFormat.forPattern(outputPattern).withZone(outTimeZone).withLocale(outputLocale);
            // Text that does not fit the pattern and an invalid pattern both end in the catch
            // below as null. Callers cannot tell these cases apart.
            DateTime t = DateTime.parse(value, inputFormatter);
            return t.toString(outFormatter);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 转换date日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(Date, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @return
     */
    public static String formatDate(Date date, String fmt) {
        return formatDate(date, fmt, DateTimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * 转换date日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(Date, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param zoneId
     * @return
     */
    public static String formatDate(Date date, String fmt, String zoneId) {
        return formatDate(date, fmt, DateTimeZone.forID(zoneId), Locale.getDefault());
    }

    /**
     * 转换date日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(Date, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param locale
     * @return
     */
    public static String formatDate(Date date, String fmt, Locale locale) {
        return formatDate(date, fmt, DateTimeZone.getDefault(), locale);
    }

    /**
     * 转换date日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(Date, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param zone
     * @return
     */
    public static String formatDate(Date date, String fmt, TimeZone zone) {
        return formatDate(date, fmt, DateTimeZone.forTimeZone(zone), Locale.getDefault());
    }

    /**
     * 转换date日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(Date, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param zoneId
     * @return
     */
    public static String formatDate(Date date, String fmt, DateTimeZone zoneId) {
        return formatDate(date, fmt, zoneId, Locale.getDefault());
    }

    /**
     * 转换date日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(Date, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param zoneId
     * @param locale
     * @return
     */
    public static String formatDate(Date date, String fmt, String zoneId, Locale locale) {
        return formatDate(date, fmt, DateTimeZone.forID(zoneId), locale);
    }

    /**
     * 转换date日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(Date, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param zone
     * @param locale
     * @return
     */
    public static String formatDate(Date date, String fmt, TimeZone zone, Locale locale) {
        return formatDate(date, fmt, DateTimeZone.forTimeZone(zone), locale);
    }

    /**
     * 转换date日期到 字符串方式</br>
     *
     * @param date   日期对象
     * @param fmt    格式化样式
     * @param zoneId 时区
     * @param locale 语言
     * @return 出错时返回null 否则返回转换结果
     */
    public static String formatDate(Date date, String fmt, DateTimeZone zoneId, Locale locale) {
        // Joda treats a null Date as the current moment, so a null date prints now instead of
        // failing. The DateTime's own zone does not matter, because the formatter's zone decides
        // the printed time.
        try {
            //此处省略指定时区
            DateTime t = new DateTime(date);
            DateTimeFormatter formatter = DateTimeFormat.forPattern(fmt).withZone(zoneId).withLocale(locale);
            return t.toString(formatter);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 转换joda日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(DateTime, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @return
     */
    public static String formatDate(DateTime date, String fmt) {
        return formatDate(date, fmt, DateTimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * 转换joda日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(DateTime, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param timeZoneId
     * @return
     */
    public static String formatDate(DateTime date, String fmt, String timeZoneId) {
        return formatDate(date, fmt, DateTimeZone.forID(timeZoneId), Locale.getDefault());
    }

    /**
     * 转换joda日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(DateTime, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param timeZone
     * @return
     */
    public static String formatDate(DateTime date, String fmt, TimeZone timeZone) {
        return formatDate(date, fmt, DateTimeZone.forTimeZone(timeZone), Locale.getDefault());
    }

    /**
     * 转换joda日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(DateTime, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param timeZone
     * @return
     */
    public static String formatDate(DateTime date, String fmt, DateTimeZone timeZone) {
        return formatDate(date, fmt, timeZone, Locale.getDefault());
    }

    /**
     * 转换joda日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(DateTime, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param timeZoneId
     * @param local
     * @return
     */
    public static String formatDate(DateTime date, String fmt, String timeZoneId, Locale local) {
        return formatDate(date, fmt, DateTimeZone.forID(timeZoneId), local);
    }

    /**
     * 转换joda日期到 字符串方式</br>
     * 该方法调用{@link #formatDate(DateTime, String, DateTimeZone, Locale)}</br>
     *
     * @param date
     * @param fmt
     * @param timeZone
     * @param local
     * @return
     */
    public static String formatDate(DateTime date, String fmt, TimeZone timeZone, Locale local) {
        return formatDate(date, fmt, DateTimeZone.forTimeZone(timeZone), local);
    }

    /**
     * 转换joda日期到 字符串方式</br>
     *
     * @param date
     * @param fmt
     * @param timeZone
     * @param local
     * @return
     */
    public static String formatDate(DateTime date, String fmt, DateTimeZone timeZone, Locale local) {
        String dateStr = null;
        try {
            DateTimeFormatter formatter = DateTimeFormat.forPattern(fmt).withZone(timeZone).withLocale(local);
            // Unlike the Date overload, a null DateTime is not replaced by now. toString fails,
            // the stack trace is printed, and null is returned.
            dateStr = date.toString(formatter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 转换字符串到joda日期</br>
     * 该方法调用{@link #parseDate(String, String, DateTimeZone, Locale)}</br>
     *
     * @param dateStr
     * @param fmt
     * @return
     */
    public static DateTime parseDate(String dateStr, String fmt) {
        return parseDate(dateStr, fmt, DateTimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * 转换字符串到joda日期</br>
     * 该方法调用{@link #parseDate(String, String, DateTimeZone, Locale)}</br>
     *
     * @param dateStr
     * @param fmt
     * @param timeZoneId
     * @return
     */
    public static DateTime parseDate(String dateStr, String fmt, String timeZoneId) {
        return parseDate(dateStr, fmt, DateTimeZone.forID(timeZoneId), Locale.getDefault());
    }

    /**
     * 转换字符串到joda日期</br>
     * 该方法调用{@link #parseDate(String, String, DateTimeZone, Locale)}</br>
     *
     * @param dateStr
     * @param fmt
     * @param timeZone
     * @return
     */
    public static DateTime parseDate(String dateStr, String fmt, TimeZone timeZone) {
        return parseDate(dateStr, fmt, DateTimeZone.forTimeZone(timeZone), Locale.getDefault());
    }

    /**
     * 转换字符串到joda日期</br>
     * 该方法调用{@link #parseDate(String, String, DateTimeZone, Locale)}</br>
     *
     * @param dateStr
     * @param fmt
     * @param timeZone
     * @return
     */
    public static DateTime parseDate(String dateStr, String fmt, DateTimeZone timeZone) {
        return parseDate(dateStr, fmt, timeZone, Locale.getDefault());
    }

    /**
     * 转换字符串到joda日期</br>
     * 该方法调用{@link #parseDate(String, String, DateTimeZone, Locale)}</br>
     *
     * @param dateStr
     * @param fmt
     * @param timeZoneId
     * @param local
     * @return
     */
    public static DateTime parseDate(String dateStr, String fmt, String timeZoneId, Locale local) {
        return parseDate(dateStr, fmt, DateTimeZone.forID(timeZoneId), local);
    }

    /**
     * 转换字符串到joda日期</br>
     * 该方法调用{@link #parseDate(String, String, DateTimeZone, Locale)}</br>
     *
     * @param dateStr
     * @param fmt
     * @param time
     * @param local
     * @return
     */
    public static DateTime parseDate(String dateStr, String fmt, TimeZone time, Locale local) {
        return parseDate(dateStr, fmt, DateTimeZone.forTimeZone(time), local);
    }

    /**
     * 转换字符串到joda日期</br>
     *
     * @param dateStr
     * @param fmt
     * @param time
     * @param local
     * @return
     */
    public static DateTime parseDate(String dateStr, String fmt, DateTimeZone time, Locale local) {
        try {
            // Null text, text that does not fit the pattern, or an invalid pattern yields null.
            // The result is expressed in the given zone even when the text carries its own offset.
            return DateTime.parse(dateStr, DateTimeFormat.forPattern(fmt).withZone(time).withLocale(local));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 消除日期中的时分秒
     *
     * @param dateTime 原始时间
     * @return joda格式时间日期
     */
    public static DateTime cleanHour(DateTime dateTime) {
        // All the trimming methods below keep dateTime's own zone. withTimeAtStartOfDay gives the
        // first valid instant of the day, which differs from 00:00 where a zone transition skips
        // midnight.
        return dateTime.withTimeAtStartOfDay();
    }

    /**
     * 消除日期中秒
     *
     * @param dateTime 原始时间
     * @return joda格式时间日期
     */
    public static DateTime cleanSecond(DateTime dateTime) {
        // Example: 17:05:34.250 becomes 17:05:00.000.
        return dateTime.withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * 获取某时的开始
     *
     * @param dateTime 某一刻  如果为2017年9月22日 17:5:34
     * @return 某时开始  2017年9月22日 17:0:00
     */
    public static DateTime getHourStartTime(DateTime dateTime) {
        // Milliseconds are cleared too, so two instants in the same hour give equal results.
        return dateTime.withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * 获取某时的结束
     *
     * @param dateTime 某一刻  如果为2017年9月22日 17:5:34
     * @return 某时结束  2017年9月22日 17:59:59
     */
    public static DateTime getHourEndTime(DateTime dateTime) {
        // This is the last millisecond of the hour, 17:59:59.999, so an inclusive range check
        // against it covers the whole hour.
        return dateTime.withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999);
    }

    /**
     * 获取某刻所在天开始时间
     *
     * @param dateTime 某一刻  如果为2017年9月22日 17:5:34
     * @return 某刻所在天开始时间  2017年9月22日 00:00:00
     */
    public static DateTime getDayStartTime(DateTime dateTime) {
        return cleanHour(dateTime);
    }

    /**
     * 获取某刻所在天结束时间
     *
     * @param dateTime 某一刻  如果为2017年9月22日 17:5:34
     * @return 某刻所在天结束时间  2017年9月22日 23:59:59
     */
    public static DateTime getDayEndTime(DateTime dateTime) {
        // MILLIS_PER_DAY - 1 is 86,399,999, which is 23:59:59.999.
        return dateTime.withMillisOfDay(DateTimeConstants.MILLIS_PER_DAY - 1);
    }

    /**
     * 获取一周第一天和所提供时间的天偏移量（0~6）
     *
     * @param dateTime
     * @return
     */
    public static int getWeekOffset(DateTime dateTime) {
        return getWeekOffset(WEEK_START, dateTime);
    }

    /**
     * 获取一周第一天和所提供时间的天偏移量（0~6）
     *
     * @param weeknum
     * @param dateTime
     * @return
     */
    public static int getWeekOffset(int weeknum, DateTime dateTime) {
        // Counts the days back from weeknum to dateTime's day. The result lies in 0 to 6 only when
        // weeknum is 1 to 7.
        int dayofweek = dateTime.getDayOfWeek();
        int result = dateTime.getDayOfWeek();
        // Example with weeknum 3 (Wednesday): Monday (1) gives 1 + 7 - 3 = 5, and Friday (5) gives
        // 5 - 3 = 2.
        if (dayofweek < weeknum) {
            result = result + 7;
            result = result - weeknum;
        } else {
            result = Math.abs(weeknum - result);
        }
        return result;
    }

    /**
     * 获取一周开始(dateTime所在的一周开始时间）
     *
     * @param
     * @return 如果weekstart==2 那么获取周2的时间， 如果weekstrat==1 那么获取周一时间  JodaFormatUtils.WEEK_START可以更改获取一周某天作为开始一天， 默认是周一
     */
    public static DateTime getWeekStartTime(DateTime dateTime) {
        // Clearing the time first makes the result midnight of the start day. The offset comes
        // from the same day, so the day count is unaffected.
        DateTime dayStart = cleanHour(dateTime);
        int offsetDays = getWeekOffset(dayStart);
        return dayStart.minusDays(offsetDays);
    }

    /**
     * 获取一周结束(dateTime所在的一周结束时间）
     *
     * @param
     * @return 如果weekstart==2 那么获取周1的时间， 如果weekstrat==1 那么获取周日时间 JodaFormatUtils.WEEK_START可以更改获取一周某天作为开始一天， 默认是周一
     */
    public static DateTime getWeekEndTime(DateTime endTime) {
        DateTime t = getWeekStartTime(endTime);
        // Example with WEEK_START Monday: Friday 2017-09-22 gives Monday 2017-09-18 00:00 as the
        // start and Sunday 2017-09-24 23:59:59.999 as the end.
        return getDayEndTime(t.plusDays(6));
    }

    /**
     * 获取一个月开始(dateTime所在的一月开始时间）
     *
     * @param
     * @return
     */
    public static DateTime getMonthStartTime(DateTime dateTime) {
        DateTime dayStart = cleanHour(dateTime);
        // Setting the day to 1 keeps the cleared time, so 2017-09-22 17:05 becomes 2017-09-01
        // 00:00.
        return dayStart.dayOfMonth().withMinimumValue();
    }

    /**
     * 获取一个月结束(dateTime所在的一月结束时间）
     *
     * @param dateTime
     * @return
     */
    public static DateTime getMonthEndTime(DateTime dateTime) {
        // The time is moved to the end of day first, and it survives the move to the last day. For
        // example, 2017-02-10 becomes 2017-02-28 23:59:59.999 and 2016-02-10 becomes 2016-02-29
        // 23:59:59.999.
        return getDayEndTime(dateTime).dayOfMonth().withMaximumValue();
    }

    /**
     * 获取一个年开始(dateTime所在的一年开始时间）
     *
     * @param
     * @return
     */
    public static DateTime getYearStartTime(DateTime dateTime) {
        // Example: 2017-09-22 17:05 becomes 2017-01-01 00:00.
        return cleanHour(dateTime).dayOfYear().withMinimumValue();
    }

    /**
     * 获取一个年结束(dateTime所在的一年结束时间）
     *
     * @param dateTime
     * @return
     */
    public static DateTime getYearEndTime(DateTime dateTime) {
        // The last day of the year is 365 or 366, and the result is 12-31 23:59:59.999 either way.
        return getDayEndTime(dateTime).dayOfYear().withMaximumValue();
    }
}
