/*
 * Attaches the views of ActiveCreatorActivity's layout to the activity's fields and sends clicks
 * on four views to its single onClick, then reverses both in unbind. The constructor looks up each
 * required id under one root view and casts it to the field's type. A missing id or wrong type
 * fails with an exception that carries the quoted field or method description. The four clickable
 * views are also kept here so unbind can detach their listeners. unbind is valid once, after
 * construction; a second call throws because target is already null.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.NumberTipsTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ActiveCreatorActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value also marks the binding as already released.
   */
  private ActiveCreatorActivity target;

  /**
   * These four hold the clickable views only so unbind can remove their listeners; tv_guide and
   * layout_enter_group get no field on the activity at all.
   */
  private View mEndSendView;
  private View mAllSendView;
  private View mGuideView;
  private View mEnterGroupView;

  /**
   * Searches the whole window, so the content view must already be set or every required lookup
   * fails.
   */
  @UiThread
  public ActiveCreatorActivity_ViewBinding(ActiveCreatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveCreatorActivity_ViewBinding(final ActiveCreatorActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field assignment and a click listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar2.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", FitImageView.class);
    target.mTvMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'mTvMessageCount'", NumberTipsTextView.class);
    target.mTvCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'mTvCouponCount'", TextView.class);
    target.mTvMemberType = Utils.findRequiredViewAsType(source, R.id.tv_member_type, "field 'mTvMemberType'", TextView.class);
    target.mWidgetAppbar = Utils.findRequiredViewAsType(source, R.id.widget_appbar, "field 'mWidgetAppbar'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    // Looked up once and then cast, because the same View both fills mTvEndSend and receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_end_send, "field 'mTvEndSend' and method 'onClick'");
    target.mTvEndSend = Utils.castView(view, R.id.tv_end_send, "field 'mTvEndSend'", TextView.class);
    mEndSendView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share one handler; the activity tells them apart by p0's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_send, "field 'mTvAllSend' and method 'onClick'");
    target.mTvAllSend = Utils.castView(view, R.id.tv_all_send, "field 'mTvAllSend'", TextView.class);
    mAllSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutActivity = Utils.findRequiredViewAsType(source, R.id.layout_activity, "field 'mLayoutActivity'", LinearLayout.class);
    target.mLayoutEnd = Utils.findRequiredViewAsType(source, R.id.layout_end, "field 'mLayoutEnd'", LinearLayout.class);
    target.mTvTimeDown = Utils.findRequiredViewAsType(source, R.id.tv_time_down, "field 'mTvTimeDown'", TextView.class);
    target.mPtrFramelayout = Utils.findRequiredViewAsType(source, R.id.ptr_framelayout, "field 'mPtrFramelayout'", PtrFrameLayout.class);
    // Only a listener is attached here; the activity keeps no reference to this view.
    view = Utils.findRequiredView(source, R.id.tv_guide, "method 'onClick'");
    mGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_enter_group, "method 'onClick'");
    mEnterGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled so the activity's fields can still be cleared
    // below.
    ActiveCreatorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from keeping the old view tree reachable after
    // unbind.
    target.mToolbar = null;
    target.mIvBackground = null;
    target.mTvMessageCount = null;
    target.mTvCouponCount = null;
    target.mTvMemberType = null;
    target.mWidgetAppbar = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mTvEndSend = null;
    target.mTvAllSend = null;
    target.mLayoutActivity = null;
    target.mLayoutEnd = null;
    target.mTvTimeDown = null;
    target.mPtrFramelayout = null;

    // Each listener captures target, so clearing it removes that last link from the views to the
    // activity.
    mEndSendView.setOnClickListener(null);
    mEndSendView = null;
    mAllSendView.setOnClickListener(null);
    mAllSendView = null;
    mGuideView.setOnClickListener(null);
    mGuideView = null;
    mEnterGroupView.setOnClickListener(null);
    mEnterGroupView = null;
  }
}
