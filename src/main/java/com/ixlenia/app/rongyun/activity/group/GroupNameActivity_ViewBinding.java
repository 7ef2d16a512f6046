/*
 * Binds GroupNameActivity's toolbar and name field and routes clicks on the clear icon to its
 * onClick through a debounced listener. unbind clears the fields, detaches the listener and throws
 * if called twice.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;

public class GroupNameActivity_ViewBinding implements Unbinder {
  private GroupNameActivity target;

  /**
   * Holds the clear icon so unbind can remove its listener.
   */
  private View view7f0a0194;

  public GroupNameActivity_ViewBinding(GroupNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupNameActivity_ViewBinding(final GroupNameActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar.class);
    target.mInputName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'mInputName'", TextInputEditText.class);
    // The clear icon has no field, only a click method, so it is looked up just to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_clear_name, "method 'onClick'");
    view7f0a0194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GroupNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInputName = null;

    view7f0a0194.setOnClickListener(null);
    view7f0a0194 = null;
  }
}
