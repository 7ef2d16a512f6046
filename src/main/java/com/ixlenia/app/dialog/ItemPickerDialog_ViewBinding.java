/*
 * Wires ItemPickerDialog to its inflated layout. The constructor looks up the title text view and
 * the picker by id and routes taps on the cancel and OK views to target.onClick; unbind undoes all
 * of it. findRequiredView fails if an id is missing from the layout. unbind may run only once: a
 * second call throws because target is already null.
 */
package com.ixlenia.app.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.wheelview.NumberPickerView5;

public class ItemPickerDialog_ViewBinding implements Unbinder {
  private ItemPickerDialog target;

  /**
   * Kept only so unbind can detach the cancel view's listener; view7f0a053b plays the same role
   * for OK.
   */
  private View view7f0a04c2;

  private View view7f0a053b;

  public ItemPickerDialog_ViewBinding(ItemPickerDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mPickviewClass = Utils.findRequiredViewAsType(source, R.id.picker_view, "field 'mPickviewClass'", NumberPickerView5.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f0a04c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view7f0a053b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ItemPickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mPickviewClass = null;

    view7f0a04c2.setOnClickListener(null);
    view7f0a04c2 = null;
    view7f0a053b.setOnClickListener(null);
    view7f0a053b = null;
  }
}
