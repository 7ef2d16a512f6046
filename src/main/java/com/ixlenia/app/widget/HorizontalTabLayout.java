/*
 * Keeps a row of tab views in step with a ViewPager. setViewPager builds the tabs in one
 * horizontal LinearLayout and registers a page listener. That listener stores the scrolled
 * position and offset, which dispatchDraw reads to place the indicator between two tab centres.
 * Page selection marks the matching tab and scrolls it to the middle. Until setViewPager runs, the
 * container is empty and no indicator is drawn.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

/**
 * Scrollable row of tabs for a ViewPager. An adapter that implements TabProvider supplies each
 * tab's view, otherwise a tab shows the page title. Tapping a tab selects its page; the selected
 * tab is setSelected(true) and kept in view, and an indicator under it follows the swipe: a short
 * line or a small arrow.
 */
public class HorizontalTabLayout extends HorizontalScrollView {

    /**
     * These are the values for setIndicatorType; any other value draws the line.
     */
    public static final int INDICATOR_LINE = 0;
    public static final int INDICATOR_ARROW = 1;

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private int mIndicatorType = INDICATOR_LINE;
    /**
     * These hold the page the indicator starts from and the fraction of the swipe towards the next
     * page; the page listener writes them and dispatchDraw reads them.
     */
    private int mCurrentPosition;
    private float mPositionOffset;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrowPath = new Path();
    /**
     * The indicator sizes are fixed: the line's width and thickness, and the arrow's base and
     * height.
     */
    private final int mLineWidth = DensityUtils.dip2pxWithAdpater(20);
    private final int mLineHeight = DensityUtils.dip2pxWithAdpater(3);
    private final int mArrowWidth = DensityUtils.dip2pxWithAdpater(12);
    private final int mArrowHeight = DensityUtils.dip2pxWithAdpater(6);

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager reports the leftmost visible page and an offset from 0 towards 1, so a
            // swipe back from page 3 arrives as position 2 with a falling offset.
            mCurrentPosition = position;
            mPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateSelected(position);
        }
    };

    public HorizontalTabLayout(Context context) {
        this(context, null);
    }

    public HorizontalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the container to the bar's full width when the tabs are narrower
        // than the bar.
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(ResourceUtils.getColor(R.color.yellow_FF8600));
    }

    public void setIndicatorType(int type) {
        mIndicatorType = type;
        invalidate();
    }

    /**
     * Builds one tab per page of the pager's current adapter; call it again after setting a new
     * adapter.
     */
    public void setViewPager(ViewPager vp) {
        // The previous pager's listener is removed so that pager no longer moves this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        vp.addOnPageChangeListener(mPageListener);

        mTabsContainer.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            if (adapter instanceof TabProvider) {
                tab = ((TabProvider) adapter).getTabView(mTabsContainer, i);
            } else {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                int padding = DensityUtils.dip2pxWithAdpater(12);
                textView.setPadding(padding, 0, padding, 0);
                textView.setText(adapter.getPageTitle(i));
                tab = textView;
            }
            final int position = i;
            // A click only changes the pager's page; the pager's onPageSelected then updates the
            // selection and the scroll.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The indicator starts at the pager's current item with no offset, so it is placed right
        // before any swipe.
        mCurrentPosition = vp.getCurrentItem();
        mPositionOffset = 0;
        updateSelected(mCurrentPosition);
    }

    private void updateSelected(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
        // After layout, so a tab built just now already has its place.
        post(() -> {
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // This centres the tab in the bar: a tab at left 300 and 100 wide, in a bar 360
                // wide, gives 300 + 50 - 180 = 170.
                smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the indicator lies over the tabs.
        super.dispatchDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        // With no tab at that position, as before setViewPager or with an empty adapter, nothing
        // is drawn.
        if (tab == null) {
            return;
        }
        // Centre of the indicator, moving towards the next tab while a swipe is under way.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (next != null && mPositionOffset > 0) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            // The centre is interpolated between the two tabs: centres 50 and 170 with offset 0.25
            // give 50 + 120 * 0.25 = 80.
            center += (nextCenter - center) * mPositionOffset;
        }
        // Tab positions are relative to the container, so the container's own left is added.
        center += mTabsContainer.getLeft();
        // Both kinds of indicator sit on the bottom edge, inside the bottom padding.
        int bottom = getHeight() - getPaddingBottom();
        if (mIndicatorType == INDICATOR_ARROW) {
            mArrowPath.reset();
            mArrowPath.moveTo(center - mArrowWidth / 2f, bottom);
            // The apex points upward, and the base lies on the bottom edge.
            mArrowPath.lineTo(center, bottom - mArrowHeight);
            mArrowPath.lineTo(center + mArrowWidth / 2f, bottom);
            mArrowPath.close();
            canvas.drawPath(mArrowPath, mIndicatorPaint);
        } else {
            canvas.drawRect(center - mLineWidth / 2f, bottom - mLineHeight, center + mLineWidth / 2f, bottom, mIndicatorPaint);
        }
    }

    /**
     * Implemented by the pager's adapter to give each tab its own view.
     */
    public interface TabProvider {
        View getTabView(ViewGroup parent, int position);
    }
}
