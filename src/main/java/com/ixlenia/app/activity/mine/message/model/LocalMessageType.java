/*
 * Plain holder for one message category row: title, content text, text for the empty case, type
 * code, item count and a picture resource id. Each setter returns the same object, so all values
 * can be set in one chained expression.
 */
package com.ixlenia.app.activity.mine.message.model;

public class LocalMessageType {
    public String title;
    public String content;
    public String empty_content;
    public int messageType;
    public int total;
    public int mPicResId;

    public LocalMessageType setMessageType(int messageType) {
        this.messageType = messageType;
        return this;
    }

    public LocalMessageType setTitle(String title) {
        this.title = title;
        return this;
    }

    public LocalMessageType setTotal(int total) {
        this.total = total;
        return this;
    }

    public LocalMessageType setEmpty_content(String empty_content) {
        this.empty_content = empty_content;
        return this;
    }

    public LocalMessageType setContent(String content) {
        this.content = content;
        return this;
    }

    public LocalMessageType setPicResId(int picResId){
        this.mPicResId=picResId;
        return this;
    }
}
