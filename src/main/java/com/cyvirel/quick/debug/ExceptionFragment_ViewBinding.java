/*
 * Butter Knife binder that fills ExceptionFragment's four view fields from an inflated view
 * hierarchy and sets them back to null on unbind.
 */
package com.cyvirel.quick.debug;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixlenia.app.R;
import com.cyvirel.quick.debug.widget.floatingtoolbar.FloatingToolbar;

public class ExceptionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private ExceptionFragment target;

  /**
   * Each lookup throws with the quoted field name if the id is missing or the view is of another
   * type, so the layout must contain all four views.
   */
  @UiThread
  public ExceptionFragment_ViewBinding(ExceptionFragment target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'mTvContent'", TextView.class);
    target.mFabBtn = Utils.findRequiredViewAsType(source, R.id.fab_btn, "field 'mFabBtn'", FloatingActionButton.class);
    target.mFloatingToolbar = Utils.findRequiredViewAsType(source, R.id.floatingToolbar, "field 'mFloatingToolbar'", FloatingToolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null. Nulling the fields
   * drops the fragment's references to the old views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExceptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mFabBtn = null;
    target.mFloatingToolbar = null;
    target.mScrollView = null;
  }
}
