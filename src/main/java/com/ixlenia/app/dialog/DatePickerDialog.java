/*
 * Lets the user pick a date on three linked wheels limited to a start and an end date. getInstance
 * stores the date strings in the arguments, and initArguments parses them into mStart and mEnd and
 * a clamped mYear, mMonth and mDay. initView fills the year wheel; changing the year refills the
 * months, and changing the month refills the days. Each refill shows only the values allowed for
 * the chosen year and month and pulls the current value into them. The wheels hold offsets from
 * the first allowed value, which the listeners turn back into absolute numbers.
 */
package com.ixlenia.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.wheelview.NumberPickerView5;
import com.cyvirel.quick.base_library.utils.android.FillUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Bottom-sheet date picker with year, month and day wheels kept inside [start, end]. OK reports
 * code 3 with the picked date as a DateFormt string; cancel reports nothing.
 */
public class DatePickerDialog extends SlideBottomDialog {

    /**
     * Used both to parse the arguments and to format the result, so input and output share one
     * pattern.
     */
    public static String DateFormt = "yyyy-MM-dd";

    /**
     * All dates are DateFormt strings. A null current date opens on today, a null start means a
     * hundred years back and a null end means today; the current date is moved into the range.
     */
    public static DatePickerDialog getInstance(String title, String currentDate, String startDate, String endDate) {
        DatePickerDialog mInstance = new DatePickerDialog();
        Bundle mArg = new Bundle();
        mArg.putString("str-title", title);
        mArg.putString("date-current", currentDate);
        mArg.putString("date-start", startDate);
        mArg.putString("date-end", endDate);
        mInstance.setArguments(mArg);
        return mInstance;
    }

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.picker_year)
    NumberPickerView5 mPickerYear;
    @BindView(R.id.picker_month)
    NumberPickerView5 mPickerMonth;
    @BindView(R.id.picker_day)
    NumberPickerView5 mPickerDay;

    String mTitle;
    LocalDate mStart, mEnd;
    /**
     * Absolute date parts such as 2024, 2 and 29; the wheels instead work in indexes from the
     * first allowed value.
     */
    int mYear, mMonth, mDay;

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);
        mTitle = arguments.getString("str-title");
        LocalDate today = LocalDate.now();
        mStart = parse(arguments.getString("date-start"), today.minusYears(100));
        mEnd = parse(arguments.getString("date-end"), today);
        LocalDate current = parse(arguments.getString("date-current"), today);
        // Example: with start 2020-03-15 and current 2019-12-01, the picker opens on 2020-03-15.
        if (current.isBefore(mStart)) {
            current = mStart;
        } else if (current.isAfter(mEnd)) {
            current = mEnd;
        }
        mYear = current.getYear();
        mMonth = current.getMonthOfYear();
        mDay = current.getDayOfMonth();
    }

    /**
     * Blank or unreadable text gives the fallback.
     */
    private static LocalDate parse(String date, LocalDate fallback) {
        if (CheckUtils.isEmptyTrim(date)) {
            return fallback;
        }
        try {
            // Trimmed first, so " 2024-01-05 " parses; joda's IllegalArgumentException for text
            // that does not fit the pattern is caught below.
            return LocalDate.parse(date.trim(), DateTimeFormat.forPattern(DateFormt));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        // Touching outside the sheet closes it, and that path reports nothing.
        getDialog().setCanceledOnTouchOutside(true);
        FillUtils.fillTxt2TextView(mTvTitle, mTitle);

        // One entry per year from start to end inclusive: start 2020 and end 2024 give five
        // entries, "2020年" to "2024年".
        String[] years = new String[mEnd.getYear() - mStart.getYear() + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (mStart.getYear() + i) + "年";
        }
        mPickerYear.refreshByNewDisplayedValues(years);
        // The wheel's value is an index, so 2022 in that range is index 2.
        mPickerYear.setValue(mYear - mStart.getYear());
        // Months and days are filled after the year wheel has its value and before any listener is
        // attached.
        refreshMonths();

        mPickerYear.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Turns the index back into a year; refreshMonths then trims the month and the day to
            // the new year's limits.
            mYear = mStart.getYear() + newVal;
            refreshMonths();
        });
        mPickerMonth.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mMonth = firstMonth() + newVal;
            refreshDays();
        });
        mPickerDay.setOnValueChangedListener((picker, oldVal, newVal) -> mDay = firstDay() + newVal);
    }

    /**
     * Only the start year can begin after January; every other year starts at month 1.
     */
    private int firstMonth() {
        return mYear == mStart.getYear() ? mStart.getMonthOfYear() : 1;
    }

    private int lastMonth() {
        return mYear == mEnd.getYear() ? mEnd.getMonthOfYear() : 12;
    }

    private int firstDay() {
        // The start day limits only the start year and start month together.
        return mYear == mStart.getYear() && mMonth == mStart.getMonthOfYear() ? mStart.getDayOfMonth() : 1;
    }

    private int lastDay() {
        if (mYear == mEnd.getYear() && mMonth == mEnd.getMonthOfYear()) {
            return mEnd.getDayOfMonth();
        }
        // The month's real length, so February 2024 gives 29 and February 2023 gives 28.
        return new LocalDate(mYear, mMonth, 1).dayOfMonth().getMaximumValue();
    }

    /**
     * Refills the month wheel for mYear, moving mMonth into its range, then the day wheel.
     */
    private void refreshMonths() {
        int first = firstMonth(), last = lastMonth();
        // Pulls mMonth into [first, last]. In the start year with start month 3, a previous month
        // 1 becomes 3; in the end year with end month 6, month 11 becomes 6.
        mMonth = Math.max(first, Math.min(last, mMonth));
        String[] months = new String[last - first + 1];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.format("%02d月", first + i);
        }
        mPickerMonth.refreshByNewDisplayedValues(months);
        // Index of mMonth in the new list, e.g. month 5 with first month 3 is index 2.
        mPickerMonth.setValue(mMonth - first);
        refreshDays();
    }

    private void refreshDays() {
        int first = firstDay(), last = lastDay();
        // Same clamp for the day: moving from January 31 to February 2023 makes the day 28.
        mDay = Math.max(first, Math.min(last, mDay));
        String[] days = new String[last - first + 1];
        for (int i = 0; i < days.length; i++) {
            days[i] = String.format("%02d日", first + i);
        }
        mPickerDay.refreshByNewDisplayedValues(days);
        mPickerDay.setValue(mDay - first);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View v) {
        // Dismissed first for either button; only OK reports a result.
        dismissDialog();
        if (v.getId() == R.id.tv_ok) {
            // The parts are clamped to a real date on every change, so the LocalDate can be built;
            // its text uses the same DateFormt pattern as the arguments.
            callbackActivity(3, new LocalDate(mYear, mMonth, mDay).toString(DateFormt));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_date_picker;
    }
}
