/*
 * Reserves a one-pixel gap after every item except the last: below it in a vertical list, to its
 * right in a horizontal one. onDraw paints a line into that gap with the Paint coloured in the
 * constructor. getItemOffsets and onDraw share isLast, so both skip the same item.
 */
package com.ixlenia.app.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlenia.app.R;

/**
 * Thin line between the items of a LinearLayoutManager list, none after the last one. The line
 * starts paddingStart in from the list's start edge (left for a vertical list, top for a
 * horizontal one), e.g. to leave an avatar column clear.
 */
public class LinearLayoutDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final Paint mPaint = new Paint();
    /**
     * Used both as the reserved gap and as the drawn thickness, in px.
     */
    private final int mSize = 1;
    private int mPaddingStart;

    public LinearLayoutDivider(Context c, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(ContextCompat.getColor(c, R.color.gray_DDD));
    }

    public LinearLayoutDivider setPaddingStart(int px) {
        mPaddingStart = px;
        return this;
    }

    private boolean isLast(View view, RecyclerView parent) {
        // With no adapter, every child counts as last, so nothing is reserved or drawn.
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null || parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = mSize;
        } else {
            outRect.right = mSize;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts just past the child's bottom margin and adds translationY, so it
                // moves with an item while that item animates.
                float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
                // mPaddingStart is in px and is added to the list's left padding; the line's far
                // end stops at the right padding.
                c.drawRect(parent.getPaddingLeft() + mPaddingStart, top,
                        parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                float left = child.getRight() + lp.rightMargin + child.getTranslationX();
                c.drawRect(left, parent.getPaddingTop() + mPaddingStart,
                        left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
