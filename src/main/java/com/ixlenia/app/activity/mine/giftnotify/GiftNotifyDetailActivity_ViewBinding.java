/*
 * Binds GiftNotifyDetailActivity's five views by id and sends the delete button's clicks to the
 * activity's onClick, then clears all of these on unbind. The single-argument constructor binds
 * against the activity window's decor view. The quoted text passed with each lookup names the
 * field or method that the binding serves.
 */
package com.ixlenia.app.activity.mine.giftnotify;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LoadingView;

public class GiftNotifyDetailActivity_ViewBinding implements Unbinder {
  private GiftNotifyDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View tvDeleteView;

  public GiftNotifyDetailActivity_ViewBinding(GiftNotifyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftNotifyDetailActivity_ViewBinding(final GiftNotifyDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'mTvMark'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    tvDeleteView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after an earlier one and
    // forwards the rest to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GiftNotifyDetailActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvMark = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mToolbar = null;

    // The listener is detached before the reference is dropped, so the button no longer holds the
    // activity.
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
