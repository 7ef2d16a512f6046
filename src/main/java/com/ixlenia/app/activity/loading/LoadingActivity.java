/*
 * Launch screen that waits for the required runtime permissions, then after 1500 ms opens the main
 * screen or, for a push message, a detail screen stacked over the main screen. Permission outcomes
 * arrive through the PermissionsComponent callbacks or, after a trip to the settings page, through
 * onStart, and every route ends in accessPermissions posting nextRunnable. A jump that fires while
 * the activity is paused is held back through goNext until onResume.
 */
package com.ixlenia.app.activity.loading;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlenia.app.HwApplication;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.mine.coupon.CouponDetailActivity;
import com.ixlenia.app.activity.mine.giftnotify.GiftNotifyDetailActivity;
import com.ixlenia.app.activity.order.OrderDetailActivity;
import com.ixlenia.app.activity.order.TransportInfoActivity;
import com.ixlenia.app.activity.timeline.TimeLineDetailActivity;
import com.ixlenia.app.activity.timeline.UserTimeLineActivity;
import com.ixlenia.app.getui.model.PushMessage;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.activity.conversation_list.ConversationListActivity;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsComponent;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.util.List;

/**
 * 启动页
 */
public class LoadingActivity extends HwActivity
    implements PermissionsComponent {


    @BindView(R.id.tv_version)
    TextView mTvVersion;

    /**
     * Set when the delayed jump fires; onResume uses it to finish a jump that arrived while the
     * activity was paused.
     */
    boolean goNext;

    /**
     * Push payload parsed from the launch intent; null means an ordinary launch with no target
     * screen.
     */
    PushMessage mPushMessage;

    Runnable nextRunnable = () -> nextPage();

    String[] mReqPermission;

    /**
     * Set by goSetting so the next onStart re-checks permissions after the user returns from the
     * settings page.
     */
    boolean isPermissionGoSetting;

    /**
     * NEW_TASK plus CLEAR_TASK replaces the existing task with this screen; the message travels as
     * JSON under the same key that initData reads.
     */
    public static boolean open(Context context, PushMessage message) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("json-push", JsonUtils.write(message));
        context.startActivity(intent);
        return true;
    }


    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mReqPermission = HwApplication.getmReqPermission();
        mPushMessage =
            JsonUtils.read(intent.getStringExtra("json-push"), PushMessage.class);
    }

    @Override
    protected void superOnCreateAffter(Bundle savedInstanceState) {
        // On Android 8.0 (API 26) the base class's post-create step is skipped; every other
        // version runs it.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            super.superOnCreateAffter(savedInstanceState);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }



    @Override
    protected void initView(View decorView, Bundle savedInstanceState) {
        super.initView(decorView, savedInstanceState);
        setTransparentForWindow(false);
        mTvVersion.setText("1.0.2");
        // When nothing is missing the jump is scheduled at once; otherwise the missing permissions
        // are requested with request code 1 and the answer comes back through
        // onRequestPermissionsResult.
        if (!PermissionsUtils.isLackPermission(mReqPermission)) accessPermissions();
        else {
            PermissionsUtils.requestPermissions(1, this, mReqPermission);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both branches clear the flag first so a later onStart does nothing; whether or not the
        // permissions were granted in settings, the flow moves on.
        if (isPermissionGoSetting && !PermissionsUtils.isLackPermission(mReqPermission)) {
            isPermissionGoSetting = false;
            accessPermissions();

        } else if (isPermissionGoSetting && PermissionsUtils.isLackPermission(mReqPermission)) {
            isPermissionGoSetting = false;
            refusePermissions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (goNext) {
            nextPage();
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        PermissionsUtils.onRequestPermissionsResult(
            this, this, permissions, grantResults);
    }

    @Override
    public void onAccessAllPermissions(List<String> allPems) {
        SessionManager.getInstance().initAccessPermission(allPems);
        accessPermissions();
    }

    @Override
    public void onLosedPermissions(
        List<String> accessPems, List<String> rejectPems, List<String> foreverPems) {
        refusePermissions();
    }

    private void accessPermissions() {
        // Delays the jump by 1500 ms on the main thread; the runnable is kept in a field so
        // onDestroy can remove this same pending post.
        postRunnableOnMainThread(nextRunnable, 1500);
    }

    /**
     * Refusal takes the same path as success, so the launch screen still moves on after the delay.
     */
    private void refusePermissions() {
        accessPermissions();
    }

    public void goSetting() {
        isPermissionGoSetting = true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", ContextHolder.APPLICATION_ID, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void nextPage() {
        if (CheckUtils.checkActivityIsDestory(this)) return;
        goNext = true;
        // While paused only goNext is recorded; onResume calls nextPage again and the jump happens
        // then.
        if (isInPaused()) return;
        openNextPage();
    }

    void openNextPage() {
        // Besides the logged-out case, a missing payload or type code 6 also ends here with just
        // the main screen.
        if (mPushMessage == null
            || mPushMessage.typeCode == 6
            || !SessionManager.getInstance().mAccount.isLogin()) //未登录跳转首页，登录后再处理跳页
        {
            SessionManager.getInstance().start();
            MainActivity.open(this);
            finish();
            return;
        }

        // startActivities puts intents[0] at the bottom and intents[1] on top, so Back from the
        // detail returns to the main screen; e.g. typeCode 2 stacks TransportInfoActivity for the
        // message's orderId over the first tab.
        Intent[] intents = new Intent[2];
        intents[0] = MainActivity.getOpenIntent(this, R.id.rb_first);

        switch (mPushMessage.typeCode) {
            case 1:
                intents[1] = OrderDetailActivity.getOpenIntent(this, mPushMessage.orderId);
                break;
            case 2:
                intents[1] = TransportInfoActivity.getOpenIntent(this, mPushMessage.orderId);
                break;
            case 10:
                intents[1] = GiftNotifyDetailActivity.getOpenIntent(this, mPushMessage.memoId);
                break;
            case -1:
                // Type -1 also changes the bottom screen, to the third tab, under the conversation
                // list.
                intents[0] = MainActivity.getOpenIntent(this, R.id.rb_third);
                intents[1] = ConversationListActivity.getOpenIntent(this);
                break;
            case 7:
                // Type 7 opens the logged-in user's own timeline, taken from the session account
                // rather than from the message.
                intents[1] = UserTimeLineActivity.getOpenIntent(this,
                    SessionManager.getInstance().mAccount.uid);
                break;
            case 8:
                intents[1] = TimeLineDetailActivity.getOpenIntent(this, mPushMessage.postId);
                break;
            case 4:
                intents[1] = CouponDetailActivity.getOpenIntent(this, mPushMessage.userExtractPackageId);
                break;

        }

        SessionManager.getInstance().start();
        // An unlisted type code leaves intents[1] null, so only the main screen opens.
        if (intents[1] != null) startActivities(intents);
        else MainActivity.open(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        cancelRunnableOnMainThread(nextRunnable);
        super.onDestroy();
    }
}
