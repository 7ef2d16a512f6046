/*
 * Connects GroupManagerActivity's layout views to its fields and routes clicks on the group-name
 * row, chat-record icon and disband button to its onClick. The constructor must run after the
 * content view is set, because it looks views up by id. unbind clears the fields and listeners and
 * may be called once.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.IconTextView;
import com.ixlenia.app.widget.LoadingView;

/**
 * The three view fields keep the clickable views so unbind can detach their listeners.
 */
public class GroupManagerActivity_ViewBinding implements Unbinder {
  private GroupManagerActivity target;

  private View view7f0a0209;

  private View view7f0a015e;

  private View view7f0a04ed;

  public GroupManagerActivity_ViewBinding(GroupManagerActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public GroupManagerActivity_ViewBinding(final GroupManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or of the wrong
    // type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_group_name, "field 'mLayoutGroupName' and method 'onClick'");
    target.mLayoutGroupName = Utils.castView(view, R.id.layout_group_name, "field 'mLayoutGroupName'", LinearLayout.class);
    view7f0a0209 = view;
    // Debounced listener, so rapid repeat taps do not fire onClick twice, for example opening two
    // rename screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iconview_chat_record, "field 'mIconviewChatRecord' and method 'onClick'");
    target.mIconviewChatRecord = Utils.castView(view, R.id.iconview_chat_record, "field 'mIconviewChatRecord'", IconTextView.class);
    view7f0a015e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disband_group, "field 'mTvDisbandGroup' and method 'onClick'");
    target.mTvDisbandGroup = Utils.castView(view, R.id.tv_disband_group, "field 'mTvDisbandGroup'", TextView.class);
    view7f0a04ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLookMore = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'mTvLookMore'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    GroupManagerActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerview = null;
    target.mTvGroupName = null;
    target.mLayoutGroupName = null;
    target.mIconviewChatRecord = null;
    target.mTvDisbandGroup = null;
    target.mTvLookMore = null;
    target.mLoadingView = null;

    // Detaching the listeners drops their references to the activity.
    view7f0a0209.setOnClickListener(null);
    view7f0a0209 = null;
    view7f0a015e.setOnClickListener(null);
    view7f0a015e = null;
    view7f0a04ed.setOnClickListener(null);
    view7f0a04ed = null;
  }
}
