/*
 * ViewPager that records whether a child has asked it not to intercept touches. For events with
 * two or more pointers it lifts that request for the length of one dispatch, so the pager's own
 * handling still runs, then restores it.
 */
package com.ixlenia.app.activity.imgbrowse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MultiTouchViewPager extends ViewPager {


    private boolean mIsDisallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded so dispatchTouchEvent can tell whether a child's request is in force.
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // let multi-touch gestures reach the pager even when a child disallowed interception
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            // Setting the flag back to true after dispatch keeps the child's request in place for
            // later single-pointer events.
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
