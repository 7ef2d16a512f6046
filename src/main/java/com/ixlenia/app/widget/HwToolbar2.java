package com.ixlenia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The title bar of HwToolbar, whose screens fill the sub-menu icon themselves: its slot is
 * always shown.
 */
public class HwToolbar2 extends HwToolbar {

    public HwToolbar2(Context context) {
        this(context, null);
    }

    public HwToolbar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        subMenuIcon.setVisibility(View.VISIBLE);
    }
}
