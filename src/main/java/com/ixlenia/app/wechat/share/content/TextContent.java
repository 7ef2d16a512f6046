/*
 * Plain text share with a description. It has no thumbnail, and its transaction is always null, so
 * no share result is posted for it.
 */
package com.ixlenia.app.wechat.share.content;

public class TextContent implements ShareContent {

    /**
     * 内容
     */
    public String text;
    /**
     * 描述
     */
    public String description;

    public TextContent(String text, String description) {
        this.text = text;
        this.description = description;
    }

    /**
     * 文本暂不使用场景
     */
    @Override
    public String getTransaction() {
        return null;
    }
}
