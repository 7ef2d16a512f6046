/*
 * ButterKnife binding for ProductSelectDialog. The constructor looks up each view by id in the
 * inflated root, assigns it to the dialog's field and routes the four clickable views to the
 * dialog's onClick through debouncing listeners. unbind undoes both: it nulls the fields and
 * detaches the listeners, and may run only once.
 */
package com.ixlenia.app.activity.product;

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

public class ProductSelectDialog_ViewBinding implements Unbinder {
  private ProductSelectDialog target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View mMinusView;

  private View mAddView;

  private View mCheckedView;

  private View mCloseView;

  public ProductSelectDialog_ViewBinding(final ProductSelectDialog target, View source) {
    this.target = target;

    // A view missing from the layout or of the wrong type raises an exception whose message names
    // the quoted field.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ShapeableImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'mTvSpec'", EmptyHideTextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'mTvStock'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'mIvMinus' and method 'onClick'");
    target.mIvMinus = Utils.castView(view, R.id.iv_minus, "field 'mIvMinus'", ImageView.class);
    mMinusView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to onClick, so
    // one tap on the plus button changes the quantity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    mAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checked, "field 'mBtnChecked' and method 'onClick'");
    target.mBtnChecked = Utils.castView(view, R.id.btn_checked, "field 'mBtnChecked'", Button.class);
    mCheckedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutSpecContainer = Utils.findRequiredViewAsType(source, R.id.layout_spec_container, "field 'mLayoutSpecContainer'", LinearLayout.class);
    target.mTvSpecInfo = Utils.findRequiredViewAsType(source, R.id.tv_spec_info, "field 'mTvSpecInfo'", TextView.class);
    target.mTvDeletePrice = Utils.findRequiredViewAsType(source, R.id.tv_delete_price, "field 'mTvDeletePrice'", DeleteLineTextView.class);
    // The close button has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    mCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProductSelectDialog target = this.target;
    // A second unbind fails here because target was cleared by the first.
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
    target.mTvDeletePrice = null;

    // Removing the listeners stops these views from keeping a reference to the dialog after
    // unbinding.
    mMinusView.setOnClickListener(null);
    mMinusView = null;
    mAddView.setOnClickListener(null);
    mAddView = null;
    mCheckedView.setOnClickListener(null);
    mCheckedView = null;
    mCloseView.setOnClickListener(null);
    mCloseView = null;
  }
}
