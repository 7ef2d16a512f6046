// Stands in for the WeChat app's entry activity com.tencent.mm.plugin.base.stub.WXEntryActivity,
// where the served WeChat open SDK sends its requests (and, through the pay entry meta-data of
// WeChatStandIn.packageInfo(), its payments). See stub.wechat.WeChatStandIn.
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.os.Bundle;

import stub.wechat.WeChatStandIn;

/**
 * Answers the request it was started with and closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatStandIn.answer(this, getIntent());
        finish();
    }
}
