/*
 * Connects a SingleItemPickDialog to its inflated view: the constructor finds the title, list and
 * OK views and stores them in the dialog's fields, then routes clicks on OK and on close to the
 * dialog's onClick. The click listeners are debouncing, so they ignore a click that comes too soon
 * after another one. unbind nulls those fields and detaches both listeners, and it can run only
 * once, because a second call throws IllegalStateException.
 */
package com.ixlenia.app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class SingleItemPickDialog_ViewBinding implements Unbinder {
  private SingleItemPickDialog target;

  /**
   * Both clickable views are kept here so that unbind can remove their listeners.
   */
  private View view7f0a053b;

  private View view7f0a0195;

  public SingleItemPickDialog_ViewBinding(SingleItemPickDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or has the wrong view type,
    // so a field is never left null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", Button.class);
    view7f0a053b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_close has no field in the dialog; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view7f0a0195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SingleItemPickDialog target = this.target;
    // target doubles as the bound flag, and it is cleared before the fields so that any repeated
    // call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mTvOk = null;

    view7f0a053b.setOnClickListener(null);
    view7f0a053b = null;
    view7f0a0195.setOnClickListener(null);
    view7f0a0195 = null;
  }
}
