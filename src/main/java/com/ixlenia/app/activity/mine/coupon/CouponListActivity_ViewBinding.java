/*
 * Looks up the coupon list screen's toolbar, tab layout, pager, fragment container and card bag
 * layout in the activity's layout and stores them in its fields. The card bag layout is the only
 * view here that gets a click handler; it is kept in a private field so unbind can detach that
 * handler. unbind nulls the fields and may run only once.
 */
package com.ixlenia.app.activity.mine.coupon;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.viewpager.CanScrollViewPager;

/**
 * 卡券列表
 */

public class CouponListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings are already cleared.
   */
  private CouponListActivity target;

  /**
   * Kept only so unbind can remove the card bag click listener.
   */
  private View layoutCardBagView;

  public CouponListActivity_ViewBinding(CouponListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The activity must already have its content view set, since every lookup here is required and
   * throws if the id is absent.
   */
  public CouponListActivity_ViewBinding(final CouponListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar2.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CanScrollViewPager.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", LinearLayout.class);
    // Found untyped first because the same view is both a field and a click source; it is then
    // cast to FrameLayout.
    View view = Utils.findRequiredView(source, R.id.layout_card_bag, "field 'mLayoutCardBag' and method 'onClick'");
    target.mLayoutCardBag = Utils.castView(view, R.id.layout_card_bag, "field 'mLayoutCardBag'", FrameLayout.class);
    layoutCardBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no arguments, so the clicked view is dropped.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CouponListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a repeat call throws instead of nulling twice.
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mFragmentContainer = null;
    target.mLayoutCardBag = null;

    // Detaching the listener drops its reference to the activity.
    layoutCardBagView.setOnClickListener(null);
    layoutCardBagView = null;
  }
}
