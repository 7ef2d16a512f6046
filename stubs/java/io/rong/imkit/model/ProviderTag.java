// Stands in for RongCloud's SDK annotation io.rong.imkit.model.ProviderTag (not served by any registry).
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a message provider: the content type it draws and how its rows sit. The stand-in's chat
 * rows draw no portraits or progress, so showPortrait and showProgress change nothing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {

    Class<? extends MessageContent> messageContent();

    boolean showPortrait() default true;

    boolean showProgress() default true;

    /** The row is centred instead of sitting left (received) or right (sent). */
    boolean centerInHorizontal() default false;

    /** In group conversation summaries the sender's name goes first. */
    boolean showSummaryWithName() default true;
}
