/*
 * Fills the view fields of TimeLineDetailActivity from its layout and sends clicks on the back,
 * avatar and share images to the activity's onClick. The constructor looks up each required view
 * with ButterKnife's Utils, which throws if an id is missing or the view has the wrong type. It
 * keeps the three clickable views in fields of its own, and unbind later clears both the
 * activity's fields and those listeners. Create the binding once and call unbind once; a second
 * unbind throws.
 */
package com.ixlenia.app.activity.timeline;

import android.view.View;
import android.widget.ImageView;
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
import com.cyvirel.quick.debug.widget.MultiActionDoneEditText;

public class TimeLineDetailActivity_ViewBinding implements Unbinder {
  private TimeLineDetailActivity target;

  /**
   * These three are held here so unbind can still reach the views to detach their listeners after
   * it has nulled the activity's fields.
   */
  private View ivBackView;
  private View ivUserAvatarView;
  private View ivShareView;

  /**
   * Searches from the window's decor view, so the activity must have set its content view before
   * this runs.
   */
  public TimeLineDetailActivity_ViewBinding(TimeLineDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimeLineDetailActivity_ViewBinding(final TimeLineDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that comes too soon after one it already passed on, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'mIvUserAvatar' and method 'onClick'");
    target.mIvUserAvatar = Utils.castView(view, R.id.iv_user_avatar, "field 'mIvUserAvatar'", ImageView.class);
    ivUserAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvPushCity = Utils.findRequiredViewAsType(source, R.id.tv_push_city, "field 'mTvPushCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mInputComment = Utils.findRequiredViewAsType(source, R.id.input_comment, "field 'mInputComment'", MultiActionDoneEditText.class);
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", AppCompatImageView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mLayoutBottomBar = Utils.findRequiredViewAsType(source, R.id.layout_bottom_bar, "field 'mLayoutBottomBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimeLineDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvPushCity = null;
    target.mIvShare = null;
    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
    target.mLoadingView = null;
    target.mInputComment = null;
    target.mIvClear = null;
    target.mTvSend = null;
    target.mLayoutBottomBar = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // activity, from the views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivUserAvatarView.setOnClickListener(null);
    ivUserAvatarView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
