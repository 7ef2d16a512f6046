/*
 * ButterKnife binding for LoadingView. The constructor looks up the sk_view child in source and
 * stores it in mSkView, failing if that child is missing or of another type; unbind clears the
 * field.
 */
package com.ixlenia.app.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ixlenia.app.R;

public class LoadingView_ViewBinding implements Unbinder {
  private LoadingView target;

  @UiThread
  public LoadingView_ViewBinding(LoadingView target) {
    this(target, target);
  }

  @UiThread
  public LoadingView_ViewBinding(LoadingView target, View source) {
    this.target = target;

    target.mSkView = Utils.findRequiredViewAsType(source, R.id.sk_view, "field 'mSkView'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSkView = null;
  }
}
