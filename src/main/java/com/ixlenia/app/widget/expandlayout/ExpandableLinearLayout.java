package com.ixlenia.app.widget.expandlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout that opens and closes with a height animation. Open, it wraps all its children;
 * closed, only its first child, so a header (or a text cut to a few lines) stays visible while the
 * rest is clipped away. It starts closed.
 */
public class ExpandableLinearLayout extends LinearLayout {

    private static final int DURATION = 300;

    private boolean isExpanded;
    private ExpandableLayoutListener mListener;
    private ValueAnimator mAnimator;
    private int mAnimatedHeight;
    /**
     * Height last measured while closed and at rest, or -1. Closing animates to it, so content
     * that shrinks only in onClosed (a text getting its line limit back) still closes smoothly.
     */
    private int mClosedHeight = -1;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpandListener(ExpandableLayoutListener l) {
        mListener = l;
    }

    /**
     * Without animation the state changes at once and no open/close event is sent.
     */
    public void setExpanded(boolean expanded, boolean anim) {
        if (expanded == isExpanded) {
            if (mListener != null) {
                mListener.unChange(this);
            }
            return;
        }
        if (anim) {
            toggle();
            return;
        }
        cancelAnimation();
        isExpanded = expanded;
        requestLayout();
    }

    /**
     * Ignored while an animation runs.
     */
    public void toggle() {
        if (mAnimator != null) {
            return;
        }
        if (isExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * For a layout reused by an adapter or given new content: drops a running animation and the
     * remembered closed height, and lays out again.
     */
    public void resetInAdapter() {
        cancelAnimation();
        mClosedHeight = -1;
        requestLayout();
    }

    private void expand() {
        int from = getHeight();
        if (mListener != null) {
            mListener.onPreOpen(this);
        }
        isExpanded = true;
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(from, getMeasuredHeight(), true);
    }

    private void collapse() {
        int from = getHeight();
        if (mListener != null) {
            mListener.onPreClose(this);
        }
        isExpanded = false;
        if (mClosedHeight < 0) {
            // Measuring while closed records the closed height.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        animateHeight(from, mClosedHeight, false);
    }

    private void animateHeight(int from, int to, boolean opening) {
        mAnimatedHeight = from;
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            mAnimatedHeight = (int) animation.getAnimatedValue();
            requestLayout();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationStart(ExpandableLinearLayout.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                requestLayout();
                if (mListener != null) {
                    mListener.onAnimationEnd(ExpandableLinearLayout.this);
                    if (opening) {
                        mListener.onOpened(ExpandableLinearLayout.this);
                    } else {
                        mListener.onClosed(ExpandableLinearLayout.this);
                    }
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Stops a running animation without its end events.
     */
    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAnimator != null) {
            setMeasuredDimension(getMeasuredWidth(), mAnimatedHeight);
        } else if (!isExpanded) {
            mClosedHeight = getFirstChildBottom();
            setMeasuredDimension(getMeasuredWidth(), mClosedHeight);
        }
    }

    private int getFirstChildBottom() {
        int height = getPaddingTop() + getPaddingBottom();
        if (getChildCount() == 0 || getChildAt(0).getVisibility() == View.GONE) {
            return height;
        }
        View child = getChildAt(0);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return height + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
    }
}
