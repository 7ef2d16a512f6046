/*
 * Binds views from the activity's window to UserTimeLineActivity fields. Each required id is
 * looked up in the given root and cast to the field's type, and the lookup fails if the id is
 * absent. No click listeners are attached, so unbind only has to null the seven fields, and it
 * throws if it is called twice.
 */
package com.ixlenia.app.activity.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class UserTimeLineActivity_ViewBinding implements Unbinder {

  private UserTimeLineActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it must be called after the activity's
   * content view is set or the required lookups fail.
   */
  public UserTimeLineActivity_ViewBinding(UserTimeLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserTimeLineActivity_ViewBinding(UserTimeLineActivity target, View source) {
    this.target = target;

    target.mIvHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'mIvHeaderBg'",
        ImageView.class);
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'",
        ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'",
        TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
        RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'",
        LoadMoreRecyclerViewContainer.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
        HwToolbar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'",
        LoadingView.class);
  }

  @Override
  public void unbind() {
    UserTimeLineActivity target = this.target;
    // this.target is cleared right after this check, so any second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeaderBg = null;
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
    target.mToolbar = null;
    target.mLoadingView = null;
  }
}
