/*
 * Connects AddressListActivity's bound fields and click handler to views. The constructor looks up
 * the RecyclerView and LoadingView by id and assigns them to the activity's fields. It also routes
 * clicks on the add-address view to target.onClick through a debouncing listener. unbind clears
 * those fields and the listener and can run once only; a second call throws IllegalStateException.
 */
package com.ixlenia.app.activity.mine.address;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  /**
   * The add-address view is kept so unbind can detach its click listener.
   */
  private View tvAddAddress;

  public AddressListActivity_ViewBinding(AddressListActivity target) {
    // The single-argument form searches the whole window decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_address, "method 'onClick'");
    tvAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;

    tvAddAddress.setOnClickListener(null);
    tvAddAddress = null;
  }
}
