/*
 * A TabLayout whose tabs stop receiving touch input while it is disabled.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.tabs.TabLayout;

public class EnableTypeLayout extends TabLayout {

    public EnableTypeLayout(Context context) {
        super(context);
    }

    public EnableTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event while disabled keeps the tab views from getting touches, so no
        // tab can be selected by tapping; when enabled, TabLayout decides as usual.
        if (isEnabled())
            return super.onInterceptTouchEvent(ev);
        else
            return true;
    }
}
