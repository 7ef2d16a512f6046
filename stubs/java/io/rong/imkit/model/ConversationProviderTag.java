// Stands in for RongCloud's SDK annotation io.rong.imkit.model.ConversationProviderTag (not served by any registry).
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the conversation-list row template of one conversation type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag {

    /** A Conversation.ConversationType name ("private", "group", "system"). */
    String conversationType();

    /** Where the portrait sits: 1 = left, 2 = right. */
    int portraitPosition() default 1;
}
