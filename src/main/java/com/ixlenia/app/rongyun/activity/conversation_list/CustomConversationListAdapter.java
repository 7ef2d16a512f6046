/*
 * Extends RongIM's conversation-list adapter so system conversations show the app's system-notify
 * icon. After the default binding, only rows of type SYSTEM with a registered conversation
 * template are touched. Their avatar is rebound on the side the provider tag names, and all other
 * rows keep the library's binding.
 */
package com.ixlenia.app.rongyun.activity.conversation_list;

import android.content.Context;
import android.view.View;

import com.ixlenia.app.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class CustomConversationListAdapter extends ConversationListAdapter {
    public CustomConversationListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        // The default binding runs first, so the avatar set below overrides it.
        super.bindView(v, position, data);

        // The library keeps its ViewHolder as the row's tag.
        ConversationListAdapter.ViewHolder viewHolder = (ConversationListAdapter.ViewHolder) v.getTag();

        if (data != null) {
            if (RongContext.getInstance().getConversationTemplate(data.getConversationType().getName()) != null) {
                ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());
                if (data.getConversationType().equals(Conversation.ConversationType.SYSTEM)) {
                    // Portrait position 1 selects the left image view and 2 the right one; any
                    // other value leaves the avatar alone.
                    if (tag.portraitPosition() == 1) {
                        // A gathered row, or one without an icon URL, passes a null URL so only
                        // the system-notify drawable is given. Otherwise the URL is passed with
                        // that drawable as the default.
                        if (data.getConversationGatherState()) {
                            viewHolder.leftImageView.setAvatar((String) null, R.drawable.icon_system_notify);
                        } else if (data.getIconUrl() != null) {
                            viewHolder.leftImageView.setAvatar(data.getIconUrl().toString(), R.drawable.icon_system_notify);
                        } else {
                            viewHolder.leftImageView.setAvatar((String) null, R.drawable.icon_system_notify);
                        }
                    } else if (tag.portraitPosition() == 2) {
                        if (data.getConversationGatherState()) {
                            viewHolder.rightImageView.setAvatar((String) null, R.drawable.icon_system_notify);
                        } else if (data.getIconUrl() != null) {
                            viewHolder.rightImageView.setAvatar(data.getIconUrl().toString(), R.drawable.icon_system_notify);
                        } else {
                            viewHolder.rightImageView.setAvatar((String) null, R.drawable.icon_system_notify);
                        }
                    }
                }
            }
        }
    }
}
