/*
 * Text view that shows a decimal number with a separate size and color for the part before the
 * point and the part after it. setNumberText builds its spans from the current fields, so the
 * setters affect only later calls. Both colors default to yellow_FF5E00, and the sizes default to
 * 21 and 16 dp.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixlenia.app.R;

public class NumberTextView extends AppCompatTextView {
    private Context mContext;
    private int mIntegerPartSize = 21;
    private int mDecimalPartSize = 16;
    private int mIntegerPartColor = 0;
    private int mDecimalPartColor = 0;
    public NumberTextView(Context context) {
        super(context);
        mContext = context;
        init();

    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Resources.getColor with a theme exists from API 23; older versions use the overload
        // without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mIntegerPartColor = mContext.getResources().getColor(R.color.yellow_FF5E00, mContext.getTheme());
            mDecimalPartColor = mContext.getResources().getColor(R.color.yellow_FF5E00, mContext.getTheme());
        } else {
            mIntegerPartColor = mContext.getResources().getColor(R.color.yellow_FF5E00);
            mDecimalPartColor = mContext.getResources().getColor(R.color.yellow_FF5E00);
        }
    }

    public void setNumberText(String text) {

        String[] arr = text.split("\\.");
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // Text without a dot, or with nothing after the dot, is set unstyled, because split drops
        // trailing empty parts.
        if (arr.length > 1) {

            int p = arr[0].length();
            int q = arr[1].length();
            // The integer span runs to p + 1, so the point takes the integer size and color. For
            // example, "12.50" gives p 2 and q 2, with spans [0,3) over "12." and [3,5) over "50";
            // with "1.2.3" only "1.2" is styled.
            style.setSpan(new AbsoluteSizeSpan(mIntegerPartSize, true), 0, p + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(mIntegerPartColor), 0, p + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(mDecimalPartSize, true), p + 1, p + 1 + q, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(mDecimalPartColor), p + 1, p + 1 + q, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        setText(style);
    }

    public void setIntegerPartSize(int mIntegerPartSize) {
        this.mIntegerPartSize = mIntegerPartSize;
    }

    public void setDecimalPartSize(int mDecimalPartSize) {
        this.mDecimalPartSize = mDecimalPartSize;
    }

    public void setIntegerPartColor(int mIntegerPartColor) {
        this.mIntegerPartColor = mIntegerPartColor;
    }

    public void setDecimalPartColor(int mDecimalPartColor) {
        this.mDecimalPartColor = mDecimalPartColor;
    }
}
