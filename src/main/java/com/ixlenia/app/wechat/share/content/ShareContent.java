/*
 * Common serializable type for share payloads, exposing the transaction tag.
 */
package com.ixlenia.app.wechat.share.content;

import java.io.Serializable;

public interface ShareContent extends Serializable {

    /**
     * 用于标识该分享链接的应用场景
     */
    String getTransaction();

}
