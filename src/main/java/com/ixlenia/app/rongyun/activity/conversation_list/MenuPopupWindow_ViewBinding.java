/*
 * Binds the popup's two menu entries to its onClick method, and releases them again when unbind is
 * called.
 */
package com.ixlenia.app.rongyun.activity.conversation_list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class MenuPopupWindow_ViewBinding implements Unbinder {
  private MenuPopupWindow target;

  private View viewAddFriend;
  private View viewCreateGroup;

  /**
   * Both ids are required views, so a layout missing either one makes findRequiredView throw. Each
   * listener passes the clicked view through, so onClick can tell the entries apart by id.
   * ButterKnife's debouncing listener ignores a second click posted before the first one has been
   * handled.
   */
  public MenuPopupWindow_ViewBinding(final MenuPopupWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_friend, "method 'onClick'");
    viewAddFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_group, "method 'onClick'");
    viewCreateGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws, because target is already null after the first one.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewAddFriend.setOnClickListener(null);
    viewAddFriend = null;
    viewCreateGroup.setOnClickListener(null);
    viewCreateGroup = null;
  }
}
