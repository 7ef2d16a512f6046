/*
 * Screen for submitting a refund request on a coupon. It loads the coupon's details by id and
 * shows the amount, then lets the user pick a reason, type a message and attach up to three images
 * before posting an OrderRefundBody. Images come from the Matisse picker once storage and camera
 * permissions are granted, are bound into UploadImageLayout and started there, and their URLs are
 * joined into the request. Dialog answers all return through onDialogCallback, keyed by request
 * code: they set the reason, retry or delete a failed image, or confirm submitting with unfinished
 * images. The detail request must succeed before a submit, because the body takes its extractId
 * from mCouponItem.
 */
package com.ixlenia.app.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.activity.order.model.OrderRefundBody;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.SingleItemPickDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.UploadImageLayout;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsComponent;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class CouponRefundActivity extends HwActivity implements
        PermissionsComponent, UploadImageLayout.OperationListener, HwDialog.OnDialogCallback {

    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.layout_reason)
    LinearLayout mLayoutReason;
    @BindView(R.id.tv_refund_value)
    TextView mTvRefundValue;
    @BindView(R.id.tv_refund_tips)
    TextView mTvRefundTips;
    @BindView(R.id.input_content)
    TextInputEditText mInputContent;
    @BindView(R.id.upload_image_layout)
    UploadImageLayout mUploadImageLayout;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Coupon id read from the launching intent in initData and used for the detail request.
     */
    String mCouponId;

    CouponItem mCouponItem;//请求所得订单详情实体类

    /**
     * Starts the screen for the given coupon id only when LoginActivity.checkLogin passes, and
     * otherwise returns false without starting anything. The extra key must match the one read in
     * initData.
     */
    public static boolean open(Context context, String couponId) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        Intent intent = new Intent(context, CouponRefundActivity.class);
        intent.putExtra("id-extractId", couponId);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle bundle) {
        super.initData(intent, bundle);
        // Null if the activity was started without this extra.
        mCouponId = intent.getStringExtra("id-extractId");
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        super.initView(view, bundle);

        setTransparentForWindow();
        // Caps the layout at three images; onAddClick later asks Matisse only for the remaining
        // free slots.
        mUploadImageLayout.setMaxPics(3)
                .setAddIconViewText("上传凭证\n（最多3张）")
                .setOperationListener(this);

        // Loads the coupon as soon as the view is ready; mLoadingView is handed to the subscriber
        // and shows the error text on failure.
        getOrderDetailHttp();
    }

    /**
     * 获取订单详情的Http请求
     */
    void getOrderDetailHttp() {
        HttpUtil.request(Api.getCouponDetail(mCouponId), new ActiveSubscriber<Response<CouponItem>>(mLoadingView) {
            @Override
            protected void _onNext(Response<CouponItem> response) {
                // The response can arrive after the activity is gone, so views are not touched
                // then.
                if (CouponRefundActivity.this.isDestroy()) {
                    return;
                }

                // refundOrderHttp reads extractId from this, so it is needed before a submit can
                // build its body.
                mCouponItem = response.getData();

                mTvRefundValue.setText("退款金额：");
                mTvRefundValue.append(TempUtils.getFormatRMB4Span(mCouponItem.price));

                // For an upgraded transport the tip also names the shipping fee after the price
                // cap; otherwise only the price cap is shown.
                if (mCouponItem.isTransportUpgraded()) {
                    mTvRefundTips.setText("不可修改，最多");
                    mTvRefundTips.append(TempUtils.getFormatRMB4Span(mCouponItem.price));
                    mTvRefundTips.append("，含发货邮费");
                    mTvRefundTips.append(TempUtils.getFormatRMB4Span(mCouponItem.shippingFee));
                } else {
                    mTvRefundTips.setText("不可修改，最多");
                    mTvRefundTips.append(TempUtils.getFormatRMB4Span(mCouponItem.price));
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (CouponRefundActivity.this.isDestroy()) {
                    return;
                }

                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @OnClick({R.id.layout_reason, R.id.btn_submit})
    public void onClick(View v) {
        // The reason row opens a fixed list of five reasons. The pick comes back to
        // onDialogCallback as a StringWrap, which writes it into mTvReason.
        switch (v.getId()) {
            case R.id.layout_reason:
                List<SingleItemPickDialog.StringWrap> list = new ArrayList<>();
                list.add(new SingleItemPickDialog.StringWrap("订单信息拍错（规格/尺码/颜色等）"));
                list.add(new SingleItemPickDialog.StringWrap("我不想要了"));
                list.add(new SingleItemPickDialog.StringWrap("地址/电话信息填写错误"));
                list.add(new SingleItemPickDialog.StringWrap("缺货"));
                list.add(new SingleItemPickDialog.StringWrap("其他"));

                showDialog(SingleItemPickDialog.getInstance("退款原因", list));
                break;
            case R.id.btn_submit:
                refundOrderHttp();
                break;
        }
    }

    /**
     * 确认提交退货的Http请求
     */
    void refundOrderHttp() {
        // An empty reason view is treated as no reason chosen, and nothing is sent.
        if (mTvReason.getText().length() == 0) {
            SnackbarUtils.show(this, "请选择退款原因");
            return;
        }

        List<String> imageUrls = mUploadImageLayout.getImageUrls();
        // The tag doubles as a submit-anyway flag. While it is null and there are fewer URLs than
        // images, for example 2 URLs for 3 images, the user is asked first. A positive answer
        // (requestCode -1) sets the tag and calls this method again, which then skips the check.
        // The tag is never cleared in this class, so later submits skip the check too.
        if (mUploadImageLayout.getTag() == null && imageUrls.size() != mUploadImageLayout.getImageCount()) {
            showDialog(TipsDialog.getInstance("提示",
                    "您选择的图片并未完全上传，是否立即提交退款？",
                    "取消", "提交")
                    .setAction(-1));
            return;
        }

        OrderRefundBody body = new OrderRefundBody();
        // An empty message is sent as null rather than as an empty string.
        body.applyMessage = mInputContent.length() == 0 ? null : mInputContent.getText().toString();
        body.reason = mTvReason.getText().toString();

        body.extractId = mCouponItem.extractId;

        // Joins the URLs with commas and drops the trailing one: ["a","b"] builds "a,b," and then
        // becomes "a,b". With no URLs, picPaths is left unset.
        StringBuilder builder = new StringBuilder();
        for (String image : imageUrls) {
            builder.append(image).append(",");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
            body.picPaths = builder.toString();
        }

        // A LoadingDialogComponent is shown while submitting. Success closes the screen, and
        // failure shows the server message in a snackbar.
        HttpUtil.request(Api.refundOrder(body), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response response) {
                CouponRefundActivity.this.finish();//可弹窗提示:退款申请提交成功....
            }

            @Override
            protected void _onError(ErrorResponse response) {
                SnackbarUtils.show(CouponRefundActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * 从 Matisse 选图返回后绑定图片并开始上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19 is the request code passed to forResult in onAddClick; other results, or a cancelled
        // picker, are ignored.
        if (requestCode == 19 && resultCode == RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);

            mUploadImageLayout.bindData(list);
            /**
             * 处理mUploadImageLayout的start();调用的时机
             */
            postRunnableOnMainThread(() -> {
                if (isDestroy()) {
                    return;
                }
                mUploadImageLayout.start();
            }, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionsUtils with this activity as the PermissionsComponent.
        PermissionsUtils.onRequestPermissionsResult(this, this, permissions, grantResults);
    }

    @Override
    public void onAccessAllPermissions(List<String> permissions) {
        // Once everything is granted, the add action runs again and now opens the picker.
        onAddClick();
    }

    /**
     * Denied permissions do nothing, so the picker simply does not open.
     */
    @Override
    public void onLosedPermissions(List<String> permissions, List<String> deniedPermissions, List<String> forbiddenPermissions) {
    }

    @Override
    public void onAddClick() {
        // Storage and camera are both checked because the picker also offers capture; the request
        // uses code 1.
        if (PermissionsUtils.isLackPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA")
                ) {

            PermissionsUtils.requestPermissions(1, this,
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"
            );
        } else {
            // Opens Matisse for JPEG, PNG, BMP and WEBP, with camera capture through the app's
            // file provider. maxSelectable is the layout's free slots: a max size of 3 with 1
            // image allows 2 more. The result comes back to onActivityResult under code 19.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP), true)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.ixlenia.app.provider"))
                    .maxSelectable(mUploadImageLayout.getMaxSize() - mUploadImageLayout.getImageCount())
                    .gridExpectedSize(DensityUtils.dip2px(120))
                    .thumbnailScale(0.5f)
                    .imageEngine(new GlideEngine())
                    .setOnSelectedListener((uriList, pathList) -> {
                        Log.e("lintest", "onSelected: pathList=" + pathList);
                    })
                    .showSingleMediaType(true)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .autoHideToolbarOnSingleTap(true)
                    .showPreview(false)
                    .setOnCheckedListener(isChecked -> {
                        Log.e("lintest", "onCheck: isChecked=" + isChecked);
                    })
                    .forResult(19);
        }
    }

    /**
     * The image whose failed-upload warning was last tapped; the requestCode 6 branch of
     * onDialogCallback retries or deletes it.
     */
    UploadImageLayout.UploadImageView mUploadImageView;

    @Override
    public void onWarningClick(UploadImageLayout.UploadImageView imageView) {
        // Stored here because the dialog answer arrives later in onDialogCallback, not in this
        // call.
        mUploadImageView = imageView;

        showDialog(TipsDialog.getInstance("提示",
                "该图片上传失败,是否重新上传？",
                "删除",
                "重新上传"
        ));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_refund;
    }

    @Override
    public void onDialogCallback(int requestCode, Object... params) {
        // requestCode 6 acts on mUploadImageView: the positive button restarts it, and any other
        // button deletes it from the layout.
        if (requestCode == 6) {
            if (DialogInterface.BUTTON_POSITIVE == (int) params[0]) {
                mUploadImageView.start();
            } else {
                mUploadImageLayout.deleteView(mUploadImageView);
            }
        } else if (requestCode == 12) {
            SingleItemPickDialog.StringWrap stringWrap = (SingleItemPickDialog.StringWrap) params[0];
            mTvReason.setText(stringWrap.content);
        } else if (requestCode == -1) {
            if (DialogInterface.BUTTON_POSITIVE == (int) params[0]) {
                mUploadImageLayout.setTag(new Boolean(true));
                refundOrderHttp();
            }
        }
    }
}
