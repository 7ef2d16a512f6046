/*
 * A check box that takes over its own touch handling: every event goes to a GestureDetector and is
 * reported as consumed, so the base class's tap-to-toggle path never runs. Only a confirmed single
 * tap reaches the listener, which the detector reports after ruling out a double tap. Changing the
 * checked state is left to the listener.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

public class DelayCheckBox extends AppCompatCheckBox {
    GestureDetector mGestureDetector;

    public DelayCheckBox(Context context) {
        super(context);
        init();
    }

    public DelayCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DelayCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mEventListener != null)
                    mEventListener.onSingleTapConfirmed(DelayCheckBox.this, e);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture coming to this view, which the detector
        // needs in order to confirm a tap.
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
