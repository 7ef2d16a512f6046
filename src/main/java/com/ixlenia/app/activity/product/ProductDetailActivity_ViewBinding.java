/*
 * Connects ProductDetailActivity's annotated fields and click handler to the views of its layout.
 * The constructor looks up each view by id and stores it in the matching activity field. It also
 * gives five clickable views listeners that all forward to the activity's single onClick, which
 * tells them apart by view id. Those five views are kept here so that unbind can detach their
 * listeners. unbind clears every bound field and may be called only once.
 */
package com.ixlenia.app.activity.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.NumberTipsTextView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  private View viewFavorites;

  private View viewStore;

  private View viewShoppingCart;

  private View viewAddCar;

  private View viewPurchase;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set.
   */
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing from the
    // layout, instead of leaving the field null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar2.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    // The favourites view is both a bound field and a click target, so it is found once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_favorites, "field 'mTvFavorites' and method 'onClick'");
    target.mTvFavorites = Utils.castView(view, R.id.tv_favorites, "field 'mTvFavorites'", TextView.class);
    viewFavorites = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap starts
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
    target.mTvCartNumber = Utils.findRequiredViewAsType(source, R.id.tv_cart_number, "field 'mTvCartNumber'", NumberTipsTextView.class);
    target.mLayoutSoldOut = Utils.findRequiredViewAsType(source, R.id.layout_end, "field 'mLayoutSoldOut'", LinearLayout.class);
    target.mLayoutBottomShoppingBar = Utils.findRequiredViewAsType(source, R.id.layout_bottom_shopping_bar, "field 'mLayoutBottomShoppingBar'", LinearLayout.class);
    // Views bound only for clicks get no activity field; they are kept here solely so unbind can
    // detach them.
    view = Utils.findRequiredView(source, R.id.tv_store, "method 'onClick'");
    viewStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shopping_cart, "method 'onClick'");
    viewShoppingCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_car, "method 'onClick'");
    viewAddCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_purchase, "method 'onClick'");
    viewPurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    // The target is cleared first, so a second call to unbind reaches this check and throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mTvFavorites = null;
    target.mLoadmoreContainer = null;
    target.mTvCartNumber = null;
    target.mLayoutSoldOut = null;
    target.mLayoutBottomShoppingBar = null;

    // Removing the listeners stops the detached views from calling back into the activity.
    viewFavorites.setOnClickListener(null);
    viewFavorites = null;
    viewStore.setOnClickListener(null);
    viewStore = null;
    viewShoppingCart.setOnClickListener(null);
    viewShoppingCart = null;
    viewAddCar.setOnClickListener(null);
    viewAddCar = null;
    viewPurchase.setOnClickListener(null);
    viewPurchase = null;
  }
}
