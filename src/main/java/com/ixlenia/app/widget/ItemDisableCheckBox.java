/*
 * Checkbox that ignores touch input, so a parent row can own the tap while this view only shows
 * the checked state.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 禁用触摸的CheckBox
 */
public class ItemDisableCheckBox extends AppCompatCheckBox {

    public ItemDisableCheckBox(Context context) {
        super(context);
    }

    public ItemDisableCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDisableCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 禁用掉触摸事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super skips the checkbox's own toggling and leaves the
        // gesture to its parent.
        return false;
    }
}
