// Stands in for RongCloud's SDK class io.rong.push.PushType (not served by any registry).
package io.rong.push;

/**
 * The channel a push notification came through: RongCloud's own or one of the vendors the app
 * configures in PushConfig.
 */
public enum PushType {
    RONG, HUAWEI, VIVO, XIAOMI, MEIZU, OPPO;

    public String getName() {
        return name();
    }
}
