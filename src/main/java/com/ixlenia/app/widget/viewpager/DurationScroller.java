/*
 * Scroller that scales the duration of every startScroll call by a factor, letting a ViewPager run
 * its page-change animation slower or faster.
 */
package com.ixlenia.app.widget.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

/**
 * 跟随ViewPage的自定义Scroller
 */
public class DurationScroller extends Scroller {
    private ViewPager mViewPager;
    /**
     * A factor of 1 keeps the requested duration; e.g. 250ms with factor 2 becomes 500ms, and the
     * product is truncated to an int.
     */
    private double mScrollFactor = 1;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public DurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    public void setScrollDurationFactor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Only the duration is altered; the start point, distance and interpolation pass through
        // unchanged.
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
    }

}
