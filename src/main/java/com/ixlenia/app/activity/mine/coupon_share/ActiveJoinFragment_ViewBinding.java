/*
 * Binds ActiveJoinFragment's view fields from a root view and routes taps on the tips label to the
 * fragment's onClick; unbind reverses both. Each lookup is required, so a missing id or a wrong
 * view type fails while this object is being built, before any field is left null.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class ActiveJoinFragment_ViewBinding implements Unbinder {
  private ActiveJoinFragment target;

  /**
   * Keeps the tips label so that unbind can remove its click listener.
   */
  private View view7f0a04ac;

  public ActiveJoinFragment_ViewBinding(final ActiveJoinFragment target, View source) {
    this.target = target;

    View view;
    target.mTvSendName = Utils.findRequiredViewAsType(source, R.id.tv_send_name, "field 'mTvSendName'", TextView.class);
    target.mTvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mTvCountdown'", TextView.class);
    target.mTvCountdownLabel = Utils.findRequiredViewAsType(source, R.id.tv_countdown_label, "field 'mTvCountdownLabel'", TextView.class);
    target.mTvEndTips = Utils.findRequiredViewAsType(source, R.id.tv_end_tips, "field 'mTvEndTips'", TextView.class);
    // The tips label is both a field and a click target, so it is found once as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_active_tips, "field 'mTvActiveTips' and method 'onClick'");
    target.mTvActiveTips = Utils.castView(view, R.id.tv_active_tips, "field 'mTvActiveTips'", TextView.class);
    view7f0a04ac = view;
    // DebouncingOnClickListener drops rapid repeat taps before it forwards a tap to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvReceiveLabel = Utils.findRequiredViewAsType(source, R.id.tv_receive_label, "field 'mTvReceiveLabel'", TextView.class);
    target.mLayoutReceive = Utils.findRequiredViewAsType(source, R.id.layout_receive, "field 'mLayoutReceive'", LinearLayout.class);
    target.mScrollviewReceive = Utils.findRequiredViewAsType(source, R.id.scrollview_receive, "field 'mScrollviewReceive'", HorizontalScrollView.class);
    target.mTvReceiveCountLabel = Utils.findRequiredViewAsType(source, R.id.tv_receive_count_label, "field 'mTvReceiveCountLabel'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'mTvEmptyTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ActiveJoinFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These null fields are what the fragment's countdown callbacks check before they touch
    // mTvCountdown.
    target.mTvSendName = null;
    target.mTvCountdown = null;
    target.mTvCountdownLabel = null;
    target.mTvEndTips = null;
    target.mTvActiveTips = null;
    target.mTvReceiveLabel = null;
    target.mLayoutReceive = null;
    target.mScrollviewReceive = null;
    target.mTvReceiveCountLabel = null;
    target.mRecyclerView = null;
    target.mTvEmptyTips = null;

    // Detaches the listener so that the label no longer references the fragment.
    view7f0a04ac.setOnClickListener(null);
    view7f0a04ac = null;
  }
}
