/*
 * Lays children out as a grid of square cells. onMeasure picks the column count from the child
 * count, records each child's cell in its LayoutParams and sizes the layout to whole rows.
 * onLayout then places each child in its recorded cell, inset by half of ngl_spacing on every
 * side. The overridden LayoutParams methods make every child carry this class's LayoutParams,
 * which both passes cast to.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;

public class NineGridLayout extends ViewGroup {

    /**
     * 横向间距
     */
    private float mSpacing;

    /**
     * 当前列数
     */
    private int mColumns;

    protected String mTag = getClass().getSimpleName();

    public NineGridLayout(Context context) {
        // This constructor skips init, so mSpacing stays 0.
        super(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NineGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        mSpacing = typedArray.getDimension(R.styleable.NineGridLayout_ngl_spacing, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Cell size derives from the offered width, so an UNSPECIFIED width, for example inside a
        // horizontal scroller, cannot be measured and throws.
        if (mWidthMode != View.MeasureSpec.AT_MOST && mWidthMode != View.MeasureSpec.EXACTLY) {
            throw new InitializationException("widthMeasureSpec must be AT_MOST or EXACTLY not UNSPECIFIED when orientation == VERTICAL");
        }

        //获取parent可用宽度
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        //计算列数
        int childCount = getChildCount();
        // One child gives one column, 2 or 4 children give two, and any other count gives three; 0
        // children also yields three, which keeps the division below nonzero.
        if (childCount == 1) {
            mColumns = 1;
        } else if (childCount == 2 || childCount == 4) {
            mColumns = 2;
        } else {
            mColumns = 3;
        }
        //正方形单元格
        int cellSize = measureWidth / mColumns;
        int rows = 0;

        if (childCount > 0) {
            int row = 0;
            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                // Cells fill row by row and overwrite any cell values set from XML. For example,
                // width 900 with 5 children gives 3 columns and cellSize 300, and index 4 lands at
                // column 1, row 1.
                int left = index % mColumns;
                row = index / mColumns;
                //获取布局参数
                LayoutParams layoutParams = ((LayoutParams) child.getLayoutParams());
                layoutParams.left = left;
                layoutParams.right = left + 1;
                layoutParams.top = row;
                layoutParams.bottom = row + 1;
                int widthMeasure = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
                int heightMeasure = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
                child.measure(widthMeasure, heightMeasure);
            }
            // row holds the last child's row, so rows is the row count; with no children rows
            // stays 0 and the height is 0. For 5 children at width 900, rows is 2 and the height
            // is 600.
            rows = row + 1;
        }

        int specHeight = rows * cellSize;
        setMeasuredDimension(measureWidth, specHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int width = r - l;
        //使用宽度作为正方形的边长
        int cellSize = width / mColumns;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            {

                //获取 layoutParams 的参数布局
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                //根据之前 measure 子 view 计算好的位置 layout 子 view 的位置
                int cl = (int) (layoutParams.left * cellSize + mSpacing/2);
                // Each edge moves inward by half the spacing, so neighbouring cells end up a full
                // mSpacing apart. For example, cellSize 300 and spacing 20 put cell (1,1) at 310,
                // 310, 590, 590.
                int ct = (int) (layoutParams.top * cellSize + mSpacing/2);
                int cr = (int) (layoutParams.right * cellSize - mSpacing/2);
                int cb = (int) (layoutParams.bottom * cellSize - mSpacing/2);
                child.layout(cl, ct, cr, cb);
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass this check, so other params are converted through
        // generateLayoutParams when children are added.
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Cell bounds in column and row units: left and top name the first cell, right and bottom
         * are one past the last; the defaults cover cell (0,0).
         */
        int right = 1, bottom = 1, top = 0, left = 0;
        /**
         * 跨行
         */
        int rowSpan = -1;
        /**
         * 跨列
         */
        int heightSpan = -1;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (attrs == null) {
                return;
            }
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
            //列
            left = typedArray.getInt(R.styleable.NineGridLayout_ngl_left, 0);
            //行
            top = typedArray.getInt(R.styleable.NineGridLayout_ngl_top, 0);
            //右
            right = typedArray.getInt(R.styleable.NineGridLayout_ngl_right, left + 1);
            //底
            bottom = typedArray.getInt(R.styleable.NineGridLayout_ngl_bottom, top + 1);
            //行占
            rowSpan = typedArray.getInt(R.styleable.NineGridLayout_ngl_rowSpan, 0);
            heightSpan = typedArray.getInt(R.styleable.NineGridLayout_ngl_heightSpan, 0);

            // right and bottom were defaulted from the unshifted left and top; rowSpan then moves
            // top down and heightSpan moves left right. For example, ngl_left 1 with
            // ngl_heightSpan 1 gives left 2 while right stays 2 unless it was set.
            top = top + rowSpan;
            left = left + heightSpan;
            typedArray.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Only width and height are taken from source; margins are zero and the cell fields
            // keep their defaults.
            super(source);
        }
    }
}
