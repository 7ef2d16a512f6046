package com.ixlenia.app.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;

/**
 * Spacing for a GridLayoutManager list, all sizes given in dp. Columns get the horizontal space at
 * both outer edges and between each other, rows the vertical space above them; the first row gets
 * its own top and the last row a bottom. The first headerViewCount positions are headers and get
 * no spacing.
 */
public class GridLayoutDivider extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private int mFirstLineTop;
    private int mBottom;
    private int mHeaderCount;

    public GridLayoutDivider(int horizontalSpaceDp, int verticalSpaceDp) {
        mHorizontalSpace = DensityUtils.dip2pxWithAdpater(horizontalSpaceDp);
        mVerticalSpace = DensityUtils.dip2pxWithAdpater(verticalSpaceDp);
        mFirstLineTop = mVerticalSpace;
    }

    /**
     * Space below the last row.
     */
    public GridLayoutDivider setBottom(int dp) {
        mBottom = DensityUtils.dip2pxWithAdpater(dp);
        return this;
    }

    /**
     * Space above the first row instead of the vertical space.
     */
    public GridLayoutDivider setFirstLineTop(int dp) {
        mFirstLineTop = DensityUtils.dip2pxWithAdpater(dp);
        return this;
    }

    public GridLayoutDivider setHeaderViewCount(int n) {
        mHeaderCount = n;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < mHeaderCount) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int index = position - mHeaderCount;
        int column = index % spanCount;
        int row = index / spanCount;
        int lastRow = (state.getItemCount() - mHeaderCount - 1) / spanCount;
        // Each column gives up part of its share so all gaps, outer ones included, are equal.
        outRect.left = mHorizontalSpace - column * mHorizontalSpace / spanCount;
        outRect.right = (column + 1) * mHorizontalSpace / spanCount;
        outRect.top = row == 0 ? mFirstLineTop : mVerticalSpace;
        outRect.bottom = row == lastRow ? mBottom : 0;
    }
}
