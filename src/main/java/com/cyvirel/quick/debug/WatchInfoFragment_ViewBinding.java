/*
 * Wires the fragment's four view fields by looking each id up in the source view. unbind clears
 * them again, and any later unbind call fails.
 */
package com.cyvirel.quick.debug;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixlenia.app.R;
import com.cyvirel.quick.debug.widget.floatingtoolbar.FloatingToolbar;

public class WatchInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as cleared.
   */
  private WatchInfoFragment target;

  public WatchInfoFragment_ViewBinding(WatchInfoFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // that error.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'mTvContent'", TextView.class);
    target.mFabBtn = Utils.findRequiredViewAsType(source, R.id.fab_btn, "field 'mFabBtn'", FloatingActionButton.class);
    target.mFloatingToolbar = Utils.findRequiredViewAsType(source, R.id.floatingToolbar, "field 'mFloatingToolbar'", FloatingToolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    WatchInfoFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no view references after unbinding.
    target.mTvContent = null;
    target.mFabBtn = null;
    target.mFloatingToolbar = null;
    target.mScrollView = null;
  }
}
