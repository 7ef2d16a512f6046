/*
 * Connects ShareActivity's views: it stores the recycler view in mRecyclerView and makes the
 * cancel button call onClick through a debouncing listener. The one-argument constructor looks up
 * the views in the window's decor view. unbind() clears both links and may run only once; a second
 * call throws IllegalStateException.
 */
package com.ixlenia.app.wechat.share.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View btnCancel;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, and names the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    btnCancel = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double tap
    // on cancel calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    btnCancel.setOnClickListener(null);
    btnCancel = null;
  }
}
