/*
 * Share target that opens an SMS composer with the content's phone number as recipient and its
 * text as the message body, or returns an error code when no app can handle it.
 */
package com.ixlenia.app.wechat.share.platform;

import android.content.Intent;
import android.net.Uri;

import com.ixlenia.app.R;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.content.SMSContent;
import com.cyvirel.quick.base_library.ContextHolder;

/**
 * 分享到短信
 */
public class SMS extends SharePlatform {
    public SMS(SMSContent mShareContent) {
        super(mShareContent);
        this.mShareContent = mShareContent;
    }

    @Override
    public int getPlatformIcon() {
        return R.drawable.icon_weichat;
    }

    @Override
    public String getPlatformName() {
        return "SMS";
    }

    @Override
    public int share() {
        SMSContent shareContent = (SMSContent) mShareContent;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + shareContent.getPhoneNumber()));
        intent.putExtra("sms_body", shareContent.text);
        // The ContextHolder context may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a handler first avoids ActivityNotFoundException; with no handler the SMS
        // error code goes back to ShareActivity, which shows it in a failure toast when it is
        // positive.
        if (intent.resolveActivity(ContextHolder.getInstance().getContext().getPackageManager())
                !=null) {
            ContextHolder.getInstance().getContext().startActivity(intent);
            return 0;
        } else {
            // 没有可处理短信的应用
            return ShareClient.ERROR_CODE_SMS_UNRESOLVE_ACTIVITY;
        }
    }
}
