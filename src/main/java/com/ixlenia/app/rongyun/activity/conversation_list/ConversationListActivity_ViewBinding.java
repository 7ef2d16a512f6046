/*
 * ButterKnife binding for ConversationListActivity: it looks up the two badge views and the radio
 * group and assigns them to the activity's fields, and unbind nulls them again.
 */
package com.ixlenia.app.rongyun.activity.conversation_list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.NumberTipsTextView;
import com.ixlenia.app.widget.RadioGroup;

public class ConversationListActivity_ViewBinding implements Unbinder {
  private ConversationListActivity target;

  public ConversationListActivity_ViewBinding(ConversationListActivity target) {
    // The single-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ConversationListActivity_ViewBinding(ConversationListActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another type.
    target.mTvMessageUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_message_unread_count, "field 'mTvMessageUnreadCount'", NumberTipsTextView.class);
    target.mTvFriendRequestCount = Utils.findRequiredViewAsType(source, R.id.tv_friend_request_count, "field 'mTvFriendRequestCount'", NumberTipsTextView.class);
    target.mRgContainer = Utils.findRequiredViewAsType(source, R.id.rg_container, "field 'mRgContainer'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ConversationListActivity target = this.target;
    // A repeated unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessageUnreadCount = null;
    target.mTvFriendRequestCount = null;
    target.mRgContainer = null;
  }
}
