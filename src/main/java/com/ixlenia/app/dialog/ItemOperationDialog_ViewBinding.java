/*
 * The constructor finds each required view, throwing if the layout lacks one. It assigns the two
 * operation buttons to the dialog's fields after checking that they are TextViews, and gives all
 * three buttons listeners that forward to the dialog's onClick. Each clicked view is kept so
 * unbind can remove its listener. unbind nulls the two fields and the three views and must run
 * exactly once; a second call throws IllegalStateException.
 */
package com.ixlenia.app.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

/**
 * Binds the two operation buttons as fields and all three buttons to onClick.
 */
public class ItemOperationDialog_ViewBinding implements Unbinder {
  private ItemOperationDialog target;

  private View btnOneView;

  private View btnTowView;

  private View cancelView;

  public ItemOperationDialog_ViewBinding(final ItemOperationDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_one, "field 'mBtnOne' and method 'onClick'");
    target.mBtnOne = Utils.castView(view, R.id.btn_one, "field 'mBtnOne'", TextView.class);
    btnOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tow, "field 'mBtnTow' and method 'onClick'");
    target.mBtnTow = Utils.castView(view, R.id.btn_tow, "field 'mBtnTow'", TextView.class);
    btnTowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel has no field in the dialog, so it is found without a cast and only gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ItemOperationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOne = null;
    target.mBtnTow = null;

    btnOneView.setOnClickListener(null);
    btnOneView = null;
    btnTowView.setOnClickListener(null);
    btnTowView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
