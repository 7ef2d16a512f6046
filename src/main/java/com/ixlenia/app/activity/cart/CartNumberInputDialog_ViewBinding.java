/*
 * Connects CartNumberInputDialog to its inflated view. It finds the quantity input and both
 * buttons, assigns the input field, and routes each button's clicks to the dialog's onClick.
 * unbind undoes this once: it clears the field and detaches both listeners.
 */
package com.ixlenia.app.activity.cart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;

public class CartNumberInputDialog_ViewBinding implements Unbinder {
  private CartNumberInputDialog target;

  /**
   * Kept so unbind can remove the cancel button's listener; view7f0a053b does the same for the OK
   * button.
   */
  private View view7f0a04c2;

  private View view7f0a053b;

  public CartNumberInputDialog_ViewBinding(final CartNumberInputDialog target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming mInputNumber if the layout has no input_number view.
    target.mInputNumber = Utils.findRequiredViewAsType(source, R.id.input_number, "field 'mInputNumber'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f0a04c2 = view;
    // The debouncing listener drops repeat clicks that arrive before clicks are enabled again on
    // the main thread.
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
    CartNumberInputDialog target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputNumber = null;

    view7f0a04c2.setOnClickListener(null);
    view7f0a04c2 = null;
    view7f0a053b.setOnClickListener(null);
    view7f0a053b = null;
  }
}
