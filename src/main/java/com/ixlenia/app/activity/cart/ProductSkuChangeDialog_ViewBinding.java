/*
 * Binds the SKU dialog's views by id, with each required lookup failing if the view is missing or
 * of the wrong type. It routes clicks on the minus, add, confirm and close views to the dialog's
 * onClick through debouncing listeners that drop rapid repeat clicks. The four clickable views are
 * kept in fields so unbind can detach their listeners. unbind then clears every bound field on the
 * dialog and may run only once.
 */
package com.ixlenia.app.activity.cart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.DeleteLineTextView;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.LoadingView;

public class ProductSkuChangeDialog_ViewBinding implements Unbinder {
  private ProductSkuChangeDialog target;

  /**
   * Held only so unbind can remove this view's click listener; the same holds for the three view
   * fields below.
   */
  private View view380b;

  private View view380a;

  private View view3832;

  private View view3806;

  public ProductSkuChangeDialog_ViewBinding(final ProductSkuChangeDialog target, View source) {
    this.target = target;

    View view;
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ShapeableImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'mTvSpec'", EmptyHideTextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'mTvStock'", TextView.class);
    // Looks the view up once and then casts it, so the same instance serves as the field and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'mIvMinus' and method 'onClick'");
    target.mIvMinus = Utils.castView(view, R.id.iv_minus, "field 'mIvMinus'", ImageView.class);
    view380b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    view380a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checked, "field 'mBtnChecked' and method 'onClick'");
    target.mBtnChecked = Utils.castView(view, R.id.btn_checked, "field 'mBtnChecked'", Button.class);
    view3832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutSpecContainer = Utils.findRequiredViewAsType(source, R.id.layout_spec_container, "field 'mLayoutSpecContainer'", LinearLayout.class);
    target.mTvSpecInfo = Utils.findRequiredViewAsType(source, R.id.tv_spec_info, "field 'mTvSpecInfo'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mTvDeletePrice = Utils.findRequiredViewAsType(source, R.id.tv_delete_price, "field 'mTvDeletePrice'", DeleteLineTextView.class);
    // The close view is bound for clicks only and is not stored on the dialog.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view3806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProductSkuChangeDialog target = this.target;
    // A second call fails because the target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mTvTitle = null;
    target.mTvSpec = null;
    target.mTvPrice = null;
    target.mTvStock = null;
    target.mIvMinus = null;
    target.mTvNumber = null;
    target.mIvAdd = null;
    target.mBtnChecked = null;
    target.mLayoutSpecContainer = null;
    target.mTvSpecInfo = null;
    target.mLoadingView = null;
    target.mTvDeletePrice = null;

    // Listeners are removed before the references are dropped, so no click reaches the dialog
    // after unbinding.
    view380b.setOnClickListener(null);
    view380b = null;
    view380a.setOnClickListener(null);
    view380a = null;
    view3832.setOnClickListener(null);
    view3832 = null;
    view3806.setOnClickListener(null);
    view3806 = null;
  }
}
