/*
 * Share target labelled 盒物好友 that passes the content to ShareContactListActivity, where a contact
 * is chosen for sending over Rongyun IM.
 */
package com.ixlenia.app.wechat.share.platform;

import com.ixlenia.app.R;
import com.ixlenia.app.rongyun.activity.share.ShareContactListActivity;
import com.ixlenia.app.wechat.share.content.CouponContent;
import com.ixlenia.app.wechat.share.content.ShareContent;
import com.cyvirel.quick.base_library.ContextHolder;

/**
 * 分享到盒物好友，使用Rongyun IM
 */
public class RongPlatform extends SharePlatform {

    public RongPlatform(ShareContent mShareContent) {
        super(mShareContent);
    }

    @Override
    public int share() {
        // The held content must be a CouponContent or this cast throws ClassCastException; 0 is
        // returned as soon as the contact list is opened, before anything is sent.
        ShareContactListActivity.open(ContextHolder.getInstance().getContext(), (CouponContent)mShareContent);
        return 0;
    }

    @Override
    public int getPlatformIcon() {
        return R.drawable.rc_default_portrait;
    }

    @Override
    public String getPlatformName() {
        return "盒物好友";
    }
}
