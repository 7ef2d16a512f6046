/*
 * Shows a gift coupon that someone shared and lets the signed-in user claim it. open checks the
 * login and passes the coupon id, greeting id and creator flag as extras. initData reads them, and
 * initView requests the coupon details. On success showPage fills in the card. On failure the
 * loading view shows an error, and two server codes give its button a navigation action. Tapping
 * the receive button sends the claim and closes the screen if it succeeds. Every network callback
 * returns early once the activity is destroyed.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon.CouponListActivity;
import com.ixlenia.app.activity.mine.coupon_share.model.ShareCouponDetail;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.LoadingView;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;

import org.joda.time.DateTime;

public class ShareCouponReceiveActivity extends HwActivity {

    @BindView(R.id.iv_background)
    FitImageView mIvBackground;
    @BindView(R.id.tv_object)
    TextView mTvObject;
    @BindView(R.id.tv_greet)
    TextView mTvGreet;
    @BindView(R.id.tv_mine)
    TextView mTvMine;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.layout_top)
    LinearLayout mLayoutTop;
    @BindView(R.id.iv_product)
    ImageView mIvProduct;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_spec)
    EmptyHideTextView mTvSpec;
    @BindView(R.id.tv_effective_time)
    TextView mTvEffectiveTime;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.iv_upgrade)
    ImageView mIvUpgrade;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;

    String mCouponId;
    String mGreetingId;
    boolean isCreator;

    /**
     * Returns false and starts nothing when LoginActivity.checkLogin fails; otherwise it starts
     * the screen and returns true. CLEAR_TOP removes any activities above an existing instance in
     * the task.
     */
    public static boolean open(Context context, String couponId, String greetingid, boolean isCreator) {
        if (!LoginActivity.checkLogin(context)) return false;
        Intent intent = new Intent(context, ShareCouponReceiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // These extra keys must match the ones read back in initData.
        intent.putExtra("id-coupon", couponId);
        intent.putExtra("id-greeting", greetingid);
        intent.putExtra("isCreator", isCreator);
        context.startActivity(intent);
        return true;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_coupon_receive;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // An id is null when the launching intent lacked it, and it is passed to the API calls as
        // it is.
        mCouponId = intent.getStringExtra("id-coupon");
        mGreetingId = intent.getStringExtra("id-greeting");
        // Defaults to false when the extra is absent.
        isCreator = intent.getBooleanExtra("isCreator",false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();
        // The detail request starts as soon as the views exist, and mLoadingView covers the page
        // until a result arrives.
        getGreetingInfo4CouponHttp();
    }

    @OnClick(R.id.tv_receive)
    public void onClick(){
        //领取礼券
        receiveCouponHttp();
    }

    void receiveCouponHttp() {
        // The claim request is tied to mLifecycleSubject and uses a LoadingDialogComponent instead
        // of the page's loading view.
        HttpUtil.request(Api.receiveCoupon(mGreetingId,mCouponId), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {

            @Override
            protected void _onNext(Response response) {
                // This guard keeps the callback from touching views or finishing an activity that
                // is already destroyed.
                if (isDestroy()) return;
                TempUtils.show("领取成功");
                // A successful claim closes the screen and returns to whatever launched it.
                finish();
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDestroy()) return;
                SnackbarUtils.show(ShareCouponReceiveActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    void getGreetingInfo4CouponHttp() {
        // mLoadingView is the subscriber's UI component, so the error branch below configures that
        // same view.
        HttpUtil.request(Api.getShareCouponDetail(mGreetingId, mCouponId), new ActiveSubscriber<Response<ShareCouponDetail>>(mLoadingView) {
            @Override
            protected void _onNext(Response<ShareCouponDetail> response) {
                if (isDestroy()) return;
                showPage(response.getData());
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDestroy()) return;
                // Code 52035 makes the error button open CouponListActivity with 0, and code 52008
                // makes it open MainActivity; each then finishes this screen. Any other code shows
                // only the server's message and leaves the button as it was.
                if (response.code == 52035) {
                    mLoadingView.setErrorText("礼品券已放入您的礼券列表!");
                    mLoadingView.setErrorBtnText("去看看");
                    // This replaces any click listener the error button already had.
                    mLoadingView.errorView.findViewById(R.id.error_btn).setOnClickListener(view -> {
                        CouponListActivity.open(ShareCouponReceiveActivity.this, 0);
                        finish();
                    });
                }else if (response.code == 52008){//已领取
                    mLoadingView.setErrorText("该礼品券已被其他人领取");
                    mLoadingView.setErrorBtnText("我也去逛逛");
                    mLoadingView.errorView.findViewById(R.id.error_btn).setOnClickListener(view -> {
                        MainActivity.open(ShareCouponReceiveActivity.this);
                        finish();
                    });
                }else {
                    mLoadingView.setErrorText(response.getErrorMsg());
                }
                // Runs in every branch after the texts and listener are set, so the error view
                // appears already configured.
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    void showPage(ShareCouponDetail data) {
        PicassoUtils.showImage(data.coverPicPath, mIvBackground);
        PicassoUtils.showImage(data.picPath, mIvProduct);
        // The recipient line keeps its layout text when recipient is empty; a recipient "X" is
        // shown as "X:".
        if (!CheckUtils.isEmpty(data.recipient)){
            mTvObject.setText(data.recipient + ":");
        }
        // Only the exact string "0" selects the plain style with the upgrade icon hidden. Any
        // other value shows the icon from freeShippingIcon and uses the second pair of
        // backgrounds.
        if (data.isUpgraded.equals("0")) {
            mIvUpgrade.setVisibility(View.GONE);
            mLayoutTop.setBackgroundResource(R.drawable.item_special_top3);
            mLayoutBottom.setBackgroundResource(R.drawable.item_special_bottom3);
        } else {
            mIvUpgrade.setVisibility(View.VISIBLE);
            PicassoUtils.showImage(data.freeShippingIcon, mIvUpgrade);
            mLayoutTop.setBackgroundResource(R.drawable.item_special_top2);
            mLayoutBottom.setBackgroundResource(R.drawable.item_special_bottom2);
        }
        // The four leading spaces indent the first line of the greeting.
        mTvGreet.setText("    " + data.greeting);
        // When sender is empty, the signed-in account's user name is shown instead, with the same
        // suffix.
        if (CheckUtils.isEmpty(data.sender)) mTvMine.setText(SessionManager.getInstance().mAccount.userName + "(赠)");
        else mTvMine.setText(data.sender + "(赠)");
        mTvTime.setText(data.sendTime);
        mTvTitle.setText(data.goodsName);
        mTvSpec.setText4Invisible(data.getSpec());
        // userExprire is passed to the Joda DateTime constructor and shown in the yyyy-MM-dd
        // HH:mm:ss pattern after the label.
        mTvEffectiveTime.setText("有效期：" + JodaFormatUtils.formatDate(new DateTime(data.userExprire), "yyyy-MM-dd HH:mm:ss"));
    }


}
