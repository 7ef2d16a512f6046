/*
 * A trampoline activity launched from push notifications: it parses the "payload" extra again,
 * chooses where the user should land, opens that screen and finishes. The order of checks matters.
 * An unparseable payload ends at once. If the app has not started, the user goes through
 * LoadingActivity with the parsed message. Marketing type 6 opens the main screen with no login
 * check. Every other type needs a login before typeCode picks the detail screen.
 */
package com.ixlenia.app.getui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.loading.LoadingActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon.CouponDetailActivity;
import com.ixlenia.app.activity.mine.giftnotify.GiftNotifyDetailActivity;
import com.ixlenia.app.activity.order.OrderDetailActivity;
import com.ixlenia.app.activity.order.TransportInfoActivity;
import com.ixlenia.app.activity.timeline.TimeLineDetailActivity;
import com.ixlenia.app.activity.timeline.UserTimeLineActivity;
import com.ixlenia.app.getui.model.PushMessage;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

public class GeTuiPushActivity extends HwActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, GeTuiPushActivity.class);
    }

    @Override
    protected void superOnCreateAffter(Bundle savedInstanceState) {
        //API 26 上不执行父类的此步骤
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.superOnCreateAffter(savedInstanceState);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow(); //透明主题
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        Log.logIntentExtra("lintest GeTuiPushActivity", intent);
        String payload = intent.getStringExtra("payload");
        PushMessage pushMessage = JsonUtils.read(payload, PushMessage.class);
        if (pushMessage == null) {
            finish();
            return;
        }
        // Cold start: the parsed message is handed to LoadingActivity, and this activity closes
        // without routing any further.
        if (!SessionManager.getInstance().isStarted) {
            //app未启动, 先启动 app
            LoadingActivity.open(this, pushMessage);
            finish();
            return;
        }
        if (pushMessage.typeCode == 6) {
            //营销消息直接打开 app
            MainActivity.open(this);
            finish();
            return;
        }
        //{1.主订单, 2.物物, 4.优惠券, 7.转发, 8.基本投稿, 10.留言}
        AccountModel accountModel = new AccountModel().restore();
        // Logged-out users are sent to login, and the target screen of the push is not opened.
        if (!accountModel.isLogin()) {
            //未登录
            LoginActivity.open(this);
            finish();
            return;
        }
        // Each case reads only the id field its type fills; type 7 ignores the payload ids and
        // opens the current user's own timeline.
        switch (pushMessage.typeCode) {
            case 1:
                //订单详情
                OrderDetailActivity.open(this, pushMessage.orderId);
                break;
            case 2:
                //物流信息
                TransportInfoActivity.open(this, pushMessage.orderId);
                break;
            case 4:
                //优惠券详情
                CouponDetailActivity.open(this, pushMessage.userExtractPackageId);
                break;
            case 10:
                //代购留言详情
                GiftNotifyDetailActivity.open(this, pushMessage.memoId);
                break;
            case 7:
                //转发, 打开个人主页
                UserTimeLineActivity.openWithLogin(this, accountModel.uid);
                break;
            case 8:
                //基本投稿详情
                TimeLineDetailActivity.open(this, pushMessage.postId);
                break;
                // Unlisted codes, such as 3, 5 or 9, open no screen and only finish.
                default:
                    break;
        }
        // Every path ends in finish(), so this activity never stays in the back stack.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty;
    }
}
