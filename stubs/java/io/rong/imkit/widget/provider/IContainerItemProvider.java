// Stands in for RongCloud's SDK interface io.rong.imkit.widget.provider.IContainerItemProvider (not served by any registry).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/**
 * Draws one kind of row of an IM list.
 */
public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    /**
     * Draws the chat rows of one message type (named by its ProviderTag) and gives the summary
     * the conversation list shows for it. Registered with RongIM.registerMessageTemplate.
     */
    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {

        public abstract void bindView(View v, int position, K content, UIMessage message);

        public abstract Spannable getContentSummary(K data);

        public abstract void onItemClick(View view, int position, K content, UIMessage message);

        @SuppressWarnings("unchecked")
        @Override
        public final void bindView(View v, int position, UIMessage message) {
            bindView(v, position, (K) message.getContent(), message);
        }
    }
}
