/*
 * Plugs CustomConversationListAdapter into RongIM's conversation-list fragment so that system rows
 * get the custom avatar.
 */
package com.ixlenia.app.rongyun.activity.conversation_list;

import android.content.Context;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class CustomConversationListFragment extends ConversationListFragment {


    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new CustomConversationListAdapter(context);
    }
}
