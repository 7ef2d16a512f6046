// Stands in for RongCloud's SDK class io.rong.push.pushconfig.PushConfig (not served by any registry).
package io.rong.push.pushconfig;

/**
 * Which vendor push channels are on, with their app ids and keys. Only kept.
 */
public class PushConfig {

    private final boolean hwPush;
    private final boolean vivoPush;
    private final String miAppId;
    private final String miAppKey;
    private final String meizuAppId;
    private final String meizuAppKey;
    private final String oppoAppKey;
    private final String oppoAppSecret;

    private PushConfig(Builder builder) {
        hwPush = builder.hwPush;
        vivoPush = builder.vivoPush;
        miAppId = builder.miAppId;
        miAppKey = builder.miAppKey;
        meizuAppId = builder.meizuAppId;
        meizuAppKey = builder.meizuAppKey;
        oppoAppKey = builder.oppoAppKey;
        oppoAppSecret = builder.oppoAppSecret;
    }

    public static class Builder {
        private boolean hwPush;
        private boolean vivoPush;
        private String miAppId;
        private String miAppKey;
        private String meizuAppId;
        private String meizuAppKey;
        private String oppoAppKey;
        private String oppoAppSecret;

        public Builder enableHWPush(boolean enable) {
            hwPush = enable;
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            vivoPush = enable;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            miAppId = appId;
            miAppKey = appKey;
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            meizuAppId = appId;
            meizuAppKey = appKey;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            oppoAppKey = appKey;
            oppoAppSecret = appSecret;
            return this;
        }

        /**
         * The settings are only kept: nothing in this stub reads them, whereas the SDK enables the
         * chosen vendor push channels from them.
         */
        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
