package com.cyvirel.quick.ui.view.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Swipe-to-close for an activity. Once the activity has started, its window content is wrapped in
 * a layout that lets a rightward drag (from the left edge, or from anywhere) move the content
 * with the finger. Released past the threshold (or flung right) the content slides out and the
 * Delegate's onSwipeBackLayoutExecuted runs (SwipeBackActivity then calls swipeBackward, which
 * finishes without a transition); otherwise it slides back and onSwipeBackLayoutCancel runs.
 * In WeChat style the activity below moves along at a third of the speed (seen only when this
 * window is translucent). Activities started before the first helper was built are not known,
 * so they do not move.
 */
public class SwipeBackHelper {

    /** Release speed, in dp per second, that closes the page whatever the offset. */
    private static final int FLING_VELOCITY_DP = 400;

    // Activities in creation order, and the helper of each swipe-back activity.
    private static final List<Activity> sActivities = new ArrayList<>();
    private static final WeakHashMap<Activity, SwipeBackHelper> sHelpers = new WeakHashMap<>();
    private static Application sCallbacksApplication;

    private final Activity mActivity;
    private final Delegate mDelegate;
    private SwipeBackLayout mLayout;

    private boolean mSwipeBackEnable = true;
    private boolean mIsOnlyTrackingLeftEdge = true;
    private boolean mIsWeChatStyle = true;
    private int mShadowResId;
    private boolean mIsNeedShowShadow = true;
    private boolean mIsShadowAlphaGradient = true;
    private float mSwipeBackThreshold = 0.3f;

