/*
 * Pairs an integer errCode with an extraData string, both set by the only constructor. The nested
 * SafeVerify class is a separate holder of result fields that the constructor does not touch.
 */
package com.ixlenia.app.activity.login.model;

public class WechatLaunchMiniProgramResult {

    public WechatLaunchMiniProgramResult(int errCode, String extraData) {
        this.errCode = errCode;
        this.extraData = extraData;
    }

    public static class SafeVerify {

        public boolean success;
        public String code;
        public String message;
        public String authenticateKey;
        public String type;
    }

    public int errCode;
    public String extraData;
}
