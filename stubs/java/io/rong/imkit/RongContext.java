// Stands in for RongCloud's SDK class io.rong.imkit.RongContext (not served by any registry).
package io.rong.imkit;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM kit's state: its event bus, the message providers by message tag and the
 * conversation-list row templates by conversation type. Exists once RongIM.init has run.
 */
public class RongContext {

    private static RongContext sContext;

    private final Map<String, IContainerItemProvider.MessageProvider> mMessageTemplates = new LinkedHashMap<>();
    private final Map<String, Object> mConversationTemplates = new HashMap<>();

    @ConversationProviderTag(conversationType = "private", portraitPosition = 1)
    private static final class PrivateConversationTemplate {
    }

    @ConversationProviderTag(conversationType = "group", portraitPosition = 1)
    private static final class GroupConversationTemplate {
    }

    @ConversationProviderTag(conversationType = "system", portraitPosition = 1)
    private static final class SystemConversationTemplate {
    }

    private RongContext() {
        for (Object template : new Object[]{new PrivateConversationTemplate(), new GroupConversationTemplate(), new SystemConversationTemplate()}) {
            mConversationTemplates.put(template.getClass().getAnnotation(ConversationProviderTag.class).conversationType(), template);
        }
    }

    static void init() {
        sContext = new RongContext();
    }

    /** Null until RongIM.init has run. */
    public static RongContext getInstance() {
        return sContext;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /** The row template of a conversation type name, or null if the type has none. */
    public Object getConversationTemplate(String conversationType) {
        return mConversationTemplates.get(conversationType);
    }

    public ConversationProviderTag getConversationProviderTag(String conversationType) {
        Object template = mConversationTemplates.get(conversationType);
        return template == null ? null : template.getClass().getAnnotation(ConversationProviderTag.class);
    }

    void registerMessageTemplate(String tag, IContainerItemProvider.MessageProvider provider) {
        mMessageTemplates.put(tag, provider);
    }

    /** The provider registered for a content type's tag, or null (TextMessage has none). */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return mMessageTemplates.get(type.getAnnotation(MessageTag.class).value());
    }

    /** The registered providers, in registration order. */
    public List<IContainerItemProvider.MessageProvider> getMessageTemplates() {
        return new ArrayList<>(mMessageTemplates.values());
    }
}
