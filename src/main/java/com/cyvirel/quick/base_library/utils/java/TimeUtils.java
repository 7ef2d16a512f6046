/*
 * Computes time differences and short Chinese relative labels: calendar-based day and month
 * differences between two Calendars, elapsed units since a wall-clock or elapsedRealtime
 * timestamp, and formatTimeDuration, which picks a label by comparing a gap with the millisecond
 * constants and otherwise formats a date. The elapsed helpers chain, each dividing the next finer
 * unit, so truncation happens at every step.
 */
package com.cyvirel.quick.base_library.utils.java;

import android.os.SystemClock;

import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * {@link org.joda.time.format.DateTimeFormatter}
 * {@link org.joda.time.DateTime}
 * {@link org.joda.time.LocalDate}
 * {@link org.joda.time.LocalTime}
 * {@link org.joda.time.Duration}
 * {@link org.joda.time.Interval}
 */

public final class TimeUtils {

    public static final long ONE_SECONDS = 1000L;
    public static final long ONE_MINUTE = 60 * ONE_SECONDS;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public static final long ONE_WEEK = 7 * ONE_DAY;
    /**
     * These suffixes are appended to a count, or the today and yesterday ones returned alone, by
     * formatTimeDuration.
     */
    public static final String ONE_SECOND_AGO = "秒前";
    public static final String ONE_MINUTE_AGO = "分钟前";
    public static final String ONE_HOUR_AGO = "小时前";
    public static final String ONE_DAY_AGO = "天前";
    public static final String ONE_MONTH_AGO = "月前";
    public static final String ONE_YEAR_AGO = "年前";
    public static final String ONE_YESTERDAY_AGO = "昨天";
    public static final String ONE_TODAY_AGO = "今天";
    public static final String ONE_WEEK_AGO = "周前";


