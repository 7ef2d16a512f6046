// Stands in for RongCloud's SDK class io.rong.push.RongPushClient (not served by any registry).
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

/**
 * Keeps the vendor push settings; there is no vendor push in-process, so nothing more happens.
 */
public class RongPushClient {

    private static PushConfig sPushConfig;

    /** The conversation a push notification belongs to. */
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }

    public static void setPushConfig(PushConfig config) {
        sPushConfig = config;
    }
}
