/*
 * Binds eight views of HotCommentDialog into its fields and forwards clicks on the close view to
 * its onClick. Only iv_close gets a listener here; the clear icon, send text and comment input are
 * bound as plain fields. unbind nulls the eight fields, detaches the close listener and throws if
 * it runs twice.
 */
package com.ixlenia.app.activity.timeline;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class HotCommentDialog_ViewBinding implements Unbinder {
  private HotCommentDialog target;

  private View closeView;

  public HotCommentDialog_ViewBinding(final HotCommentDialog target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing under the source view or the
    // view has an incompatible type, so all eight views must exist in the dialog's layout.
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", AppCompatImageView.class);
    target.mLayoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'mLayoutList'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mInputComment = Utils.findRequiredViewAsType(source, R.id.input_comment, "field 'mInputComment'", EditText.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mLayoutBottomBar = Utils.findRequiredViewAsType(source, R.id.layout_bottom_bar, "field 'mLayoutBottomBar'", LinearLayout.class);
    // The close view is not stored on the dialog; closeView keeps it only so unbind can clear the
    // listener.
    View view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HotCommentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClear = null;
    target.mLayoutList = null;
    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
    target.mLoadingView = null;
    target.mInputComment = null;
    target.mTvSend = null;
    target.mLayoutBottomBar = null;

    // Clearing the listener drops the anonymous class's reference to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
