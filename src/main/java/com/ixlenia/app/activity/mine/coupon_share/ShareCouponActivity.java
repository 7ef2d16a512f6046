/*
 * Shows a shareable greeting card for one coupon, lets the user pay for an optional delivery
 * upgrade, and shares or saves the card. The coupon arrives as JSON in the launch intent, and a
 * greeting request then fills the card through showPage, writing each value into a view and its
 * under_ counterpart. Turning on the switch or confirming an upgrade dialog opens the payment
 * dialog, whose choice drives payTransportHttp. The WeChat payment result comes back over RxBus
 * and either reloads the coupon detail to show the upgraded look or cancels the order. Sharing
 * goes through ShareClient, or through a long-press dialog that renders the card layout to a
 * bitmap.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.cart.model.PaymentResult;
import com.ixlenia.app.activity.cart.model.WechatPaymentResult;
import com.ixlenia.app.activity.cart.model.WxPayment;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon.PayTransportDialog;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.activity.mine.coupon_share.model.CouponGreetingInfo;
import com.ixlenia.app.activity.mine.coupon_share.model.ShareCouponDetail;
import com.ixlenia.app.activity.mine.coupon_share.model.TransportPayBody;
import com.ixlenia.app.activity.mine.coupon_share.model.TransportUpgrade;
import com.ixlenia.app.activity.share.content.WechatShareResult;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.utils.UMutils;
import com.ixlenia.app.wechat.WeChatSdk;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.content.ImageContent;
import com.ixlenia.app.wechat.share.content.MediaContent;
import com.ixlenia.app.wechat.share.platform.RongPlatform;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.LoadingView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvirel.quick.base_library.utils.android.BitmapUtils;
import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import org.joda.time.DateTime;

public class ShareCouponActivity extends HwActivity implements HwDialog.OnDialogCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Returns false without starting anything when the login check fails. Otherwise it serializes
     * the coupon to JSON under "json-coupon", which initData reads back. FLAG_ACTIVITY_CLEAR_TOP
     * makes an existing instance of this screen in the task come to the top instead of stacking
     * another copy.
     */
    public static boolean open(Context context, CouponItem couponItem) {
        if (!LoginActivity.checkLogin(context)) return false;
        Intent intent = new Intent(context, ShareCouponActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("json-coupon", JsonUtils.write(couponItem));
        context.startActivity(intent);
        return true;
    }

    @BindView(R.id.layout_content)
    FrameLayout mLayoutContent;
    @BindView(R.id.iv_background)
    ImageView mIvBackground;
    @BindView(R.id.tv_edit_card)
    TextView mTvEditCard;
    @BindView(R.id.tv_object)
    TextView mTvObject;
    @BindView(R.id.tv_greet)
    TextView mTvGreet;
    @BindView(R.id.tv_mine)
    TextView mTvMine;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_explain)
    TextView mTvExplain;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.under_iv_background)
    FitImageView mUnderIvBackground;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.layout_top)
    LinearLayout mLayoutTop;
    @BindView(R.id.under_layout_bottom)
    LinearLayout mUnderLayoutBottom;
    @BindView(R.id.under_layout_top)
    LinearLayout mUnderLayoutTop;
    @BindView(R.id.tv_effective_time)
    TextView mTvEffectiveTime;
    @BindView(R.id.under_tv_effective_time)
    TextView mUnderTvEffectiveTime;
    @BindView(R.id.iv_upgrade)
    ImageView mIvUpgrade;
    @BindView(R.id.under_iv_upgrade)
    ImageView mUnderIvUpgrade;
    @BindView(R.id.tv_credit_code)
    TextView mTvCreditCode;
    @BindView(R.id.under_tv_credit_code)
    TextView mUnderTvCreditCode;
    @BindView(R.id.under_layout_coupon)
    LinearLayout mUnderLayoutCoupon;
    @BindView(R.id.under_tv_object)
    TextView mUnderTvObject;
    @BindView(R.id.under_tv_greet)
    TextView mUnderTvGreet;
    @BindView(R.id.under_tv_mine)
    TextView mUnderTvMine;
    @BindView(R.id.under_tv_time)
    TextView mUnderTvTime;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.layout_coupon)
    LinearLayout mLayoutCoupon;
    @BindView(R.id.layout_upgrade)
    LinearLayout mLayoutUpgrade;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.under_iv_qr_code)
    ImageView mUnderIvQrCode;
    @BindView(R.id.switch_crash)
    SwitchCompat mSwitchCrash;

    /**
     * Coupon parsed from the launch intent in initData; its id, extractId and storeId feed every
     * request and share below.
     */
    private CouponItem mCouponItem;
    /**
     * Stays null until the greeting request succeeds, so the long-press handler and the send
     * button check it before sharing.
     */
    private CouponGreetingInfo mCouponGreetingInfo;

    @Subscribe(tags = {@Tag("8")})
    public void receiveEventBus(WechatPaymentResult paymentResult) {
        // Ignores any payment result whose prepay id differs from the order started by
        // payTransportHttp, and ignores all results while no order has been started. On failure
        // the order is cancelled and the switch is turned back off; the listener ignores an
        // unchecked state, so turning it off opens no dialog.
        if (mWxPayment != null && paymentResult.prePaymentId.equals(mWxPayment.prepayId)) {
            if (paymentResult.errCode == 0) {//支付成功
                RxBus.get().post("6");
                getCouponDetailHttp();
            } else {
                cancelTransportUpgradeHttp(mWxPayment.orderIds);
                mSwitchCrash.setChecked(false);
            }
        }
    }

    @Subscribe(tags = {@Tag("9")})
    public void receiveEventBus2(WechatShareResult wechatShareResult) {
        // Only share results whose transaction equals this coupon's id are handled, so results
        // from other shares leave this screen untouched.
        if (wechatShareResult.transaction.equals(mCouponItem.id)) {
            if (wechatShareResult.errCode == 0) {//分享成功
                finish();
            } else {
                SnackbarUtils.show(this, "卡券分享失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so RxBus stops delivering payment and share events to
        // a screen that is being torn down.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // RxBus registration is done here, alongside the layout lookup, and is balanced by the
        // unregister in onDestroy.
        RxBus.get().register(this);
        return R.layout.activity_share_coupon;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mCouponItem = JsonUtils.read(intent.getStringExtra("json-coupon"), CouponItem.class);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();
        // A long press on the coupon opens the share dialog only after the greeting has loaded,
        // because that dialog's options need mCouponGreetingInfo. Returning true consumes the
        // press in both cases.
        mLayoutCoupon.setOnLongClickListener(v -> {
            if (mCouponGreetingInfo == null) return true;
            showDialog(ShareCouponDialog.getInstance());
            return true;
        });
        // The loading view is passed as the progress component, so it shows progress while the
        // greeting request runs.
        getGreetingInfo4CouponHttp(mCouponItem, mLoadingView);
    }

    /**
     * Loads the greeting for the coupon, stores it and renders it through showPage. Each callback
     * returns early if the activity was already destroyed, so views are never touched after
     * teardown. On error the loading view shows the server message instead of the card.
     */
    void getGreetingInfo4CouponHttp(CouponItem couponItem, ActiveProgressComponent activeProgressComponent) {
        HttpUtil.request(Api.getGreetingInfo4Coupon(couponItem), new ActiveSubscriber<Response<CouponGreetingInfo>>(activeProgressComponent) {
            @Override
            protected void _onNext(Response<CouponGreetingInfo> response) {
                if (isDestroy()) return;
                // When no progress component is supplied, the loading view is ended here directly
                // so the page does not stay in its loading state.
                if (activeProgressComponent == null) mLoadingView.forceEnd();
                mCouponGreetingInfo = response.getData();
                showPage(response.getData());
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDestroy()) return;
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        });
    }

    private void showPage(CouponGreetingInfo couponGreetingInfo) {
        // An empty recipient leaves the recipient text as the layout defines it; otherwise both
        // copies get the name followed by a colon.
        if (!CheckUtils.isEmpty(couponGreetingInfo.recipient)) {
            mTvObject.setText(couponGreetingInfo.recipient + ":");
            mUnderTvObject.setText(couponGreetingInfo.recipient + ":");
        }

        // An already upgraded coupon hides the upgrade controls, shows its shipping icon and uses
        // the top2/bottom2 backgrounds. A coupon that is not upgraded uses top3/bottom3, and when
        // local_isUpgrade is set it prompts at once and keeps the upgrade row visible.
        if (mCouponItem.isTransportUpgraded()) {
            mLayoutUpgrade.setVisibility(View.GONE);
            mIvUpgrade.setVisibility(View.VISIBLE);
            mUnderIvUpgrade.setVisibility(View.VISIBLE);

            mLayoutTop.setBackgroundResource(R.drawable.item_special_top2);
            mUnderLayoutTop.setBackgroundResource(R.drawable.item_special_top2);
            mLayoutBottom.setBackgroundResource(R.drawable.item_special_bottom2);
            mUnderLayoutBottom.setBackgroundResource(R.drawable.item_special_bottom2);
            PicassoUtils.showImage(mCouponItem.freeShippingIcon, mIvUpgrade);
            PicassoUtils.showImage(mCouponItem.freeShippingIcon, mUnderIvUpgrade);
        } else {

            if (couponGreetingInfo.local_isUpgrade) {
                showDialog(TipsDialog.getInstance("配送升级", "是否开启配送升级?"));
                mLayoutUpgrade.setVisibility(View.VISIBLE);
            } else {
                mLayoutUpgrade.setVisibility(View.GONE);
                mIvUpgrade.setVisibility(View.GONE);
                mUnderIvUpgrade.setVisibility(View.GONE);
            }

            mLayoutTop.setBackgroundResource(R.drawable.item_special_top3);
            mUnderLayoutTop.setBackgroundResource(R.drawable.item_special_top3);
            mLayoutBottom.setBackgroundResource(R.drawable.item_special_bottom3);
            mUnderLayoutBottom.setBackgroundResource(R.drawable.item_special_bottom3);
        }



        PicassoUtils.showImage(couponGreetingInfo.giftCover.coverPicPath, mIvBackground);
        PicassoUtils.showImage(couponGreetingInfo.giftCover.coverPicPath, mUnderIvBackground);
        mTvGreet.setText(couponGreetingInfo.greeting);
        mUnderTvGreet.setText(couponGreetingInfo.greeting);
        // Without a sender in the greeting, the signed-in account's user name is used. Either way
        // the name is followed by the "(赠)" suffix.
        if (CheckUtils.isEmpty(couponGreetingInfo.sender)) {
            mTvMine.setText(SessionManager.getInstance().mAccount.userName + "(赠)");
            mUnderTvMine.setText(SessionManager.getInstance().mAccount.userName + "(赠)");
        }else{
            mTvMine.setText(couponGreetingInfo.sender + "(赠)");
            mUnderTvMine.setText(couponGreetingInfo.sender + "(赠)");
        }

        // The card date is the current date at render time in yyyy-MM-dd form, not a date taken
        // from the coupon.
        mTvTime.setText(JodaFormatUtils.formatDate(new DateTime(), "yyyy-MM-dd"));
        mUnderTvTime.setText(JodaFormatUtils.formatDate(new DateTime(), "yyyy-MM-dd"));
        mTvCreditCode.setText("礼券码：" + TempUtils.giftCode(mCouponItem.extractId));
        mUnderTvCreditCode.setText("礼券码：" + TempUtils.giftCode(mCouponItem.extractId));

        // userExprire goes through the Joda DateTime constructor and is shown with seconds, using
        // the pattern yyyy-MM-dd HH:mm:ss.
        mTvEffectiveTime.setText("有效期：" + JodaFormatUtils.formatDate(new DateTime(mCouponItem.userExprire), "yyyy-MM-dd HH:mm:ss"));
        mUnderTvEffectiveTime.setText("有效期：" + JodaFormatUtils.formatDate(new DateTime(mCouponItem.userExprire), "yyyy-MM-dd HH:mm:ss"));
        // The QR code arrives as Base64 text inside the greeting and is decoded into a bitmap for
        // both views.
        mIvQrCode.setImageBitmap(BitmapUtils.decodeBase64ToBitmap(couponGreetingInfo.local_QR_code));
        mUnderIvQrCode.setImageBitmap(BitmapUtils.decodeBase64ToBitmap(couponGreetingInfo.local_QR_code));

        // The switch listener is attached only after the page is filled, so the switch opens no
        // payment dialog before the greeting has loaded.
        mSwitchCrash.setOnCheckedChangeListener(this);

        // Called with the cover's link picture path each time the page renders, which is before
        // the send button can share, since that button needs the loaded greeting.
        MediaContent.createThumbBitmap(couponGreetingInfo.giftCover.appletLinkPicPath);
    }

    @OnClick({R.id.tv_edit_card, R.id.tv_explain, R.id.tv_send_card})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_card:
                ShareCouponEditActivity.open(this, mCouponItem);
                break;
            case R.id.tv_explain:
                showDialog(TipsDialog.getInstance("温馨提示", "该卡券可以进行配送升级服务：\n1.快递升级服务；\n2.更多服务筹备中…", "不升级", "去升级", false).setAction(-1));
                break;
            case R.id.tv_send_card:
                // Does nothing until the greeting has loaded. After that it offers two platforms
                // in one picker, and both carry content built from the greeting and keyed by the
                // coupon id.
                if (mCouponGreetingInfo == null) break;
                ShareClient.Builder.create()
                        .append(new RongPlatform(mCouponGreetingInfo.getCouponShareContent(mCouponItem.id)))
                        .append(new WeChatSession(mCouponGreetingInfo.getMiniProgramShareContent(mCouponItem.id)))
                        .build()
                        .show(v.getContext());
                break;

        }
    }

    @Override
    public void onDialogCallback(int dialogType, Object... params) {
        // 6 / -1: 确认开启配送升级; 13: 配送升级支付; 17: 分享卡券
        if (dialogType == 6) {
            // The switch listener is detached while the switch is turned on here. Otherwise
            // onCheckedChanged would open a second payment dialog on top of the one shown on the
            // next line. The listener is then attached again.
            if ((int) params[0] == -1) {
                mSwitchCrash.setOnCheckedChangeListener(null);
                mSwitchCrash.setChecked(true);
                showDialog(PayTransportDialog.getInstance(mCouponItem.storeId));
                mSwitchCrash.setOnCheckedChangeListener(this::onCheckedChanged);
            }
        } else if (dialogType == -1) {
            if ((int) params[0] == -1) {
                mSwitchCrash.setOnCheckedChangeListener(null);
                mSwitchCrash.setChecked(true);
                showDialog(PayTransportDialog.getInstance(mCouponItem.storeId));
                mSwitchCrash.setOnCheckedChangeListener(this::onCheckedChanged);
            }
        } else if (dialogType == 13) {
            // params[0] says whether an upgrade option was chosen, and params[1] carries that
            // option. Cancelling turns the switch back off, and because the listener ignores an
            // unchecked state, nothing more happens.
            if ((boolean) params[0]) {
                payTransportHttp((TransportUpgrade) params[1]);
            } else {
                mSwitchCrash.setChecked(false);
            }
        } else if (dialogType == 17) {
            if ((int) params[0] == 1) {
                //微信
                postRunnableOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The capture runs 50 ms later on the main thread, so the activity may
                        // have been destroyed by then, and the guard skips drawing in that case.
                        if (isDestroy()) return;
                        mLayoutContent.buildDrawingCache();

                        // Renders the content layout at its measured size into an ARGB_8888 bitmap
                        // and shares that image as a picture, not as a link.
                        Bitmap bitmap2 = Bitmap.createBitmap(mLayoutContent.getMeasuredWidth(), mLayoutContent.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        Canvas cv = new Canvas(bitmap2);
                        mLayoutContent.draw(cv);

                        new WeChatSession(new ImageContent(bitmap2)).share();
                    }
                }, 50);
            } else if ((int) params[0] == 2) {
                //融云
                new RongPlatform(mCouponGreetingInfo.getCouponShareContent(mCouponItem.id)).share();
            } else if ((int) params[0] == 3) {
                //相册
                mLayoutContent.buildDrawingCache();

                // Draws the same snapshot as the WeChat branch, but synchronously, without the
                // delay.
                Bitmap bitmap2 = Bitmap.createBitmap(mLayoutContent.getMeasuredWidth(), mLayoutContent.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(bitmap2);
                mLayoutContent.draw(cv);

                try {
                    // 将图片存到手机中
                    String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap2, DeviceUtils.generateUuid() + ".png", null);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
                    TempUtils.show("图片成功保存到相册");
                } catch (Exception e) {
                    TempUtils.show("图片保存失败");
                    UMutils.logError("图片保存失败", e);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only turning the switch on opens the payment dialog. Turning it off does nothing here;
        // cancelling an order is done elsewhere.
        if (isChecked) {
            showDialog(PayTransportDialog.getInstance(mCouponItem.storeId));
        }
    }

    /**
     * Builds the payment body from the coupon's extractId and storeId plus the chosen upgrade
     * setting's id. The request shows a loading dialog and is bound to mLifecycleSubject.
     */
    void payTransportHttp(TransportUpgrade transportUpgrade) {
        TransportPayBody transportPayBody = new TransportPayBody();
        transportPayBody.extractId = mCouponItem.extractId;
        transportPayBody.paymentChannel = "1";
        transportPayBody.settingId = transportUpgrade.id;
        transportPayBody.storeId = mCouponItem.storeId;
        HttpUtil.request(Api.transportPay(transportPayBody), new ActiveSubscriber<Response<PaymentResult>>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response<PaymentResult> response) {
                if (isDestroy()) return;
                // The WeChat order is stored before the payment starts, so receiveEventBus can
                // match the returned prepay id. If the result carries no WeChat order, nothing
                // further happens and the switch stays on.
                if (response.getData().logisticsUpgradeWxPayAppOrderVO != null) {
                    mWxPayment = response.getData().logisticsUpgradeWxPayAppOrderVO;
                    WeChatSdk.getInstance().payment(response.getData().logisticsUpgradeWxPayAppOrderVO, null);
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDestroy()) return;
                SnackbarUtils.show(ShareCouponActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * Runs after a successful payment and uses the greeting id loaded earlier. On success it
     * applies the same upgraded look that showPage uses for upgraded coupons, but takes the
     * shipping icon from the detail response. Passing null gives the request no progress
     * component.
     */
    void getCouponDetailHttp() {
        HttpUtil.request(Api.getShareCouponDetail(mCouponGreetingInfo.id, mCouponItem.id), new ActiveSubscriber<Response<ShareCouponDetail>>(null) {
            @Override
            protected void _onNext(Response<ShareCouponDetail> response) {
                if (isDestroy()) return;

                mLayoutUpgrade.setVisibility(View.GONE);
                mIvUpgrade.setVisibility(View.VISIBLE);
                mUnderIvUpgrade.setVisibility(View.VISIBLE);

                mLayoutTop.setBackgroundResource(R.drawable.item_special_top2);
                mUnderLayoutTop.setBackgroundResource(R.drawable.item_special_top2);
                mLayoutBottom.setBackgroundResource(R.drawable.item_special_bottom2);
                mUnderLayoutBottom.setBackgroundResource(R.drawable.item_special_bottom2);
                PicassoUtils.showImage(response.getData().freeShippingIcon, mIvUpgrade);
                PicassoUtils.showImage(response.getData().freeShippingIcon, mUnderIvUpgrade);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDestroy()) return;
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    /**
     * Cancels the orders listed in orderIds after a failed payment. Only when the cancel succeeds
     * does it show "支付失败" and close the screen; if the cancel fails, the server message is shown
     * and the screen stays open.
     */
    void cancelTransportUpgradeHttp(String orderIds) {
        HttpUtil.request(Api.cancelTransportUpgrade(orderIds), new ActiveSubscriber<Response>(new LoadingDialogComponent(ShareCouponActivity.this, false)) {
            @Override
            protected void _onNext(Response ress) {
                if (isDestroy()) return;

                SnackbarUtils.show(ShareCouponActivity.this, "支付失败");
                finish();
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDestroy()) return;
                SnackbarUtils.show(ShareCouponActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * Latest order returned by payTransportHttp. A later payment replaces it, so only the most
     * recent order's result is handled.
     */
    WxPayment mWxPayment;
}
