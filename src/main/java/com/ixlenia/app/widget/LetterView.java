/*
 * Maps a vertical touch position to one of 28 fixed labels and draws them in equal cells, with the
 * chosen one highlighted. onTouchEvent and onDraw share mChoose. A touch sets it, and each change
 * redraws the bar and notifies the listener. Lifting the finger clears it to -1.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

/**
 * Vertical index bar: "↑", A to Z and "#" spread evenly over the height. Touching or sliding over
 * it reports each letter once as the finger reaches it; the bar darkens while touched.
 */
public class LetterView extends View {

    private static final String[] LETTERS = {"\u2191", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    /** Index of the letter under the finger, or -1. */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DensityUtils.dip2pxWithAdpater(11));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
        mListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label gets an equal slice of the height, so a height of 560 px gives 20 px cells.
        float cellHeight = 1f * getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(ResourceUtils.getColor(i == mChoose ? R.color.yellow_FF8600 : R.color.gray_666));
            // Subtracting the mean of ascent and descent centres the glyphs vertically in the
            // cell, because ascent is negative.
            float baseline = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps a scrolling parent from taking over the slide.
                getParent().requestDisallowInterceptTouchEvent(true);
                setBackgroundColor(0x22000000);
                // fall through: the touched letter is reported at once
            case MotionEvent.ACTION_MOVE:
                // For example, y 95 of 560 gives 95 / 560 * 28 = 4.75, which truncates to 4, the
                // label "D".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // A drag that leaves the view still delivers moves, so the index is clamped to the
                // first or last label.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // A letter is reported only when it changes, not on every move within one cell.
                if (index != mChoose) {
                    mChoose = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                // Clearing the choice lets the next touch report the same letter again.
                mChoose = -1;
                invalidate();
                break;
        }
        // Returning true claims the gesture from its down event, so the moves and the up keep
        // arriving here.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
