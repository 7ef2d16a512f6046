/*
 * Shows an unpaid order and lets the user pay it through WeChat or cancel it. The page is started
 * through open, which needs a login and passes the order id. initView registers on RxBus and loads
 * the order detail, which fills the header, the remaining-time text and one row per item. Paying
 * asks the server for a WeChat prepay order, stores its prepay id and hands the order to the
 * WeChat SDK. The result comes back as a bus event on tag "8" and is matched against that stored
 * id. Cancelling picks a reason in a dialog and calls the cancel API, closing the page on success.
 */
package com.ixlenia.app.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.cart.model.PaymentResult;
import com.ixlenia.app.activity.cart.model.WechatPaymentResult;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon.CouponListActivity;
import com.ixlenia.app.activity.order.model.OrderDetail;
import com.ixlenia.app.activity.order.model.OrderItem;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.SingleItemPickDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.IntWrap;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.WeChatSdk;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.IconTextView;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.PriceTexView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.RecyclerList;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/** 支付订单*/
public class OrderPaymentActivity extends HwActivity implements
        RecyclerList.RecyclerListener<OrderItem>, HwDialog.OnDialogCallback {

    /**
     * Returns false and starts nothing when LoginActivity.checkLogin fails; otherwise it starts
     * the page with the order id under "id-order", the key initData reads back.
     */
    public static boolean open(Context context, String orderId) {
        if (!LoginActivity.checkLogin(context))
            return false;
        Intent intent = new Intent(context, OrderPaymentActivity.class);
        intent.putExtra("id-order", orderId);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // getStringExtra gives null when the extra is absent, and that value is passed unchanged
        // to Api.getOrderDetail.
        mOrderId = intent.getStringExtra("id-order");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super means no bus event reaches receiveEventBus once teardown
        // starts; this pairs with the register call in initView.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_payment;
    }

    @BindView(R.id.tv_need_payment)
    TextView mTvNeedPayment;
    @BindView(R.id.tv_has_time)
    TextView mTvHasTime;
    @BindView(R.id.iv_store)
    ShapeableImageView mIvStore;
    @BindView(R.id.iconview_store_name)
    IconTextView mIconviewStoreName;
    @BindView(R.id.layout_order_container)
    LinearLayout mLayoutOrderContainer;
    @BindView(R.id.tv_count_label)
    TextView mTvCountLabel;
    @BindView(R.id.tv_total_price)
    PriceTexView mTvTotalPrice;

    @BindView(R.id.expand_layout)
    LinearLayout mExpandLayout;
    @BindView(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.tv_payment_way)
    TextView mTvPaymentWay;
    @BindView(R.id.btn_cancel_order)
    TextView mBtnCancelOrder;
    @BindView(R.id.btn_go_payment)
    TextView mBtnGoPayment;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;


    /**
     * Inflates item_order_child for each order item and calls onFillData2ItemView to fill each
     * row.
     */
    RecyclerList<OrderItem> mRecyclerList;
    String mOrderId;
    /**
     * Stays null until the detail request succeeds; onClick, submitOrder and receiveEventBus all
     * read it, so they assume the detail has loaded.
     */
    OrderDetail mOrderDetail;
    /**
     * Prepay id of the latest payment request; receiveEventBus acts only on results whose id
     * equals it.
     */
    String mPrePaymentId;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Registering here lets receiveEventBus get payment results for the whole life of the
        // page, until onDestroy.
        RxBus.get().register(this);

        setTransparentForWindow();
        mRecyclerList = new RecyclerList<>(R.layout.item_order_child);
        mRecyclerList.setRecyclerListener(this);
        // Page content is filled only when this request answers, through showPage.
        getOrderDetailHttp();
    }

    @Subscribe(tags = @Tag("8"))
    public void receiveEventBus(WechatPaymentResult wechatPaymentResult) {
        // equals is called on the event's id, so while mPrePaymentId is still null (no payment
        // started) a non-null event id fails the check and the event is dropped.
        if (wechatPaymentResult.prePaymentId.equals(mPrePaymentId)) {
            // A non-zero errCode leaves the page open, with the pay button still available.
            if (wechatPaymentResult.errCode == 0) {//支付成功
                // Posts "7" for other subscribers, then opens CouponListActivity with the event's
                // extData and whether the order has more than one item line: true for two lines,
                // false for one.
                RxBus.get().post("7");
                CouponListActivity.open(this, wechatPaymentResult.extData, mOrderDetail.orderItemList.size() > 1);
                finish();
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    void getOrderDetailHttp() {
        HttpUtil.request(Api.getOrderDetail(mOrderId),
                new ActiveSubscriber<Response<OrderDetail>>(mLoadingView) {
                    @Override
                    protected void _onNext(Response<OrderDetail> response) {
                        // The response can arrive after the activity is destroyed, and in that
                        // case no view is touched.
                        if (isDestroy())
                            return;
                        mOrderDetail = response.getData();
                        showPage(mOrderDetail);
                    }

                    @Override
                    protected void _onError(ErrorResponse errorResponse) {
                        if (isDestroy())
                            return;
                        // Shows the server's error message in mLoadingView in place of the order
                        // content.
                        mLoadingView.setErrorText(errorResponse.getErrorMsg());
                        mLoadingView.error();
                    }
                }, mLifecycleSubject);
    }

    void showPage(OrderDetail orderDetail) {
        mTvNeedPayment.setText("需要付款：");
        // Keeps the label and appends the amount as a span built by TempUtils.
        mTvNeedPayment.append(TempUtils.getFormatRMB4Span(orderDetail.payment));

        // Remaining time is expire minus now in milliseconds, and integer division cuts days,
        // hours mod 24 and minutes mod 60 from it. For less = 90,061,000 ms: day = 1, hours = 25 %
        // 24 = 1, minutes = 1501 % 60 = 1, giving 剩余：1天1小时1分钟.
        long less = orderDetail.expire - System.currentTimeMillis();
        StringBuilder tmpBuilder = new StringBuilder("剩余：");
        int day = (int) (less / (1000 * 60 * 60 * 24));
        // The day part is left out under one day, but hours and minutes are always written, so
        // five minutes left gives 剩余：0小时5分钟.
        if (day > 0) {
            tmpBuilder.append(day);
            tmpBuilder.append("天");
        }
        tmpBuilder.append((int)((less / (1000 * 60 * 60)) % 24));
        tmpBuilder.append("小时");
        tmpBuilder.append((int)((less / (1000 * 60)) % 60));
        tmpBuilder.append("分钟");
        mTvHasTime.setText(tmpBuilder.toString());

        mIconviewStoreName.setText(orderDetail.storeName);
        PicassoUtils.showImage(orderDetail.storeLogo, mIvStore);
        mTvTotalPrice.setText(String.valueOf(orderDetail.payment));
        mTvOrderNumber.setText(orderDetail.orderId);
        mTvOrderTime.setText(JodaFormatUtils.formatDate(new DateTime(orderDetail.createTime), "yyyy-MM-dd HH:mm:ss"));
        // IntWrap travels through dynamicFill to each onFillData2ItemView call, which adds that
        // item's quantity, so the label counts units, not lines: items with num 2 and 3 give 共5件.
        IntWrap intWrap = new IntWrap();
        mRecyclerList.dynamicFill(mLayoutOrderContainer, orderDetail.orderItemList, intWrap);
        mTvCountLabel.setText("共" + intWrap.count + "件");
    }

    @Override
    public View onCreatedItemView(ViewGroup parent, View createdView) {
        return null;
    }

    @Override
    public void onFillData2ItemView(int index, ViewHolder holder, OrderItem model, Object... dynamicParams) {
        PicassoUtils.showImage(model.picPath, (ImageView) holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_title, model.goodsName);
        ((EmptyHideTextView) holder.getView(R.id.tv_spec)).setText4Invisible(model.getSpec());
        holder.setText(R.id.tv_price, String.valueOf(model.price));
        holder.setText(R.id.tv_num, (" x " + model.num));
        ((IntWrap) dynamicParams[0]).addCount(model.num);
    }

    @OnClick({R.id.btn_cancel_order, R.id.btn_go_payment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_order: {
                // Cancel offers five fixed reasons. The picker carries the order id as its target,
                // and the chosen reason comes back through onDialogCallback.
                List<SingleItemPickDialog.StringWrap> stringWrapList = new ArrayList<>();
                stringWrapList.add(new SingleItemPickDialog.StringWrap("不想要了"));
                stringWrapList.add(new SingleItemPickDialog.StringWrap("商品信息填写错误"));
                stringWrapList.add(new SingleItemPickDialog.StringWrap("地址信息填写错误"));
                stringWrapList.add(new SingleItemPickDialog.StringWrap("商品降价"));
                stringWrapList.add(new SingleItemPickDialog.StringWrap("其他"));
                showDialog(SingleItemPickDialog.getInstance("取消订单原因", stringWrapList)
                        .setTarget(mOrderDetail.orderId));
                break;
            }
            case R.id.btn_go_payment: {
                submitOrder();
                break;
            }
        }
    }


    @Override
    public void onDialogCallback(int code, Object... args) {
        // Only code 12 is handled and other codes are ignored; args[0] is the chosen reason and
        // args[1] is cast to the order id passed to cancelOrderHttp.
        if (code == 12) {
            SingleItemPickDialog.StringWrap stringWrap = (SingleItemPickDialog.StringWrap) args[0];
            cancelOrderHttp((String) args[1], stringWrap.content);
        }
    }

    public void submitOrder() {
        HttpUtil.request(Api.submitPayment(mOrderDetail.orderId, 1),
                new ActiveSubscriber<Response<PaymentResult>>(new LoadingDialogComponent(this, false)) {
                    @Override
                    protected void _onNext(Response<PaymentResult> response) {
                        // Nothing happens unless the response carries WeChat order data, and then
                        // the call ends without feedback.
                        if (response.getData().wxPayAppOrderVO != null) {
                            // The prepay id is stored before the SDK is launched, so the result
                            // event on tag "8" can be matched by receiveEventBus.
                            mPrePaymentId = response.getData().wxPayAppOrderVO.prepayId;
                            WeChatSdk.getInstance().payment(
                                    response.getData().wxPayAppOrderVO, response.getData().orderId);
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse errorResponse) {
                        super._onError(errorResponse);
                    }
                }, mLifecycleSubject);
    }

    /**
     * Cancels the given order with the reason text. On success the page closes; on failure the
     * error shows in a snackbar and the page stays open.
     */
    void cancelOrderHttp(String orderId, String reason) {
        HttpUtil.request(Api.cancelOrder(orderId, reason),
                new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
                    @Override
                    protected void _onNext(Response response) {
                        super._onNext(response);
                        finish();
                    }

                    @Override
                    protected void _onError(ErrorResponse errorResponse) {
                        // The snackbar is shown only while the page is still alive.
                        if (isDestroy())
                            return;
                        SnackbarUtils.show(OrderPaymentActivity.this, errorResponse.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }

}
