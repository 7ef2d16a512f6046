/*
 * A text view drawn with a strike-through line, for an amount that is hidden when it is blank or
 * reads "0.0" once TempUtils.RMB_ICON is removed.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixlenia.app.utils.TempUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

public class DeleteLineTextView extends AppCompatTextView {
    public DeleteLineTextView(Context context) {
        this(context, null);
    }

    public DeleteLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // setFlags replaces every existing paint flag, leaving only strike-through and
        // anti-aliasing.
        getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setText4Invisible(CharSequence text) {
        if (CheckUtils.isEmptyTrim(text)
                || text.toString().replace(TempUtils.RMB_ICON, "").equals("0.0")) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            super.setText(text);
        }
    }
}
