/*
 * Static helpers that set visibility and text on views. The varargs visibility setters call
 * setVisibility only when the state differs. The id-based helpers look views up under a parent
 * with findViewById, so every id must exist there.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/** 填充控件内容工具类 */
public final class FillUtils {

	/** 设置控件不可见，依然占用布局空间 */
	public static void invisibleView(View... views) {
		for (View view : views) {
			if (view.getVisibility() != View.INVISIBLE) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/** 设置控件可见 */
	public static void visibleViews(View... views) {
		for (View view : views) {
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 设置控件隐藏 */
	public static void goneViews(View... views) {
		for (View view : views) {
			if (view.getVisibility() != View.GONE) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/** 隐藏父控件中指定id的控件 */
	public static void goneViews(View parent, int... ids) {
		if (parent == null || ids == null) {
			return;
		}
		for (int id : ids) {
			// A missing id makes findViewById return null and setVisibility throws.
			parent.findViewById(id).setVisibility(View.GONE);
		}
	}

	/** 将指定文字设置给指定TextView，并且两者都会相应的设置显示隐藏 */
	public static void fillTxt2TextView(TextView textView, CharSequence txt) {
		if (textView == null) {
			return;
		}
		if (TextUtils.isEmpty(txt)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(txt);
			textView.setVisibility(View.VISIBLE);
		}
	}

	/** 通常用于一次性填充好TextView的控件内容 */
	public static void fillTxt2TextView(View parent, int[] ids,
			CharSequence... txts) {
		if (parent == null) {
			return;
		}
		// A null txts hides every listed view; otherwise txts[i] is set without hiding empty text,
		// so txts needs at least ids.length entries.
		for (int i = 0; i < ids.length; i++) {
			TextView v = (TextView) parent.findViewById(ids[i]);
			if (txts == null) {
				v.setVisibility(View.GONE);
			} else {
				v.setText(txts[i]);
			}
		}
	}
}
