package com.ixlenia.app.widget.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for a StaggeredGridLayoutManager product grid, in px: equal gaps at both outer edges and
 * between the columns, and the same gap below each card. Full-span items (headers, category
 * rows) get the full-span padding instead, and the first spanCount positions an extra top.
 */
public class ProductStaggerDivider extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private Rect mFullSpanPadding;
    private int mFirstLineTop;
    private int mFirstLineCount;

    public ProductStaggerDivider(int spacePx) {
        mSpace = spacePx;
    }

    public ProductStaggerDivider setFullSpanPadding(Rect r) {
        mFullSpanPadding = r;
        return this;
    }

    public ProductStaggerDivider setFirstLineTop(int px, int spanCount) {
        mFirstLineTop = px;
        mFirstLineCount = spanCount;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(params instanceof StaggeredGridLayoutManager.LayoutParams) || !(layoutManager instanceof StaggeredGridLayoutManager)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) params;
        if (lp.isFullSpan()) {
            if (mFullSpanPadding != null) {
                outRect.set(mFullSpanPadding);
            }
            return;
        }
        int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        int spanIndex = lp.getSpanIndex();
        outRect.left = mSpace - spanIndex * mSpace / spanCount;
        outRect.right = (spanIndex + 1) * mSpace / spanCount;
        outRect.bottom = mSpace;
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < mFirstLineCount) {
            outRect.top = mFirstLineTop;
        }
    }
}
