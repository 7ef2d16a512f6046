/*
 * Fills the six view fields of ProductTypeListActivity from its layout and clears them again on
 * unbind. Each lookup throws an exception naming the field if its id is missing or the view is of
 * a different type.
 */
package com.ixlenia.app.activity.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.LoadingView;

public class ProductTypeListActivity_ViewBinding implements Unbinder {
  private ProductTypeListActivity target;

  /**
   * Without an explicit root, the window's decor view is searched, so the content view must
   * already be set.
   */
  public ProductTypeListActivity_ViewBinding(ProductTypeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductTypeListActivity_ViewBinding(ProductTypeListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar2.class);
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", FitImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mWidgetCollapsing = Utils.findRequiredViewAsType(source, R.id.widget_collapsing, "field 'mWidgetCollapsing'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    ProductTypeListActivity target = this.target;
    // unbind may run only once; the target reference doubles as the not-yet-cleared flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, activity code that reads these fields, such as its scroll callbacks, sees
    // null.
    target.mToolbar = null;
    target.mIvBanner = null;
    target.mTabLayout = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mWidgetCollapsing = null;
  }
}
