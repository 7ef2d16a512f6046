/*
 * ViewPager whose internal scroller is replaced by reflection with a DurationScroller, so that
 * page-change animation lengths can be scaled. Both constructors perform the swap after the super
 * constructor has built the stock scroller.
 */
package com.ixlenia.app.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class DurationViewPager extends ViewPager {
    private DurationScroller mScroller = null;

    public DurationViewPager(Context context) {
        super(context);
        postInitViewPager();
    }

    public DurationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    private void postInitViewPager() {
        try {
            Class<?> viewpager = ViewPager.class;
            // Reads ViewPager's private scroller and interpolator fields. If either is missing,
            // the exception is printed and mScroller stays null.
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);

            Field interpolator = viewpager.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            // The new scroller reuses the pager's own static interpolator, so only the timing
            // changes, not the easing curve.
            mScroller = new DurationScroller(getContext(), (Interpolator) interpolator.get(null));
            mScroller.setViewPager(this);
            scroller.set(this, mScroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        // Without the swapped scroller the stock duration stays.
        if (mScroller != null) {
            mScroller.setScrollDurationFactor(scrollFactor);
        }
    }
}
