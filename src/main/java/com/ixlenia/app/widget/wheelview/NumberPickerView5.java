package com.ixlenia.app.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

/**
 * Wheel picker over a string array showing five rows, the chosen one in the middle between two
 * lines. Dragging scrolls the wheel, a tap on a row moves it to the middle, and after each scroll
 * it settles on the nearest row. The value is the index of the middle row; only a change made by
 * the user reaches the listener, setValue does not.
 */
public class NumberPickerView5 extends View {

    private static final int SHOW_COUNT = 5;

    private String[] mDisplayedValues = new String[0];
    private int mValue;
    private OnValueChangeListener mListener;

    private int mItemHeight;
    /** Scroll position in px; row i sits in the middle when it equals i * mItemHeight. */
    private float mScrollY;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mSelectedColor = ResourceUtils.getColor(R.color.gray_333);
    private final int mNormalColor = ResourceUtils.getColor(R.color.gray_999);
    private final float mSelectedTextSize = DensityUtils.dip2pxWithAdpater(18);
    private final float mNormalTextSize = DensityUtils.dip2pxWithAdpater(15);

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private float mDownY, mLastY;
    private boolean isDragging;
    /** Row the running scroll ends on, or -1 when none runs. */
    private int mTargetIndex = -1;

    public NumberPickerView5(Context context) {
        this(context, null);
    }

    public NumberPickerView5(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(ResourceUtils.getColor(R.color.gray_DDD));
        mLinePaint.setStrokeWidth(1);
    }

    /**
     * Replaces the rows. The value is kept if it still fits, otherwise it becomes the last row.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        mDisplayedValues = values == null ? new String[0] : values;
        setValue(mValue);
    }

    public void setValue(int v) {
        mScroller.forceFinished(true);
        mTargetIndex = -1;
        mValue = clampIndex(v);
        mScrollY = mValue * mItemHeight;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener l) {
        mListener = l;
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, mDisplayedValues.length - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = DensityUtils.dip2pxWithAdpater(40) * SHOW_COUNT;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemHeight = h / SHOW_COUNT;
        mScrollY = mValue * mItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemHeight == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Only the rows that can be seen: two and a bit above and below the middle.
        int first = (int) Math.floor(mScrollY / mItemHeight) - SHOW_COUNT / 2 - 1;
        int last = (int) Math.ceil(mScrollY / mItemHeight) + SHOW_COUNT / 2 + 1;
        for (int i = Math.max(0, first); i <= Math.min(last, mDisplayedValues.length - 1); i++) {
            float rowCenter = centerY + i * mItemHeight - mScrollY;
            // 0 in the middle, 1 one row away or more; size and colour follow it.
            float distance = Math.min(1f, Math.abs(rowCenter - centerY) / mItemHeight);
            mTextPaint.setTextSize(mSelectedTextSize - (mSelectedTextSize - mNormalTextSize) * distance);
            mTextPaint.setColor(distance < 0.5f ? mSelectedColor : mNormalColor);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mDisplayedValues[i], centerX, baseline, mTextPaint);
        }
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDisplayedValues.length == 0 || mItemHeight == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mScroller.forceFinished(true);
                mTargetIndex = -1;
                mDownY = mLastY = event.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    float max = (mDisplayedValues.length - 1) * mItemHeight;
                    mScrollY = Math.max(0, Math.min(max, mScrollY - (event.getY() - mLastY)));
                    invalidate();
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int target;
                if (isDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // A fling carries on for about a fifth of a second's worth of its speed.
                    float end = mScrollY - mVelocityTracker.getYVelocity() * 0.2f;
                    target = Math.round(end / mItemHeight);
                } else {
                    target = Math.round((mScrollY + event.getY() - getHeight() / 2f) / mItemHeight);
                }
                scrollToIndex(clampIndex(target));
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollToIndex(clampIndex(Math.round(mScrollY / mItemHeight)));
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void scrollToIndex(int index) {
        mTargetIndex = index;
        int dy = (int) (index * mItemHeight - mScrollY);
        mScroller.startScroll(0, (int) mScrollY, 0, dy, Math.min(600, 200 + Math.abs(dy)));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mTargetIndex < 0) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
            return;
        }
        int newValue = mTargetIndex;
        mTargetIndex = -1;
        mScrollY = newValue * mItemHeight;
        invalidate();
        if (newValue != mValue) {
            int oldValue = mValue;
            mValue = newValue;
            if (mListener != null) {
                mListener.onValueChange(this, oldValue, newValue);
            }
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView5 picker, int oldVal, int newVal);
    }
}
