package com.cyvirel.quick.debug.widget.floatingtoolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A bar of icon buttons that takes the place of a FloatingActionButton: show() hides the fab and
 * shows the bar, hide() does the reverse. Each menu item is one button (its icon, its title as
 * content description). A click reports the item and closes the bar; a long click only reports it.
 * Hidden until show() is called.
 */
public class FloatingToolbar extends FrameLayout {

    private final LinearLayout mItemContainer;
    private FloatingActionButton mFab;
    private ItemClickListener mClickListener;

    public FloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemContainer = new LinearLayout(context);
        mItemContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mItemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The bar takes the theme's accent color, the color the fab it replaces has.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        setBackgroundColor(a.getColor(0, 0xFF444444));
        a.recycle();
        setVisibility(GONE);
    }

    /**
     * Replaces the buttons with one per visible item of menu, all of equal width.
     */
    public void setMenu(Menu menu) {
        mItemContainer.removeAllViews();
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            ImageButton button = new ImageButton(getContext());
            button.setImageDrawable(item.getIcon());
            button.setContentDescription(item.getTitle());
            button.setBackgroundColor(0);
            button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            button.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.onItemClick(item);
                hide();
            });
            button.setOnLongClickListener(v -> {
                if (mClickListener != null) mClickListener.onItemLongClick(item);
                return true;
            });
            mItemContainer.addView(button, new LinearLayout.LayoutParams(0, size, 1));
        }
    }

    public void setClickListener(ItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * The fab this bar stands in for while showing.
     */
    public void attachFab(FloatingActionButton fab) {
        mFab = fab;
    }

    /**
     * Scrolling the list closes the bar.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy != 0 && isShowing()) hide();
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (mFab != null) mFab.hide();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        if (mFab != null) mFab.show();
    }

    public interface ItemClickListener {

        void onItemClick(MenuItem item);

        void onItemLongClick(MenuItem item);
    }
}