    /**
     * Counts calendar days, not 24-hour spans: only DAY_OF_YEAR is read, so times of day are
     * ignored. Null arguments or an end before the start give 0, and differing time-zone IDs
     * throw.
     */
    public static int getDayDiff(Calendar calendar1, Calendar calendar2) {
        if (calendar2 == null || calendar1 == null) {
            return 0;
        }
        if (calendar2.getTimeInMillis() < calendar1.getTimeInMillis()) {
            return 0;
        }
        if (!calendar1.getTimeZone().getID().equals(calendar2.getTimeZone().getID())) {
            throw new RuntimeException("start date timezone no equals end date timezone");
        }
        int y1 = calendar1.get(Calendar.YEAR);
        int y2 = calendar2.get(Calendar.YEAR);
        if (y1 == y2) {
            return calendar2.get(Calendar.DAY_OF_YEAR) - calendar1.get(Calendar.DAY_OF_YEAR);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendar1.getTimeInMillis());
        int day = 0;
        // Sums the rest of the first year, each middle year's full length and the last year's
        // day-of-year: from day 365 of a 365-day year to day 2 two years later, across a 366-day
        // year, gives 0 + 366 + 2 = 368.
        for (int i = y1; i <= y2; i++) {
            if (i == y1) {
                day += calendar1.getActualMaximum(Calendar.DAY_OF_YEAR) - calendar1.get(Calendar.DAY_OF_YEAR);
            } else if (i == y2) {
                day += calendar2.get(Calendar.DAY_OF_YEAR);
            } else {
                calendar.set(Calendar.YEAR, i);
                day += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        }

        return day;
    }


    /**
     * Counts month steps from calendar1 to calendar2, ignoring the day of month; nulls or a
     * reversed order give 0.
     */
    public static int getMonthDiff(Calendar calendar1, Calendar calendar2) {
        if (calendar2 == null || calendar1 == null) {
            return 0;
        }
        if (calendar2.getTimeInMillis() < calendar1.getTimeInMillis()) {
            return 0;
        }
        //获取年月
        int calendarYear1 = calendar2.get(Calendar.YEAR);
        int calendarYear2 = calendar1.get(Calendar.YEAR);
        int calendarMonth1 = calendar2.get(Calendar.MONTH);
        int calendarMonth2 = calendar1.get(Calendar.MONTH);
        //如果不同年
        int yearDiff = 0;
        if (calendarYear1 != calendarYear2) {
            yearDiff = calendarYear1 - calendarYear2;
        }
        int month = 0;
        //计算月份差，忽略日期。
        if (calendarMonth1 < calendarMonth2) {
            month = 12 + calendarMonth1 - calendarMonth2;
            yearDiff--;
            month = month % 12;
        } else {
            month = calendarMonth1 - calendarMonth2;
        }
        month += yearDiff * 12;
        return month;
    }


    /****
     * 获取与上一次时间差
     *
     * @param lastTime 上一次的时间
     * @return
     */
    public static long getDayBetweenLastTime(long lastTime) {
        // lastTime must be a System.currentTimeMillis value; a future one gives a negative result.
        // Each level divides the truncated level below, e.g. 119,999 ms gives 119 s and then 1
        // minute.
        return getHourBetweenLastTime(lastTime) / 24;
    }

    public static long getHourBetweenLastTime(long lastTime) {
        return getMinuteBetweenLastTime(lastTime) / 60;
    }

    public static long getMinuteBetweenLastTime(long lastTime) {
        return getSecondBetweenLastTime(lastTime) / 60;
    }

    public static long getSecondBetweenLastTime(long lastTime) {
        return getMsecBetweenLastTime(lastTime) / ONE_SECONDS;
    }

    public static long getMsecBetweenLastTime(long lastTime) {
        return System.currentTimeMillis() - lastTime;
    }

    /**
     * Same chain but measured against SystemClock.elapsedRealtime, so start must come from that
     * clock, which is unaffected by wall-clock changes.
     */
    public static long getDurationDay(long start) {
        return getDurationHour(start) / 24;
    }

    public static long getDurationHour(long start) {
        return getDurationMinute(start) / 60;
    }

    public static long getDurationMinute(long start) {
        return getDurationSecond(start) / 60;
    }

    public static long getDurationSecond(long start) {
        return getDurationMsec(start) / ONE_SECONDS;
    }

    public static long getDurationMsec(long start) {
        return SystemClock.elapsedRealtime() - start;
    }


    /**
     * Checks ascending thresholds and returns the first match; counts are truncated and raised to
     * at least 1, so a negative gap reports 1 second. Examples: 90 minutes gives 1 hour, 13 hours
     * today, 30 hours yesterday, 3 days 3 days, 10 days 1 week; 28 days or more formats before
     * with the pattern defaultf.
     */
    public static String formatTimeDuration(long now, long before, String defaultf) {
        long gap = now - before;
        if (gap < ONE_MINUTE) {// 1分钟内
            long sec = toSeconds(gap);
            return (sec > 0 ? sec : 1) + ONE_SECOND_AGO;
        }
        if (gap < ONE_HOUR) {// 1小时内
            long min = toMinutes(gap);
            return (min > 0 ? min : 1) + ONE_MINUTE_AGO;
        }

        if (gap < 12 * ONE_HOUR) {// 12小时内
            long hour = toHours(gap);
            return (hour > 0 ? hour : 1) + ONE_HOUR_AGO;
        }

        if (gap < ONE_DAY) {
            return ONE_TODAY_AGO;
        }

        if (gap < 2 * ONE_DAY) {
            return ONE_YESTERDAY_AGO;
        }


        if (gap < ONE_WEEK) {
            long days = toDays(gap);
            return (days > 0 ? days : 1) + ONE_DAY_AGO;
        }

        if (gap < 4 * ONE_WEEK) {
            long week = toWeek(gap);
            return (week > 0 ? week : 1) + ONE_WEEK_AGO;
        }
        return JodaFormatUtils.formatDate(new DateTime(before), defaultf);
    }

    private static long toSeconds(long date) {
        return date / ONE_SECONDS;
    }

    private static long toMinutes(long date) {
        return date / ONE_MINUTE;
    }

    private static long toHours(long date) {
        return date / ONE_HOUR;
    }

    private static long toDays(long date) {
        return date / ONE_DAY;
    }

    private static long toWeek(long date) {
        return date / ONE_WEEK;
    }

    /**
     * Treats a month as 30 days.
     */
    private static long toMonths(long date) {
        return date / (30 * ONE_DAY);
    }
}
