/*
 * Binds the activity's toolbar, tabs, pager, select-all box, delete text and bottom bar by id, and
 * routes delete clicks to onClick. Unbind nulls these fields and detaches the click listener.
 */
package com.ixlenia.app.activity.mine.collection;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.viewpager.CanScrollViewPager;

public class CollectionProductActivity_ViewBinding implements Unbinder {
  private CollectionProductActivity target;

  /**
   * Kept so unbind can remove the click listener from the delete view.
   */
  private View view2131363048;

  public CollectionProductActivity_ViewBinding(CollectionProductActivity target) {
    // Uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionProductActivity_ViewBinding(CollectionProductActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar2.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CanScrollViewPager.class);
    target.mCheckboxAll = Utils.findRequiredViewAsType(source, R.id.checkbox_all, "field 'mCheckboxAll'", CheckBox.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    view2131363048 = view;
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectionProductActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mCheckboxAll = null;
    target.mTvDelete = null;
    target.mLayoutBottom = null;

    view2131363048.setOnClickListener(null);
    view2131363048 = null;
  }
}
