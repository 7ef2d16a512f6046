// Stands in for RongCloud's SDK class io.rong.imkit.fragment.ConversationListFragment (not served by any registry).
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's conversations, newest first, in a ListView built in code through the
 * adapter from onResolveAdapter. The types listed are the query parameter names of the hosting
 * activity's rong://&lt;package&gt;/conversationlist URI (all types without one). Reloads when shown
 * and on every IM event (message sent or received, user/group info refreshed); a tap opens the
 * conversation.
 */
public class ConversationListFragment extends Fragment {

    private ConversationListAdapter mAdapter;
    private Conversation.ConversationType[] mTypes;
    private final EventBus.Subscriber mSubscriber = event -> load();

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        mTypes = typesOf(requireActivity().getIntent().getData());
        mAdapter = onResolveAdapter(context);

        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation conversation = mAdapter.getItem(position);
            RongIM.getInstance().startConversation(view.getContext(), conversation.getConversationType(), conversation.getTargetId(), conversation.getTitle(), null);
        });
        EventBus.getDefault().register(mSubscriber);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(mSubscriber);
        super.onDestroyView();
    }

    private void load() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<UIConversation> rows = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    rows.add(UIConversation.obtain(conversation));
                }
                mAdapter.setConversations(rows);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                mAdapter.setConversations(new ArrayList<>());
            }
        }, mTypes);
    }

    private static Conversation.ConversationType[] typesOf(Uri uri) {
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (uri != null && uri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }
}
