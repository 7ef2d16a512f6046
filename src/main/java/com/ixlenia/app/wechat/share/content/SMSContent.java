/*
 * Text content that also carries the phone number for an SMS share.
 */
package com.ixlenia.app.wechat.share.content;

public class SMSContent extends TextContent {

    private String mPhoneNumber;

    public SMSContent(String text, String description, String phoneNumber) {
        super(text, description);
        this.mPhoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }
}
