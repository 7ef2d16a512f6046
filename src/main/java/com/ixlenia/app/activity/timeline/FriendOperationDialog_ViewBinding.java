/*
 * Binds FriendOperationDialog's two button fields and routes clicks on them and on the cancel view
 * to its onClick. unbind nulls the fields, removes all three listeners and can run only once.
 */
package com.ixlenia.app.activity.timeline;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class FriendOperationDialog_ViewBinding implements Unbinder {
  private FriendOperationDialog target;

  /**
   * These three fields hold the clickable views only so unbind can detach their listeners; cancel
   * has no field on the dialog.
   */
  private View btnOneView;

  private View btnTowView;

  private View cancelView;

  public FriendOperationDialog_ViewBinding(final FriendOperationDialog target, View source) {
    this.target = target;

    View view;
    // A missing btn_one, or a view there that is not a TextView, makes the lookup or cast throw
    // IllegalStateException with the quoted description in the message.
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
    FriendOperationDialog target = this.target;
    // Throws on a second call because target is nulled just below.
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
