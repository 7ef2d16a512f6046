/*
 * Assigns GreetingFragment's RecyclerView and LoadingView by looking each up by id under the given
 * root, and sets them back to null in unbind.
 */
package com.ixlenia.app.activity.greeting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class GreetingFragment_ViewBinding implements Unbinder {
  private GreetingFragment target;

  /**
   * There is only this constructor: the fragment has to pass its own inflated root, because it has
   * no window to search.
   */
  public GreetingFragment_ViewBinding(GreetingFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    GreetingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeat unbind throws rather than silently running twice.
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
