/*
 * Pairs an integer errCode with a code string, both set once by its only constructor.
 */
package com.ixlenia.app.activity.login.model;

public class WechatLoginResult {

    public WechatLoginResult(int errCode, String code) {
        this.errCode = errCode;
        this.code = code;
    }

    public int errCode;
    public String code;
}
