/*
 * Item decoration that adds a fixed gap above and to the left of every RecyclerView item; the gap
 * is given in dp and converted to pixels once in the constructor.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private final int spec;

    public MyItemDecoration(Context mContext, int spec){
        this.spec = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spec,mContext.getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // There is no right or bottom offset, so spec 8 leaves 8dp on each item's left and top
        // edges only.
        outRect.set(spec,spec,0,0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

    }
}
