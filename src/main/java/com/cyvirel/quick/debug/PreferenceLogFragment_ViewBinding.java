/*
 * Butter Knife binding for PreferenceLogFragment that fills its three view fields from the
 * inflated layout and clears them on unbind.
 */
package com.cyvirel.quick.debug;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixlenia.app.R;
import com.cyvirel.quick.debug.widget.floatingtoolbar.FloatingToolbar;

public class PreferenceLogFragment_ViewBinding implements Unbinder {
  private PreferenceLogFragment target;

  public PreferenceLogFragment_ViewBinding(PreferenceLogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so all three fields
    // are non-null after construction.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFabBtn = Utils.findRequiredViewAsType(source, R.id.fab_btn, "field 'mFabBtn'", FloatingActionButton.class);
    target.mFloatingToolbar = Utils.findRequiredViewAsType(source, R.id.floatingToolbar, "field 'mFloatingToolbar'", FloatingToolbar.class);
  }

  @Override
  public void unbind() {
    PreferenceLogFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFabBtn = null;
    target.mFloatingToolbar = null;
  }
}
