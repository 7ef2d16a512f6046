/*
 * A radio button that, once an EventListener is set, replaces its default touch handling with a
 * GestureDetector that reports only confirmed single taps, and leaves any check change to the
 * listener. Because the base onTouchEvent is skipped, the button drives its ripple's pressed state
 * by hand. The ripple comes from its own foreground, or failing that from the parent's foreground
 * when the button is attached. Without a listener it behaves as a normal RadioButton.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.cyvirel.quick.base_library.utils.android.Log;

public class DelayRadioButton extends RadioButton {
    public DelayRadioButton(Context context) {
        this(context, null);
    }

    public DelayRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public DelayRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DelayRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    GestureDetector mGestureDetector;
    RippleDrawable rippleDrawable;

    private void init() {
        // View.getForeground exists only from API 23 (M), so on older releases no ripple is found
        // and listener mode gives no press feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (getForeground() instanceof RippleDrawable) {
                rippleDrawable=(RippleDrawable) getForeground();
                Log.d2("DelayRadioButton","getForeground()");
            }

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mEventListener != null)
                    return mEventListener.onSingleTapConfirmed(DelayRadioButton.this, e);
                return true;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View par = (View) getParent();
                // The button's own foreground takes priority; the parent's ripple is borrowed only
                // if init found none. The cast assumes the parent is a View, and any failure is
                // printed and leaves the ripple unset.
                if (rippleDrawable==null&& par != null && par.getForeground() instanceof RippleDrawable)
                    rippleDrawable = (RippleDrawable) par.getForeground();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * For DOWN the state is pressed and enabled. The minus sign in releasedState means "not pressed",
     * used for UP and CANCEL.
     */
    int[] pressedState = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    int[] releasedState = new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled, android.R.attr.state_enabled};


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEventListener == null) {
            // With no listener, the base behaviour is kept, including toggling and the ripple.
            return super.onTouchEvent(event);
        }
        if (rippleDrawable!= null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Set by hand because super.onTouchEvent, which would normally press the ripple,
                // is not called in this mode.
                rippleDrawable.setState(pressedState);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                rippleDrawable.setState(releasedState);
            }
        }
        mGestureDetector.onTouchEvent(event);
        // Always consumed so the detector sees the whole gesture; the listener's boolean result
        // does not change this return value.
        return true;
    }

    EventListener mEventListener;

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public interface EventListener {
        boolean onSingleTapConfirmed(View v, MotionEvent event);
    }
}
