/*
 * Connects a ProductFragment to its inflated layout. The constructor looks up each required view
 * by resource id in the given root, casts it to the declared widget type and stores it in the
 * fragment's fields. Four of those views also get a debouncing click listener that forwards every
 * click to the fragment's single onClick handler. Those four clickable views are kept in private
 * fields so that unbind can later detach their listeners. The constructor must run before the
 * fragment reads any bound field. unbind may be called only once, and afterwards every bound field
 * is null again.
 */
package com.ixlenia.app.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.HorizontalTabLayout;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.NumberTipsTextView;
import com.sunfusheng.marqueeview.MarqueeView;

public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which also marks the bindings as already
   * cleared.
   */
  private ProductFragment target;

  /**
   * References to the four views that get click listeners, held only so that unbind can remove
   * those listeners.
   */
  private View tvLocationView;
  private View ivMenuShoppingCartView;
  private View ivMenuAddView;
  private View layoutSearchView;

  public ProductFragment_ViewBinding(final ProductFragment target, View source) {
    this.target = target;

    View view;
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    // The view is fetched once untyped so the same instance can be cast into the field, remembered
    // and given a listener; the description string is used in the exception thrown when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onClick'");
    target.mTvLocation = Utils.castView(view, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    tvLocationView = view;
    // DebouncingOnClickListener passes only the first click of a quick burst to doClick, so rapid
    // taps reach onClick once; all four clickable views share onClick, which tells them apart by
    // the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_shopping_cart, "field 'mIvShoppingCar' and method 'onClick'");
    target.mIvShoppingCar = Utils.castView(view, R.id.iv_menu_shopping_cart, "field 'mIvShoppingCar'", ImageView.class);
    ivMenuShoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCartNumber = Utils.findRequiredViewAsType(source, R.id.tv_cart_number, "field 'mTvCartNumber'", NumberTipsTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu_add, "field 'mIvMenu' and method 'onClick'");
    target.mIvMenu = Utils.castView(view, R.id.iv_menu_add, "field 'mIvMenu'", ImageView.class);
    ivMenuAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'mLayoutSearch' and method 'onClick'");
    target.mLayoutSearch = Utils.castView(view, R.id.layout_search, "field 'mLayoutSearch'", LinearLayout.class);
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", HorizontalTabLayout.class);
    target.mToolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbarContainer'", LinearLayout.class);
    target.mWidgetCollapsing = Utils.findRequiredViewAsType(source, R.id.widget_collapsing, "field 'mWidgetCollapsing'", CollapsingToolbarLayout.class);
    target.mWidgetAppbar = Utils.findRequiredViewAsType(source, R.id.widget_appbar, "field 'mWidgetAppbar'", AppBarLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mIvActiveLogo = Utils.findRequiredViewAsType(source, R.id.iv_active_logo, "field 'mIvActiveLogo'", ImageView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // A second call fails here instead of silently doing nothing, because the target reference was
    // already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding its views after the hierarchy is gone.
    target.mLoadingView = null;
    target.mTvLocation = null;
    target.mIvShoppingCar = null;
    target.mTvCartNumber = null;
    target.mIvMenu = null;
    target.mLayoutSearch = null;
    target.mTabLayout = null;
    target.mToolbarContainer = null;
    target.mWidgetCollapsing = null;
    target.mWidgetAppbar = null;
    target.mViewpager = null;
    target.mIvActiveLogo = null;
    target.mTvSearch = null;
    target.mMarqueeView = null;

    // The listeners are removed because each anonymous listener captures the fragment, and leaving
    // them would keep the fragment reachable from these views.
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    ivMenuShoppingCartView.setOnClickListener(null);
    ivMenuShoppingCartView = null;
    ivMenuAddView.setOnClickListener(null);
    ivMenuAddView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
  }
}
