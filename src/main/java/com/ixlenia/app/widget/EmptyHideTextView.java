/*
 * A text view whose two setters hide it when the text is blank, either removing it from the layout
 * or keeping its space.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;

public class EmptyHideTextView extends AppCompatTextView {
    public EmptyHideTextView(Context context) {
        super(context);
    }

    public EmptyHideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyHideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText4Gone(CharSequence data) {
        if (CheckUtils.isEmptyTrim(data)) {
            // GONE frees the view's space in the layout; the old text stays because setText is
            // skipped.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            super.setText(data);
        }
    }

    public void setText4Invisible(CharSequence data) {
        if (CheckUtils.isEmptyTrim(data)) {
            // INVISIBLE keeps the view's space, so neighbouring views do not shift when the text
            // becomes empty.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            super.setText(data);
        }
    }
}
