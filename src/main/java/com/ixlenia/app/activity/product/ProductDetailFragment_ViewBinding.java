/*
 * Connects ProductDetailFragment's annotated fields and its click handler to the views under a
 * given root view, and later undoes that. The constructor looks up each required view by id, casts
 * it to the field's type and assigns it to the target. Four of those views also get a debouncing
 * listener that forwards to target.onClick, and they are kept in fields so that unbind can detach
 * them. unbind clears every field and listener, and it may run only once.
 */
package com.ixlenia.app.activity.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.DeleteLineTextView;
import com.ixlenia.app.widget.IconTextView;

public class ProductDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null state is how a second unbind is detected.
   */
  private ProductDetailFragment target;

  /**
   * Kept only so that unbind can remove this view's listener; the next three fields serve the same
   * purpose.
   */
  private View view7f0a058a;

  private View view7f0a0589;

  private View view7f0a0160;

  private View view7f0a0533;

  /**
   * Each lookup throws if a required id is missing or the view has a different type, so the layout
   * must contain every view listed here.
   */
  public ProductDetailFragment_ViewBinding(final ProductDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvProductContent = Utils.findRequiredViewAsType(source, R.id.tv_product_content, "field 'mTvProductContent'", TextView.class);
    target.mIconviewSelected = Utils.findRequiredViewAsType(source, R.id.iconview_selected, "field 'mIconviewSelected'", IconTextView.class);
    target.mTvSerivce = Utils.findRequiredViewAsType(source, R.id.tv_serivce, "field 'mTvSerivce'", TextView.class);
    target.mTvAvailableDays = Utils.findRequiredViewAsType(source, R.id.tv_available_days, "field 'mTvAvailableDays'", TextView.class);
    target.mIvStoreIcon = Utils.findRequiredViewAsType(source, R.id.iv_store_icon, "field 'mIvStoreIcon'", ShapeableImageView.class);
    target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    // Uses findRequiredView plus castView rather than a single call, because the same view is also
    // kept for its click listener.
    view = Utils.findRequiredView(source, R.id.tv_store_entrance, "field 'mTvStoreEntrance' and method 'onClick'");
    target.mTvStoreEntrance = Utils.castView(view, R.id.tv_store_entrance, "field 'mTvStoreEntrance'", TextView.class);
    view7f0a058a = view;
    // The debouncing listener drops a click that arrives right after another one, so a rapid
    // double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_connect, "field 'mTvStoreConnect' and method 'onClick'");
    target.mTvStoreConnect = Utils.castView(view, R.id.tv_store_connect, "field 'mTvStoreConnect'", TextView.class);
    view7f0a0589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutSynopsisContainer = Utils.findRequiredViewAsType(source, R.id.layout_synopsis_container, "field 'mLayoutSynopsisContainer'", LinearLayout.class);
    target.mLayoutAttribute = Utils.findRequiredViewAsType(source, R.id.layout_attribute, "field 'mLayoutAttribute'", LinearLayout.class);
    target.mLayoutLike = Utils.findRequiredViewAsType(source, R.id.layout_like, "field 'mLayoutLike'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iconview_exclude_area, "field 'mIconviewExcludeArea' and method 'onClick'");
    target.mIconviewExcludeArea = Utils.castView(view, R.id.iconview_exclude_area, "field 'mIconviewExcludeArea'", IconTextView.class);
    view7f0a0160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvDeletePrice = Utils.findRequiredViewAsType(source, R.id.tv_delete_price, "field 'mTvDeletePrice'", DeleteLineTextView.class);
    // This view has no field in the fragment; only its click is bound, so it is stored just for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_new_timeline, "method 'onClick'");
    view7f0a0533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProductDetailFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields is what lets the null checks in showCheckedLabel and hasRecommendProduct
    // detect the unbound state.
    target.mViewPager = null;
    target.mTvPrice = null;
    target.mTvName = null;
    target.mTvProductContent = null;
    target.mIconviewSelected = null;
    target.mTvSerivce = null;
    target.mTvAvailableDays = null;
    target.mIvStoreIcon = null;
    target.mTvStoreName = null;
    target.mTvStoreEntrance = null;
    target.mTvStoreConnect = null;
    target.mLayoutSynopsisContainer = null;
    target.mLayoutAttribute = null;
    target.mLayoutLike = null;
    target.mIconviewExcludeArea = null;
    target.mTvDeletePrice = null;

    // Removing the listeners means the views no longer reach the fragment through their click
    // callbacks.
    view7f0a058a.setOnClickListener(null);
    view7f0a058a = null;
    view7f0a0589.setOnClickListener(null);
    view7f0a0589 = null;
    view7f0a0160.setOnClickListener(null);
    view7f0a0160 = null;
    view7f0a0533.setOnClickListener(null);
    view7f0a0533 = null;
  }
}
