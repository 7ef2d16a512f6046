/*
 * Wires ItemShowDialog to its layout. The title and the recycler view are looked up by id. The
 * cancel and OK views are stored as Button fields and also get click listeners, while the close
 * icon gets a listener only. Each listener forwards to target.onClick. unbind clears the fields
 * and listeners, and it throws if called a second time.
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

public class ItemShowDialog_ViewBinding implements Unbinder {
  private ItemShowDialog target;

  private View view7f0a04c2;

  private View view7f0a053b;

  private View view7f0a0195;

  public ItemShowDialog_ViewBinding(ItemShowDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    // castView checks that the view already found is a Button, so one lookup serves both the field
    // and the click listener.
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", Button.class);
    view7f0a04c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", Button.class);
    view7f0a053b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close icon has no field on the dialog; view7f0a0195 holds it only so unbind can remove
    // its listener.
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
    ItemShowDialog target = this.target;
    // Nulling target first makes any later unbind fail at once instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mTvCancel = null;
    target.mTvOk = null;

    view7f0a04c2.setOnClickListener(null);
    view7f0a04c2 = null;
    view7f0a053b.setOnClickListener(null);
    view7f0a053b = null;
    view7f0a0195.setOnClickListener(null);
    view7f0a0195 = null;
  }
}
