/*
 * Holds one gift reminder record whose date is stored in epoch milliseconds, and turns that date
 * into countdown labels measured from today. getLocalStartDays works out its text on the first
 * call and stores it in local_diff_days, so later calls return that same day count even if
 * giftDate changes. getLocalStartDays2 recomputes on every call and highlights the number.
 */
package com.ixlenia.app.activity.mine.giftnotify.model;

import android.text.SpannableStringBuilder;

import com.ixlenia.app.R;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.span.TextColorSpan;
import com.cyvirel.quick.base_library.utils.android.StringUtils;

import java.util.Calendar;

public class GiftNotifyItem {

	public int dateType;
	public int getDateType(){
		// Any value other than 1, including the default 0, is reported as 2.
		return dateType == 1 ? 1 : 2;
	}

	public String id;
	public String userId;

	public String local_diff_days;

	public String getLocalStartDays() {
		if (local_diff_days == null){

			Calendar current = Calendar.getInstance();
			Calendar giftDate = Calendar.getInstance();
			giftDate.setTimeInMillis(this.giftDate);
			int t = TempUtils.getDayDiff(current, giftDate);
			this.local_diff_days = (t==0)?("今天"):(t + "天后") ;
		}

		return local_diff_days;
	}

	public SpannableStringBuilder getLocalStartDays2() {
		Calendar current = Calendar.getInstance();
		Calendar giftDate = Calendar.getInstance();
		giftDate.setTimeInMillis(this.giftDate);
		int t = TempUtils.getDayDiff(current, giftDate);
		return  StringUtils.getMatchKeyWord("倒计时" + t + "天", String.valueOf(t), new TextColorSpan(R.color.yellow_FF8600));
	}

	public long giftDate;
	public String giftObject;
	public String giftReason;
	public String isCustom;
	public String remark;
	public String customDates;

}