    /**
     * Built before the activity's super.onCreate; when delegate.isSupportSwipeBack() is false at
     * that moment the window is never wrapped.
     */
    public SwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        if (sCallbacksApplication != activity.getApplication()) {
            sCallbacksApplication = activity.getApplication();
            sCallbacksApplication.registerActivityLifecycleCallbacks(CALLBACKS);
        }
        if (delegate.isSupportSwipeBack()) {
            sHelpers.put(activity, this);
        }
    }

    public SwipeBackHelper setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
        return this;
    }

    /**
     * true: only a drag that starts at the left edge closes the page; false: any rightward drag.
     */
    public SwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyLeftEdge) {
        mIsOnlyTrackingLeftEdge = onlyLeftEdge;
        return this;
    }

    public SwipeBackHelper setIsWeChatStyle(boolean weChatStyle) {
        mIsWeChatStyle = weChatStyle;
        return this;
    }

    /**
     * The drawable drawn along the left side of the moving content.
     */
    public SwipeBackHelper setShadowResId(int shadowResId) {
        mShadowResId = shadowResId;
        return this;
    }

    public SwipeBackHelper setIsNeedShowShadow(boolean needShowShadow) {
        mIsNeedShowShadow = needShowShadow;
        return this;
    }

    /**
     * true: the shadow fades as the content moves out.
     */
    public SwipeBackHelper setIsShadowAlphaGradient(boolean alphaGradient) {
        mIsShadowAlphaGradient = alphaGradient;
        return this;
    }

    /**
     * The part of the width (0..1) the content must be dragged past for a release to close.
     */
    public SwipeBackHelper setSwipeBackThreshold(float threshold) {
        mSwipeBackThreshold = threshold;
        return this;
    }

    /**
     * True while the content is being dragged or is sliding to rest.
     */
    public boolean isSliding() {
        return mLayout != null && mLayout.mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    /**
     * Closes the page the ordinary way (back key, toolbar home).
     */
    public void backward() {
        mActivity.finish();
    }

    /**
     * Closes the page after a swipe: the content is already off screen, so no transition.
     */
    public void swipeBackward() {
        moveActivityBelow(1f);
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Wraps the window's content. The window background moves with the content, so what the
     * drag uncovers is whatever lies beneath the window.
     */
    private void install() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        if (content.getBackground() == null) {
            Drawable windowBackground = decor.getBackground();
            decor.setBackground(null);
            content.setBackground(windowBackground);
        }
        decor.setBackgroundColor(Color.TRANSPARENT);
        mLayout = new SwipeBackLayout(mActivity, content);
        decor.addView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * WeChat style: the activity below sits a third of the width to the left at offset 0 and
     * comes back to its place as the offset reaches 1.
     */
    private void moveActivityBelow(float slideOffset) {
        if (!mIsWeChatStyle) return;
        int index = sActivities.indexOf(mActivity);
        if (index <= 0) return;
        ViewGroup decor = (ViewGroup) sActivities.get(index - 1).getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content != null) {
            content.setTranslationX(slideOffset >= 1f ? 0 : -(1f - slideOffset) * content.getWidth() / 3f);
        }
    }

    private class SwipeBackLayout extends FrameLayout {
        final ViewDragHelper mDragHelper;
        private final View mContent;
        private final Drawable mShadow;
        private final float mFlingVelocity;
        private int mContentLeft;
        private float mSlideOffset;
        private boolean mDragged;

        SwipeBackLayout(Context context, View content) {
            super(context);
            mContent = content;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mShadow = mShadowResId == 0 ? null : ContextCompat.getDrawable(context, mShadowResId);
            mFlingVelocity = FLING_VELOCITY_DP * getResources().getDisplayMetrics().density;
            mDragHelper = ViewDragHelper.create(this, new DragCallback());
            mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mSwipeBackEnable) return super.onInterceptTouchEvent(ev);
            return mDragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!mSwipeBackEnable) return super.onTouchEvent(ev);
            mDragHelper.processTouchEvent(ev);
            return true;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // A layout pass during a drag keeps the content where the finger put it.
            mContent.offsetLeftAndRight(mContentLeft - mContent.getLeft());
        }

        @Override
        public void computeScroll() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        @Override
        protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
            boolean result = super.drawChild(canvas, child, drawingTime);
            if (child == mContent && mIsNeedShowShadow && mShadow != null && mContentLeft > 0) {
                mShadow.setBounds(mContentLeft - mShadow.getIntrinsicWidth(), child.getTop(), mContentLeft, child.getBottom());
                mShadow.setAlpha(mIsShadowAlphaGradient ? (int) ((1f - mSlideOffset) * 255) : 255);
                mShadow.draw(canvas);
            }
            return result;
        }

        private class DragCallback extends ViewDragHelper.Callback {

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return child == mContent
                        && (!mIsOnlyTrackingLeftEdge || mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return child.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                mContentLeft = left;
                mSlideOffset = changedView.getWidth() == 0 ? 0 : (float) left / changedView.getWidth();
                invalidate();
                moveActivityBelow(mSlideOffset);
                mDelegate.onSwipeBackLayoutSlide(mSlideOffset);
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                boolean close = xvel >= 0 && (xvel > mFlingVelocity || mSlideOffset > mSwipeBackThreshold);
                mDragHelper.settleCapturedViewAt(close ? releasedChild.getWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    mDragged = true;
                } else if (state == ViewDragHelper.STATE_IDLE && mDragged) {
                    mDragged = false;
                    if (mSlideOffset >= 1f) {
                        mDelegate.onSwipeBackLayoutExecuted();
                    } else {
                        moveActivityBelow(1f);
                        mDelegate.onSwipeBackLayoutCancel();
                    }
                }
            }
        }
    }

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            sActivities.add(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // The content view is set in onCreate, so the first start is the moment to wrap it.
            SwipeBackHelper helper = sHelpers.get(activity);
            if (helper != null && helper.mLayout == null) {
                helper.install();
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            sActivities.remove(activity);
            sHelpers.remove(activity);
        }
    };

    public interface Delegate {

        /**
         * Read once, when the helper is built: false leaves the window as it is.
         */
        boolean isSupportSwipeBack();

        /**
         * The content moved; slideOffset runs from 0 (in place) to 1 (off screen).
         */
        void onSwipeBackLayoutSlide(float slideOffset);

        /**
         * Released short of the threshold; the content is back in place.
         */
        void onSwipeBackLayoutCancel();

        /**
         * The content slid out; the page should close now.
         */
        void onSwipeBackLayoutExecuted();
    }
}
