// Stands in for RongCloud's SDK class io.rong.imkit.model.UIConversation (not served by any registry).
package io.rong.imkit.model;

import android.net.Uri;
import android.text.SpannableStringBuilder;

import io.rong.imkit.RongContext;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * A conversation as one row of the conversation list: title and portrait from the user/group
 * info (the target id while unknown), summary of the latest message from its provider.
 */
public class UIConversation {

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String title;
    private final Uri iconUrl;
    private final CharSequence summary;
    private final int unreadCount;

    private UIConversation(Conversation conversation, String title, Uri iconUrl, CharSequence summary) {
        this.conversationType = conversation.getConversationType();
        this.targetId = conversation.getTargetId();
        this.title = title;
        this.iconUrl = iconUrl;
        this.summary = summary;
        this.unreadCount = conversation.getUnreadMessageCount();
    }

    @SuppressWarnings("unchecked")
    public static UIConversation obtain(Conversation conversation) {
        String title = null;
        Uri icon = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
            if (group != null) {
                title = group.getName();
                icon = group.getPortraitUri();
            }
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
            if (user != null) {
                title = user.getName();
                icon = user.getPortraitUri();
            }
        }

        Message latest = conversation.getLatestMessage();
        MessageContent content = latest.getContent();
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
        SpannableStringBuilder summary = new SpannableStringBuilder();
        boolean withName = provider == null || provider.getClass().getAnnotation(ProviderTag.class).showSummaryWithName();
        if (withName && conversation.getConversationType() == Conversation.ConversationType.GROUP
                && latest.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(latest.getSenderUserId());
            if (sender != null) {
                summary.append(sender.getName()).append(": ");
            }
        }
        if (provider != null) {
            summary.append(provider.getContentSummary(content));
        } else if (content instanceof TextMessage) {
            summary.append(((TextMessage) content).getContent());
        }
        return new UIConversation(conversation, title == null ? conversation.getTargetId() : title, icon, summary);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The stand-in never gathers the conversations of a type into one row (the app asks for none). */
    public boolean getConversationGatherState() {
        return false;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getSummary() {
        return summary;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
