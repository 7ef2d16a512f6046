// Stands in for RongCloud's SDK class io.rong.imkit.fragment.ConversationFragment (not served by any registry).
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation, named by the hosting activity's rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..
 * URI, built in code: a ListView of its messages (registered message providers draw their types,
 * a TextView draws TextMessage; received rows sit left, sent right, centerInHorizontal ones
 * centred), an EditText and a send button that sends a TextMessage. Messages sent, received or
 * posted to the event bus for this conversation are appended; the conversation is marked read
 * while shown.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType mType;
    private String mTargetId;
    private final List<UIMessage> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;
    private ListView mListView;
    private EditText mInput;
    private final EventBus.Subscriber mSubscriber = this::onEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Uri uri = requireActivity().getIntent().getData();
        mTargetId = uri.getQueryParameter("targetId");
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equals(uri.getLastPathSegment())) {
                mType = type;
            }
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mAdapter = new MessageAdapter(RongContext.getInstance().getMessageTemplates());
        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            UIMessage message = mAdapter.getItem(position);
            IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            if (provider != null) {
                provider.onItemClick(((ViewGroup) view).getChildAt(0), position, message.getContent(), message);
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        mInput = new EditText(context);
        inputBar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputBar.addView(send);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EventBus.getDefault().register(mSubscriber);
        // History is requested once, with no count and no loading of older pages. The SDK's
        // conversation screen is different: it loads messages in batches as the user scrolls up.
        RongIMClient.getInstance().getHistoryMessages(mType, mTargetId, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // Anything appended before the history arrived stays after it, once.
                List<UIMessage> loaded = new ArrayList<>();
                List<Message> appended = new ArrayList<>();
                for (UIMessage shown : mMessages) {
                    appended.add(shown.getMessage());
                }
                for (Message message : messages) {
                    if (!appended.contains(message)) {
                        loaded.add(new UIMessage(message));
                    }
                }
                mMessages.addAll(0, loaded);
                showLatest();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(mSubscriber);
        super.onDestroyView();
    }

    private void onEvent(Object event) {
        if (!(event instanceof Message)) {
            return;
        }
        Message message = (Message) event;
        if (message.getConversationType() != mType || !message.getTargetId().equals(mTargetId)) {
            return;
        }
        mMessages.add(new UIMessage(message));
        showLatest();
        if (isResumed() && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            RongIM.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
        }
    }

    private void showLatest() {
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mMessages.size() - 1);
    }

    private void sendText() {
        String text = mInput.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        mInput.setText("");
        // Only a successful send shows the message here, once RongIM posts it to the event bus,
        // and a failed one leaves nothing in the list. The SDK's conversation screen is different:
        // it lists the message while it is sending and marks it failed if the send fails.
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mType, TextMessage.obtain(text)), null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * One view type per registered provider, plus type 0 for TextMessage. A row is a LinearLayout
     * holding the provider's view (its tag); a provider without a view gets a TextView with its
     * summary.
     */
    private class MessageAdapter extends BaseAdapter {

        private final List<IContainerItemProvider.MessageProvider> mProviders;

        MessageAdapter(List<IContainerItemProvider.MessageProvider> providers) {
            mProviders = providers;
        }

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public UIMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return mProviders.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return mProviders.indexOf(providerOf(getItem(position))) + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UIMessage message = getItem(position);
            IContainerItemProvider.MessageProvider provider = providerOf(message);
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                Context context = parent.getContext();
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                row = new LinearLayout(context);
                row.setPadding(pad, pad, pad, pad);
                row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                View item = provider == null ? null : provider.newView(context, row);
                row.addView(item != null ? item : new TextView(context));
                row.setTag(item);
            }

            ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
            if (tag != null && tag.centerInHorizontal()) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                row.setGravity(message.getMessage().getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
            }

            View item = (View) row.getTag();
            if (item != null) {
                provider.bindView(item, position, message);
            } else if (provider != null) {
                ((TextView) row.getChildAt(0)).setText(provider.getContentSummary(message.getContent()));
            } else {
                ((TextView) row.getChildAt(0)).setText(((TextMessage) message.getContent()).getContent());
            }
            return row;
        }

        private IContainerItemProvider.MessageProvider providerOf(UIMessage message) {
            return RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
        }
    }
}
