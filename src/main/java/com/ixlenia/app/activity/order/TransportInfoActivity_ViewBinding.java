/*
 * Fills TransportInfoActivity's two view fields from its layout at construction and clears them in
 * unbind. Utils.findRequiredViewAsType fails if either id is missing or the view has another type.
 */
package com.ixlenia.app.activity.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class TransportInfoActivity_ViewBinding implements Unbinder {
  private TransportInfoActivity target;

  public TransportInfoActivity_ViewBinding(TransportInfoActivity target) {
    // Looks the views up under the activity's window decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public TransportInfoActivity_ViewBinding(TransportInfoActivity target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TransportInfoActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mRecyclerview = null;
  }
}
