/*
 * Binds the store screen's views into StoreActivity's fields and routes clicks on five of them to
 * the activity's onClick. The constructor looks up each view by id under a root view and casts it
 * to the field's type. It keeps the five clickable views in private fields. unbind later clears
 * every target field, removes those five listeners and drops the target, so it can run only once
 * per binding. Construction must come before any use of the fields, and unbind after their last
 * use.
 */
package com.ixlenia.app.activity.store;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.expandlayout.ExpandableLinearLayout;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class StoreActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a second call.
   */
  private StoreActivity target;

  /**
   * The five View fields below hold the clickable views only so unbind can remove their listeners;
   * the activity gets the cast copies through its own fields.
   */
  private View customerServerView;

  private View attentionView;

  private View sortTypeView;

  private View layoutTypeView;

  private View expandToggleView;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity
   * window. The content must already be set on the window, or the required lookups throw.
   */
  public StoreActivity_ViewBinding(StoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws IllegalStateException, with the quoted field name in the
    // message, when the id is absent or the view has another type. A layout change that drops or
    // retypes one of these views therefore fails at bind time rather than leaving a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar2.class);
    target.mIvStoreIcon = Utils.findRequiredViewAsType(source, R.id.iv_store_icon, "field 'mIvStoreIcon'", ShapeableImageView.class);
    target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    target.mTvAttentionNumber = Utils.findRequiredViewAsType(source, R.id.tv_attention_number, "field 'mTvAttentionNumber'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    // For clickable views the lookup and the cast are split. The raw View is found once, cast into
    // the activity field, kept for unbind and given a listener. The same local variable is then
    // reused for each of the five.
    View view = Utils.findRequiredView(source, R.id.tv_customer_server, "field 'mTvCustomerServer' and method 'onClick'");
    target.mTvCustomerServer = Utils.castView(view, R.id.tv_customer_server, "field 'mTvCustomerServer'", TextView.class);
    customerServerView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-arms. It then
    // passes the clicked view on, so onClick has to tell the five sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention' and method 'onClick'");
    target.mTvAttention = Utils.castView(view, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvBrandDesc = Utils.findRequiredViewAsType(source, R.id.tv_brand_desc, "field 'mTvBrandDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sort_type, "field 'mTvSortType' and method 'onClick'");
    target.mTvSortType = Utils.castView(view, R.id.tv_sort_type, "field 'mTvSortType'", TextView.class);
    sortTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_layout_type, "field 'mIvLayoutType' and method 'onClick'");
    target.mIvLayoutType = Utils.castView(view, R.id.iv_layout_type, "field 'mIvLayoutType'", ImageView.class);
    layoutTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutSort = Utils.findRequiredViewAsType(source, R.id.layout_sort, "field 'mLayoutSort'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mWidgetAppbar = Utils.findRequiredViewAsType(source, R.id.widget_appbar, "field 'mWidgetAppbar'", AppBarLayout.class);
    target.mExpandLayout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'mExpandLayout'", ExpandableLinearLayout.class);
    target.mTvExpanded = Utils.findRequiredViewAsType(source, R.id.tv_expanded, "field 'mTvExpanded'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_expand_toggle, "field 'mLayoutExpandToggle' and method 'onClick'");
    target.mLayoutExpandToggle = Utils.castView(view, R.id.layout_expand_toggle, "field 'mLayoutExpandToggle'", LinearLayout.class);
    expandToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutImgBanner = Utils.findRequiredViewAsType(source, R.id.layout_img_banner, "field 'mLayoutImgBanner'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StoreActivity target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so the activity must not touch them once
    // unbind has run.
    target.mToolbar = null;
    target.mIvStoreIcon = null;
    target.mTvStoreName = null;
    target.mTvAttentionNumber = null;
    target.mLinearLayout = null;
    target.mTvCustomerServer = null;
    target.mTvAttention = null;
    target.mViewPager = null;
    target.mTvBrandDesc = null;
    target.mTvSortType = null;
    target.mIvLayoutType = null;
    target.mLayoutSort = null;
    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
    target.mLoadingView = null;
    target.mWidgetAppbar = null;
    target.mExpandLayout = null;
    target.mTvExpanded = null;
    target.mIvArrow = null;
    target.mLayoutExpandToggle = null;
    target.mLayoutImgBanner = null;

    // Removing the listeners drops the anonymous classes' references back to the activity.
    customerServerView.setOnClickListener(null);
    customerServerView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    sortTypeView.setOnClickListener(null);
    sortTypeView = null;
    layoutTypeView.setOnClickListener(null);
    layoutTypeView = null;
    expandToggleView.setOnClickListener(null);
    expandToggleView = null;
  }
}
