/*
 * Count badge text view. setNumber hides it for zero or less and otherwise shows the count. It is
 * styled by the numberTipsTextView theme attribute unless a caller passes its own style.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixlenia.app.R;

public class NumberTipsTextView extends AppCompatTextView {

    public NumberTipsTextView(Context context) {
        this(context, null);
    }

    public NumberTipsTextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.numberTipsTextView);
    }

    public NumberTipsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumber(int number) {
        if (number <= 0) {
            // INVISIBLE keeps the badge's space in the layout, so neighbouring views do not shift
            // as the count changes.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            if (number > 99) {
                // Above 99, the count is capped and shown as "99+".
                setText("99+");
            } else {
                setText(String.valueOf(number));
            }
        }
    }

}
