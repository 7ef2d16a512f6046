/*
 * Pairs a WeChat share error code with the transaction it belongs to.
 */
package com.ixlenia.app.activity.share.content;

public class WechatShareResult  {

    public int errCode;
    public String transaction;

    public WechatShareResult(int errCode, String transaction) {
        this.errCode = errCode;
        this.transaction = transaction;
    }

}
