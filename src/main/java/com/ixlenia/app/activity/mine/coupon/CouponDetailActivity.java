/*
 * Shows one coupon's detail, fetched by the id from the "id-coupon" extra, and offers refund, send
 * and pick-up actions. initView registers with RxBus and does the first load into mLoadingView;
 * the bus string "6" reloads the detail and onDestroy unregisters. showCreditDetail sets colours,
 * labels and button visibility from activityStatus, status, isShare, receiveType and canRefund.
 * Clicks open dialogs whose results come back through onDialogCallback, which starts the pick-up
 * request, a share screen or the non-refundable request. mCouponItem must be loaded before the top
 * area or the second send option is used.
 */
package com.ixlenia.app.activity.mine.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.activity.mine.coupon.model.CouponBody;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.activity.mine.coupon_share.ShareCouponActivity;
import com.ixlenia.app.activity.mine.coupon_share.ShareCouponEditActivity;
import com.ixlenia.app.activity.order.CouponRefundActivity;
import com.ixlenia.app.activity.order.OrderListActivity;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.dialog.AddressPickDialog;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.ItemOperationDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.LoadingView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class CouponDetailActivity extends HwActivity implements HwDialog.OnDialogCallback {


    @BindView(R.id.layout_title_bg)
    LinearLayout mLayoutTitleBg;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.iv_avatar_product)
    ShapeableImageView mIvAvatarProduct;
    @BindView(R.id.iv_express)
    ImageView mIvExpress;
    @BindView(R.id.iv_store_logo)
    ShapeableImageView mIvStoreLogo;
    @BindView(R.id.tv_store_name)
    TextView mTvStoreName;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_spec)
    EmptyHideTextView mTvSpec;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.tv_credit_code)
    TextView mTvCreditCode;
    @BindView(R.id.tv_effective_time)
    TextView mTvEffectiveTime;
    @BindView(R.id.tv_buy_time)
    TextView mTvBuyTime;
    @BindView(R.id.tv_refund_good)
    TextView mTvRefundGood;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_userself)
    TextView mTvUserself;
    @BindView(R.id.tv_activity)
    TextView mTvActivity;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Read from the "id-coupon" extra in initData. Used by the detail, pick-up and refund requests
     * and as the tips dialog target.
     */
    private String mCouponId;
    /**
     * Last loaded detail. It stays null until getCouponDetail succeeds, and the top-area click and
     * both share options in onDialogCallback read it.
     */
    private CouponItem mCouponItem;

    /**
     * Returns false without starting anything when LoginActivity.checkLogin fails, and true once
     * the activity has been started.
     */
    public static boolean open(Context context, String couponId) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        } else {
            context.startActivity(getOpenIntent(context, couponId));
            return true;
        }
    }

    public static Intent getOpenIntent(Context context, String couponId) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra("id-coupon", couponId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    protected void initData(Intent intent, Bundle state) {
        super.initData(intent, state);
        mCouponId = intent.getStringExtra("id-coupon");
    }

    @Override
    protected void initView(View v, Bundle state) {
        super.initView(v, state);
        // Paired with the unregister in onDestroy; receiveEventBus can run only for posts made
        // while the activity is registered.
        RxBus.get().register(this);
        setTransparentForWindow();
        // The first load passes mLoadingView as the progress component, so the request's progress
        // is tied to the full-screen loading view.
        getCouponDetail(mLoadingView);
    }

    @Subscribe
    public void receiveEventBus(String s) {
        // Only the exact string "6" triggers a reload, and it passes a null progress component
        // instead of mLoadingView.
        if (s.equals("6")) {
            getCouponDetail(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Passes the given progress component to ActiveSubscriber. Null data shows the empty state.
     * Otherwise it ends the loading view, stores the detail in mCouponItem and renders it. Errors
     * put the server message into mLoadingView's error state.
     */
    void getCouponDetail(ActiveProgressComponent progressComponent) {
        HttpUtil.request(Api.getCouponDetail(mCouponId), new ActiveSubscriber<Response<CouponItem>>(progressComponent) {
            @Override
            protected void _onNext(Response<CouponItem> response) {
                // Responses that arrive after the activity is destroyed are dropped, so no view or
                // field is updated.
                if (isDestroy()) {return;}
                if (response.getData() == null) {
                    mLoadingView.empty();
                } else {
                    mLoadingView.forceEnd();
                    mCouponItem = response.getData();
                    showCreditDetail(response.getData());
                }
            }

            @Override
            protected void _onError(ErrorResponse error) {
                if (isDestroy()) {return;}
                mLoadingView.setErrorText(error.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    /**
     * Fills images and texts first, then sets the title colour, state text and buttons from the
     * status fields. Type, expiry, code and receive time are filled last, whatever the status.
     */
    private void showCreditDetail(CouponItem couponDetailRes) {
        PicassoUtils.showImage(couponDetailRes.picPath, mIvAvatarProduct);
        PicassoUtils.showImage(couponDetailRes.freeShippingIcon, mIvExpress);
        PicassoUtils.showImage(couponDetailRes.storeLogo, mIvStoreLogo);
        mTvStoreName.setText(couponDetailRes.storeName);
        mTvProductTitle.setText(couponDetailRes.goodsName);
        mTvSpec.setText4Invisible(couponDetailRes.getSpec());

        // activityStatus     1 – 卡包活动进行中
        // isShare            0 – 未赠送   1 – 赠送中   2 – 被领取
        // receiveType        0 – 购买

        if (couponDetailRes.activityStatus == 1) {
            // While the activity runs, the yellow title and the activity label are set, and none
            // of the status-based colour, button or state logic below is applied.
            mLayoutTitleBg.setBackgroundColor(ResourceUtils.getColor(R.color.yellow_FFB100));
            mTvType.setTextColor(ResourceUtils.getColor(R.color.yellow_FFB100));
            mTvState.setText("卡包活动进行中");
            mTvActivity.setVisibility(View.VISIBLE);
        } else if (couponDetailRes.activityStatus == 0) {
            // status "0" with isShare "1" or "0" gives the orange title and type colour, isShare
            // "2" gives blue, and any other combination gives grey.
            if (couponDetailRes.isShare.equals("1") && couponDetailRes.status.equals("0") ||
                    couponDetailRes.isShare.equals("0") && couponDetailRes.status.equals("0")) {
                mLayoutTitleBg.setBackgroundColor(ResourceUtils.getColor(R.color.yellow_FF8600));
                mTvType.setTextColor(ResourceUtils.getColor(R.color.yellow_FF8600));
            } else if (couponDetailRes.isShare.equals("2") || (couponDetailRes.status.equals("2") && couponDetailRes.isShare.equals("2"))) {
                mLayoutTitleBg.setBackgroundColor(ResourceUtils.getColor(R.color.blue_008CFF));
                mTvType.setTextColor(ResourceUtils.getColor(R.color.blue_008CFF));
            } else {
                mLayoutTitleBg.setBackgroundColor(ResourceUtils.getColor(R.color.gray_DDD));
                mTvType.setTextColor(ResourceUtils.getColor(R.color.gray_999));
            }

            // Only status "0" shows the pick-up and send buttons. The send button's text, colour
            // and border follow receiveType: 0 gives the orange border and any other value gives
            // the blue one.
            if (couponDetailRes.status.equals("0")) {
                if (couponDetailRes.isShare.equals("1")) {
                    mTvState.setText("赠送中");
                } else if (couponDetailRes.isShare.equals("0")) {
                    mTvState.setText("未赠送");
                }
                mTvUserself.setVisibility(View.VISIBLE);
                mTvUserself.setText("提货");
                mTvSend.setVisibility(View.VISIBLE);
                if (couponDetailRes.receiveType == 0) {
                    mTvSend.setText("赠送");
                    mTvSend.setTextColor(ResourceUtils.getColor(R.color.yellow_FF8600));
                    mTvSend.setBackgroundResource(R.drawable.shape_yellow_border_radius4);
                } else {
                    mTvSend.setText("转赠");
                    mTvSend.setTextColor(ResourceUtils.getColor(R.color.blue_008CFF));
                    mTvSend.setBackgroundResource(R.drawable.shape_blue_border_radius4);
                }
            }

            // canRefund 0 hides the refund button and any other value shows it, though statuses
            // "4" and "5" hide it again further down.
            if (couponDetailRes.canRefund == 0) {
                mTvRefundGood.setVisibility(View.GONE);
            } else {
                mTvRefundGood.setVisibility(View.VISIBLE);
            }

            // This chain runs after the settings above and overrides them. isShare "2" is tested
            // first, so it wins over every status. Status "2" also hides the bottom bar. Statuses
            // "4", "5" and "3" show the grey activity label, "4" and "5" also hide refund, and "5"
            // also hides the pick-up and send buttons.
            if (couponDetailRes.isShare.equals("2")) {
                mTvState.setText("被领取");
                mLayoutBottom.setVisibility(View.GONE);
            } else if (couponDetailRes.status.equals("4")) {
                mTvState.setText("已退款");
                mTvState.setTextColor(ResourceUtils.getColor(R.color.gray_666));

                mTvActivity.setVisibility(View.VISIBLE);
                mTvActivity.setText("已退款");
                mTvActivity.setTextColor(ResourceUtils.getColor(R.color.gray_999));
                mTvRefundGood.setVisibility(View.GONE);
            } else if (couponDetailRes.status.equals("2")) {
                mTvState.setText("已自用");
                mLayoutBottom.setVisibility(View.GONE);
            } else if (couponDetailRes.status.equals("5")) {
                mTvState.setText("正在退款中");
                mTvState.setTextColor(ResourceUtils.getColor(R.color.gray_666));

                mTvActivity.setVisibility(View.VISIBLE);
                mTvActivity.setText("正在退款中");
                mTvActivity.setTextColor(ResourceUtils.getColor(R.color.gray_999));
                mTvRefundGood.setVisibility(View.GONE);

                mTvUserself.setVisibility(View.GONE);
                mTvSend.setVisibility(View.GONE);
            } else if (couponDetailRes.status.equals("3")) {
                mTvState.setText("已逾期，无法使用");
                mTvState.setTextColor(ResourceUtils.getColor(R.color.gray_666));

                mTvActivity.setVisibility(View.VISIBLE);
                mTvActivity.setText("已逾期，无法使用");
                mTvActivity.setTextColor(ResourceUtils.getColor(R.color.gray_999));
            }
        }

        // Runs for every activityStatus: receiveType 0 gets one type label and any other value
        // gets the other.
        if (couponDetailRes.receiveType == 0) {
            mTvType.setText("购");
        } else {
            mTvType.setText("领");
        }

        // Both times are wrapped in Joda DateTime, which uses the default time zone, so the clock
        // time shown depends on the device's zone setting.
        mTvEffectiveTime.setText(JodaFormatUtils.formatDate(new DateTime(couponDetailRes.userExprire), "yyyy-MM-dd HH:mm:ss"));
        mTvCreditCode.setText(TempUtils.giftCode(couponDetailRes.extractId));
        mTvBuyTime.setText(JodaFormatUtils.formatDate(new DateTime(couponDetailRes.receiveTime), "yyyy-MM-dd HH:mm:ss"));
    }


    /**
     * Copies the picked address into the order description and sends only this coupon's id, with
     * orderId and zip code as empty strings. For example, province "A", city "B", district "C" and
     * address "D 1" give receiverAreaName "A B CD 1", with no space before the street address.
     */
    void pickUpCouponHttp(Address address) {
        CouponBody couponBody = new CouponBody();
        couponBody.orderDesc = new CouponBody.orderDesc();
        couponBody.orderDesc.city = address.city;
        couponBody.orderDesc.district = address.district;
        couponBody.orderDesc.orderId = "";
        couponBody.orderDesc.province = address.province;
        couponBody.orderDesc.receiver = address.custName;
        couponBody.orderDesc.receiverAreaName = address.province + " " + address.city + " " + address.district + address.address;
        couponBody.orderDesc.receiverMobile = address.custMobile;
        couponBody.orderDesc.receiverZipCode = "";
        couponBody.userExtractIdList = new ArrayList<>();
        couponBody.userExtractIdList.add(mCouponId);

        // A LoadingDialogComponent is attached to the request. Success opens the order list at
        // index 0, and failure shows the server message in a snackbar.
        HttpUtil.request(Api.useCoupon(couponBody), new ActiveSubscriber<Response>(
                new LoadingDialogComponent(CouponDetailActivity.this, false)
        ) {
            @Override
            protected void _onNext(Response response) {
                if (isDestroy()) {return;}
                OrderListActivity.open(CouponDetailActivity.this, 0);
            }

            @Override
            protected void _onError(ErrorResponse error) {
                if (isDestroy()) {return;}
                SnackbarUtils.show(CouponDetailActivity.this, error.getErrorMsg());
            }
        }, mLifecycleSubject);
    }


    /**
     * The layout_top case reads mCouponItem.goodsId, so that click depends on the detail having
     * loaded.
     */
    @OnClick({R.id.tv_refund_good, R.id.tv_send, R.id.tv_userself, R.id.layout_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refund_good: {
                CouponRefundActivity.open(this, mCouponId);
            }
            break;
            case R.id.tv_send: {
                showDialog(ItemOperationDialog
                        .getInstance("输入地址", "发送给好友"));
            }
            break;
            case R.id.tv_userself: {
                showDialog(AddressPickDialog.getInstance());
            }
            break;
            case R.id.layout_top: {
                ProductDetailActivity.open(this, mCouponItem.goodsId);
            }
            break;
        }
    }

    /**
     * Dispatches dialog results by actionId. For 7, data[0] is the chosen option index. For 6,
     * data[0] is a result code and data[1] a String id.
     */
    @Override
    public void onDialogCallback(int actionId, Object... data) {
        // With actionId 9 and data[0] == RESULT_OK, data[1] must be an Address, and a pick-up
        // request starts.
        if (actionId == 9) {
            if ((int) data[0] == RESULT_OK) {
                pickUpCouponHttp((Address) data[1]);
            }
        } else if (actionId == 7) {
            // Option 1 opens the address picker, as tv_userself does. Option 2 shares the coupon
            // and chooses the screen by receiveType.
            if ((int) data[0] == 1) {
                showDialog(AddressPickDialog.getInstance());
            } else if ((int) data[0] == 2) {
                if (mCouponItem.receiveType == 0) {
                    // With receiveType 0 and canRefund 1, a tips dialog targeted at mCouponId is
                    // shown, and ShareCouponActivity opens straight after it without waiting for
                    // the dialog's answer.
                    if (mCouponItem.canRefund == 1) {
                        showDialog(TipsDialog.getInstance("礼券是否分享成功？",
                                "示例商城温馨提示：礼券确认送出后，将无法发起退款申请。").setTarget(mCouponId));
                    }
                    ShareCouponActivity.open(this, mCouponItem);
                } else {
                    ShareCouponEditActivity.open(this, mCouponItem);
                }
            }
        } else if (actionId == 6) {
            // Only -1 (the value of Activity.RESULT_OK) in data[0] sends the non-refundable
            // request, using the id carried in data[1].
            if ((int) data[0] == -1) {
                unRefundableCouponHttp((String) data[1]);
            }
        }
    }

    /**
     * Sent with no progress component. Success shows a snackbar, and failure puts the server
     * message into mLoadingView's error state.
     */
    void unRefundableCouponHttp(String id) {
        HttpUtil.request(Api.unRefundableCoupon(id), new ActiveSubscriber<Response>(null
        ) {
            @Override
            protected void _onNext(Response response) {
                if (isDestroy()) {return;}
                SnackbarUtils.show(CouponDetailActivity.this, "礼券不可退款");
            }

            @Override
            protected void _onError(ErrorResponse error) {
                if (isDestroy()) {return;}
                mLoadingView.setErrorText(error.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }
}
