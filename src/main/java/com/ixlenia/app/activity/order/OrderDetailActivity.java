/*
 * Shows one order, fetched by id, and offers the actions its status allows. getOrderDetailHttp
 * loads the order through HttpUtil. showOrderDetail fills the store header and the item rows
 * through the RecyclerList callbacks, then runs a status switch that decides which sections and
 * bottom buttons appear; the fields filled after the switch depend on those visibilities. onClick
 * maps the two bottom buttons to a per-status action that opens another screen or a dialog, and
 * onDialogCallback turns dialog results into cancel, delete, address-change or receipt requests.
 * Successful cancel, delete and receipt requests close this screen, while a successful address
 * change reloads the order.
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
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.activity.mine.coupon.CouponDetailListActivity;
import com.ixlenia.app.activity.order.model.OrderAddressBody;
import com.ixlenia.app.activity.order.model.OrderDetail;
import com.ixlenia.app.activity.order.model.OrderItem;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.dialog.AddressPickDialog;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.SingleItemPickDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.IntWrap;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.IconTextView;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.PriceTexView;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.RecyclerList;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Serves as its own row binder for the item list (through RecyclerListener) and as the result
 * target for every dialog it shows (through OnDialogCallback).
 */
public class OrderDetailActivity extends HwActivity implements RecyclerList.RecyclerListener<OrderItem>, HwDialog.OnDialogCallback {
    @BindView(R.id.iv_store)
    ShapeableImageView mIvStore;
    @BindView(R.id.iconview_store_name)
    IconTextView mIconviewStoreName;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_state_transport)
    IconTextView mTvStateTransport;
    @BindView(R.id.layout_order_container)
    LinearLayout mLayoutOrderContainer;
    @BindView(R.id.tv_count_label)
    TextView mTvCountLabel;
    @BindView(R.id.layout_address)
    LinearLayout mLayoutAddress;
    @BindView(R.id.iv_location)
    ShapeableImageView mIvLocation;
    @BindView(R.id.tv_title_address)
    TextView mTvTitleAddress;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_address_content)
    TextView mTvAddressContent;
    @BindView(R.id.cl_customer)
    LinearLayout mClCustomer;
    @BindView(R.id.tv_total_price)
    PriceTexView mTvTotalPrice;
    @BindView(R.id.expand_layout)
    LinearLayout mExpandLayout;
    @BindView(R.id.layout_transport)
    LinearLayout mLayoutTransport;
    @BindView(R.id.tv_transport_type)
    TextView mTvTransportType;
    @BindView(R.id.tv_transport_price)
    TextView mTvTransportPrice;
    @BindView(R.id.layout_pay)
    LinearLayout mLayoutPay;
    @BindView(R.id.tv_payment_way)
    TextView mTvPaymentWay;
    @BindView(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.btn_upload_address)
    TextView mBtnUploadAddress;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.tv_need_payment)
    TextView mTvNeedPayment;
    @BindView(R.id.tv_has_time)
    TextView mTvHasTime;
    @BindView(R.id.layout_pay_time)
    LinearLayout mLayoutPayTime;
    @BindView(R.id.btn_go_payment)
    TextView mBtnGoPayment;
    @BindView(R.id.layout_bottom_bar)
    LinearLayout mLayoutBottomBar;

    /**
     * Order id taken from the "orderId" extra. Every request in this screen uses it, and it is
     * also handed to the dialogs as their target.
     */
    String mOrderId;

    /**
     * Null until the first detail response arrives, and replaced on each reload. onClick reads its
     * status to pick an action.
     */
    OrderDetail mOrderDetail;
    /**
     * Recreated on every showOrderDetail call, so a reload rebuilds the item rows from the new
     * item list.
     */
    RecyclerList<OrderItem> mRecyclerList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Returns false and starts nothing when LoginActivity.checkLogin fails. Otherwise it starts
     * the screen and returns true, so callers can tell whether navigation happened.
     */
    public static boolean open(Context context,String orderId) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        Intent intent = getOpenIntent(context,orderId);
        context.startActivity(intent);
        return true;
    }

    /**
     * The extra key "orderId" must match the key initData reads, or mOrderId ends up null.
     */
    public static Intent getOpenIntent(Context context,String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId",orderId);
        return intent;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // getOrderDetailHttp, which initView calls, reads this field, so initData has to store it
        // before initView runs.
        mOrderId = intent.getStringExtra("orderId");
    }

    @Override
    protected void initView(View layout_content, Bundle savedInstanceState) {
        super.initView(layout_content, savedInstanceState);
        setTransparentForWindow();

        // Passes the page's LoadingView as the progress component, so a failure on the first load
        // is shown inside it.
        getOrderDetailHttp(mLoadingView);
    }



    /**
     * A null progressComponent means a silent refresh: on error the LoadingView is left alone, as
     * happens after an address change. The isDestroy checks stop view updates after the activity
     * is gone.
     */
    void getOrderDetailHttp(ActiveProgressComponent progressComponent) {
        HttpUtil.request(Api.getOrderDetail(mOrderId),new ActiveSubscriber<Response<OrderDetail>>(progressComponent) {
            @Override
            protected void _onNext(Response<OrderDetail> orderDetailResponse) {
                if (isDestroy()) {
                    return;
                }

                showOrderDetail(orderDetailResponse.getData());
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) {
                    return;
                }

                // Only a load that was started with a progress component reports its error in
                // mLoadingView; a silent refresh swallows the error.
                if (progressComponent != null) {
                    mLoadingView.setErrorText(errorResponse.getErrorMsg());
                    mLoadingView.error();
                }
            }
        },mLifecycleSubject);
    }

    private void showOrderDetail(OrderDetail orderDetail) {
        mOrderDetail = orderDetail;

        // orderCountWrap goes to dynamicFill as the extra parameter. onFillData2ItemView receives
        // it as params[0] and adds each item's num, so rows with num 2 and 3 give "共5件".
        IntWrap orderCountWrap = new IntWrap();
        mRecyclerList = new RecyclerList<>(R.layout.item_order_child);
        mRecyclerList.setRecyclerListener(this);
        mRecyclerList.dynamicFill(mLayoutOrderContainer,orderDetail.orderItemList,orderCountWrap);

        //订单信息
        mTvCountLabel.setText("共" + orderCountWrap.count + "件");

        //商家信息
        PicassoUtils.showImage(orderDetail.storeLogo,mIvStore);
        mIconviewStoreName.setText(orderDetail.storeName);
        // A status with no case here changes nothing, so each view keeps whatever visibility and
        // text the layout or an earlier call gave it. Later steps read these visibilities to
        // decide what to fill.
        switch (orderDetail.status) {
            case 1: //待付款
                mTvState.setText("待付款");
                mTvState.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.icon_clock_white),null,null,null);
                mTvStateTransport.setVisibility(View.GONE);
                mLayoutAddress.setVisibility(View.GONE);
                mBtnUploadAddress.setVisibility(View.VISIBLE);
                mBtnGoPayment.setVisibility(View.VISIBLE);
                mBtnUploadAddress.setText("取消订单");
                mBtnGoPayment.setText("付款");
                mLayoutPay.setVisibility(View.GONE);
                mLayoutTransport.setVisibility(View.GONE);
                mLayoutPayTime.setVisibility(View.VISIBLE);
                break;
            // This case leaves mLayoutPay and mLayoutTransport untouched, so they keep their
            // current visibility.
            case 3: //已发货
                mTvState.setText("已发货");
                mTvState.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.icon_complete_order),null,null,null);
                mTvStateTransport.setVisibility(View.VISIBLE);
                mTvStateTransport.setStartImageRes(R.drawable.icon_delivery_order);
                mTvStateTransport.setText("商家发货中");

                mLayoutAddress.setVisibility(View.VISIBLE);
                mBtnUploadAddress.setVisibility(View.VISIBLE);
                mBtnGoPayment.setVisibility(View.VISIBLE);
                mBtnUploadAddress.setText("查看物流");
                mBtnGoPayment.setText("确认收货");
                mLayoutPayTime.setVisibility(View.GONE);
                break;
            case 2: //待发货
                mTvState.setText("待发货");
                mTvState.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.icon_clock_white),null,null,null);
                mTvStateTransport.setVisibility(View.GONE);
                mLayoutAddress.setVisibility(View.VISIBLE);
                mBtnGoPayment.setVisibility(View.VISIBLE);
                mBtnUploadAddress.setVisibility(View.VISIBLE);

                mBtnGoPayment.setVisibility(View.GONE);
                mBtnUploadAddress.setText("修改地址");
                mLayoutTransport.setVisibility(View.GONE);
                mLayoutPayTime.setVisibility(View.GONE);
                break;
            case 5: //交易成功
                mTvState.setText("交易成功");
                // Only orderType 2 and 3 get specific views. Type 2 shows the coupon-detail button
                // and hides the address and transport sections; type 3 shows the signed-for
                // transport row and the address. For any other type only the shared hides below
                // apply.
                if (mOrderDetail.orderType == 2) {
                    mTvState.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.icon_complete_order),null,null,null);
                    mBtnGoPayment.setVisibility(View.VISIBLE);
                    mBtnGoPayment.setText("查看券详情");
                    mLayoutTransport.setVisibility(View.GONE);
                    mLayoutAddress.setVisibility(View.GONE);
                } else if (mOrderDetail.orderType == 3) {
                    mTvState.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.icon_payment_order),null,null,null);
                    mTvStateTransport.setVisibility(View.VISIBLE);
                    mTvStateTransport.setStartImageRes(R.drawable.icon_sign_order);
                    mTvStateTransport.setText("已签收");

                    mBtnGoPayment.setVisibility(View.GONE);
                    mLayoutAddress.setVisibility(View.VISIBLE);
                }
                mBtnUploadAddress.setVisibility(View.GONE);
                mLayoutPayTime.setVisibility(View.GONE);
                break;
            case 6: //已取消
                mTvState.setText("已取消");
                mTvState.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.icon_cancel_order),null,null,null);
                mTvStateTransport.setVisibility(View.GONE);
                mLayoutAddress.setVisibility(View.GONE);
                mBtnUploadAddress.setVisibility(View.GONE);
                mBtnGoPayment.setVisibility(View.VISIBLE);
                mBtnGoPayment.setText("删除订单");

                mLayoutPay.setVisibility(View.GONE);
                mLayoutTransport.setVisibility(View.GONE);
                mLayoutPayTime.setVisibility(View.GONE);
                break;
        }


        // When the address section is shown, the receiver fields are filled only if orderDesc is
        // present. The freight, total, order number, creation time, payment way and countdown below
        // are filled either way.
        if (mLayoutAddress.getVisibility() == View.VISIBLE && mOrderDetail.orderDesc != null) {
            //需要显示地址信息
            if (mOrderDetail.orderDesc == null) {
                return;
            }

            mTvTitleAddress.setText(mOrderDetail.orderDesc.receiver);
            mTvPhone.setText(TempUtils.showPhoneNumber(mOrderDetail.orderDesc.receiverMobile));
            mTvAddressContent.setText(mOrderDetail.orderDesc.receiverAreaName);
        }

        //总金额
        if (mOrderDetail.postFee == 0) {
            mTvTransportPrice.setText("免运费");
        } else {
            mTvTransportPrice.setText(TempUtils.getFormatRMB4Span(mOrderDetail.postFee));
        }
        // The total is shown as the raw String.valueOf of payment, while freight and the amount
        // due go through TempUtils.getFormatRMB4Span.
        mTvTotalPrice.setText(String.valueOf(mOrderDetail.payment));


        mTvOrderNumber.setText(mOrderDetail.orderId);

        // createTime goes to Joda's DateTime constructor and is formatted in the device's default
        // time zone.
        mTvOrderTime.setText(JodaFormatUtils.formatDate(new DateTime(mOrderDetail.createTime),"yyyy-MM-dd HH:mm:ss"));

        // The payment way is filled only when the pay section is visible. paymentType 1 shows
        // WeChat Pay, and every other value shows cash on delivery.
        if (mLayoutPay.getVisibility() == View.VISIBLE) {
            if (mOrderDetail.paymentType == 1) {
                mTvPaymentWay.setText("微信支付");
            } else {
                mTvPaymentWay.setText("货到付款");
            }
        }
        // The shipping name needs both a visible transport section and a non-null orderDesc.
        if (mLayoutTransport.getVisibility() == View.VISIBLE && mOrderDetail.orderDesc != null) {
            mTvTransportType.setText(mOrderDetail.orderDesc.shippingName);
        }

        if (mLayoutPayTime.getVisibility() == View.VISIBLE) {
            mTvNeedPayment.setText("需要付款：");
            mTvNeedPayment.append(TempUtils.getFormatRMB4Span(mOrderDetail.payment));

            //剩余支付时间：天、小时、分钟
            StringBuilder stringBuilder = new StringBuilder("剩余：");
            // The remaining time is clamped at 0 so an expired order shows zeros. Example:
            // 90,061,000 ms gives day 1, 90061000/3600000 = 25 % 24 = 1 hour, 1501 % 60 = 1
            // minute, so the text reads "剩余：1天1小时1分钟".
            long validTime = Math.max(0L, mOrderDetail.expire - System.currentTimeMillis());

            int day = (int) (validTime / 86400000L);
            if (day > 0) {
                stringBuilder.append(day).append("天");
            }
            // Hours and minutes are always appended, even when zero. Days are appended only when
            // at least one full day remains.
            stringBuilder.append((int) (validTime / 3600000L % 24)).append("小时");
            stringBuilder.append((int) (validTime / 60000L % 60)).append("分钟");
            mTvHasTime.setText(stringBuilder.toString());
        }
    }



    /**
     * Reads the OrderItem stored as the row's tag by onFillData2ItemView and opens that product's
     * detail by goodsId.
     */
    View.OnClickListener itemClick = (v) -> {
        OrderItem item = (OrderItem) v.getTag();
        ProductDetailActivity.open(OrderDetailActivity.this,item.goodsId);
    };

    /**
     * Binds one order row: picture, name, spec, price and quantity. It also adds item.num to the
     * IntWrap passed as params[0], which builds the item count shown above the list. The item is
     * stored as the view tag so itemClick can find it.
     */
    @Override
    public void onFillData2ItemView(int position, ViewHolder holder, OrderItem item, Object... params) {
        PicassoUtils.showImage(item.picPath, (ImageView)holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_title, item.goodsName);
        EmptyHideTextView emptyHideTextView = (EmptyHideTextView) holder.getView(R.id.tv_spec);
        emptyHideTextView.setText4Invisible(item.getSpec());
        holder.setText(R.id.tv_price, String.valueOf(item.price));
        holder.setText(R.id.tv_num, " x " + item.num);

        ((IntWrap)params[0]).addCount(item.num);
        holder.getView().setTag(item);
    }

    /**
     * Attaches the shared itemClick listener once, when each row view is created, rather than on
     * every bind.
     */
    @Override
    public View onCreatedItemView(ViewGroup item_parent, View itemView) {
        itemView.setOnClickListener(itemClick);
        return itemView;
    }

    /**
     * The same two bottom buttons mean different things per order status, so both cases switch on
     * mOrderDetail.status. They must agree with the labels showOrderDetail set.
     */
    @OnClick({R.id.tv_state_transport, R.id.btn_upload_address, R.id.btn_go_payment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_state_transport:
                TransportInfoActivity.open(this,mOrderId);
                break;
            case R.id.btn_upload_address:
                // Statuses without a case here, including 5 and 6 where this button is hidden, do
                // nothing.
                switch (mOrderDetail.status) {
                    case 1: //待付款
                        // The picked reason's text becomes the cancel reason sent by
                        // cancelOrderHttp. The dialog is given mOrderId as its target so the id
                        // comes back with the result.
                        List<SingleItemPickDialog.StringWrap> wraps = new ArrayList<>();
                        wraps.add(new SingleItemPickDialog.StringWrap("不想要了"));
                        wraps.add(new SingleItemPickDialog.StringWrap("商品信息填写错误"));
                        wraps.add(new SingleItemPickDialog.StringWrap("地址信息填写错误"));
                        wraps.add(new SingleItemPickDialog.StringWrap("商品降价"));
                        wraps.add(new SingleItemPickDialog.StringWrap("其他"));
                        showDialog(SingleItemPickDialog.getInstance("取消订单原因",wraps).setTarget(mOrderId));
                        break;
                    case 3: //已发货
                        TransportInfoActivity.open(this,mOrderId);
                        break;
                    case 2: //待发货
                        showDialog(AddressPickDialog.getInstance(mOrderId));
                        break;
                }
                break;
            case R.id.btn_go_payment:
                switch (mOrderDetail.status) {
                    case 3: //已发货
                        // This dialog is given action -1, and onDialogCallback answers tag -1 with
                        // a confirmed result by posting the receipt confirmation. The delete
                        // dialog below sets no action and is answered through the tag 6 branch.
                        showDialog(TipsDialog.getInstance("提示","确认已收到商品？").setTarget(mOrderId).setAction(-1));
                        break;
                    case 6: //已取消
                        showDialog(TipsDialog.getInstance("提示","确定要删除该订单？").setTarget(mOrderId));
                        break;
                    case 2: //待发货
                        TempUtils.show("联系商家");
                        break;
                    case 5: //交易成功
                        CouponDetailListActivity.open(this,mOrderId);
                        break;
                    case 1: //待付款
                        OrderPaymentActivity.open(this,mOrderId);
                        break;
                }
                break;
        }
    }

    /**
     * Each branch casts the objects array by position, so the sending dialog must supply values in
     * that order. Tag 12 expects a StringWrap and then the order id. Tags 6 and -1 act only when
     * objects[0] is -1, and then use objects[1] as the id. Tag 9 expects a result code, an Address
     * and the id. Any other tag is ignored.
     */
    @Override
    public void onDialogCallback(int tag, Object... objects) {
        if (tag == 12) {
            SingleItemPickDialog.StringWrap wrap = (SingleItemPickDialog.StringWrap) objects[0];
            cancelOrderHttp((String) objects[1],wrap.content);
        } else if (tag == 6 && -1 == ((Integer) objects[0]).intValue()) {
            // Delete runs only when the first value is -1; any other value leaves the order
            // untouched.
            deleteOrderHttp((String) objects[1]);
        } else if (tag == 9) {
            Integer result = (Integer) objects[0];
            // The address change is sent only when the dialog reports RESULT_OK; any other result
            // discards the picked Address.
            if (result.intValue() == RESULT_OK) {
                Address address = (Address) objects[1];
                changeOrderAddressHttp((String) objects[2],address);
            }
        } else if (tag == -1 && -1 == ((Integer) objects[0]).intValue()) {
            confirmReceiveOrderHttp((String) objects[1]);
        }
    }

    /**
     * On success it shows a toast and closes this screen. A LoadingDialogComponent covers the
     * request, and failures appear as a snackbar while the page is still alive.
     */
    void cancelOrderHttp(String orderId,String reason) {
        HttpUtil.request(Api.cancelOrder(orderId,reason),new ActiveSubscriber<Response>(new LoadingDialogComponent(this,false)) {
            @Override
            protected void _onNext(Response response) {
                TempUtils.show("取消成功");
                finish();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) {
                    return;
                }
                SnackbarUtils.show(OrderDetailActivity.this,errorResponse.getErrorMsg());
            }
        },mLifecycleSubject);
    }

    /**
     * On success it closes the screen after the base subscriber's _onNext runs; failures appear as
     * a snackbar.
     */
    void deleteOrderHttp(String orderId) {
        HttpUtil.request(Api.deleteOrder(orderId),new ActiveSubscriber<Response>(new LoadingDialogComponent(this,false)) {
            @Override
            protected void _onNext(Response response) {
                super._onNext(response);
                finish();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) {
                    return;
                }
                SnackbarUtils.show(OrderDetailActivity.this,errorResponse.getErrorMsg());
            }
        },mLifecycleSubject);
    }

    /**
     * Copies the picked Address into an OrderAddressBody for the given order. On success it shows
     * a confirmation and reloads the details so the address block is redrawn.
     */
    void changeOrderAddressHttp(String orderId,Address address) {
        OrderAddressBody orderAddressBody = new OrderAddressBody();
        orderAddressBody.province = address.province;
        orderAddressBody.city = address.city;
        orderAddressBody.district = address.district;
        orderAddressBody.receiver = address.custName;
        orderAddressBody.receiverMobile = address.custMobile;
        // receiverAreaName joins province, city, district, street and address through
        // appendTextTrim. It is the same field showOrderDetail later shows as the address line.
        orderAddressBody.receiverAreaName = TempUtils.appendTextTrim(address.province,address.city,address.district,address.street,address.address);
        orderAddressBody.orderId = orderId;
        HttpUtil.request(Api.changeOrderAddress(orderAddressBody),new ActiveSubscriber<Response>(new LoadingDialogComponent(this,false)) {
            @Override
            protected void _onNext(Response response) {
                if (isDestroy()) {
                    return;
                }
                SnackbarUtils.show(OrderDetailActivity.this,"地址修改成功");
                // A null progress component reloads without touching mLoadingView, so a failed
                // refresh leaves the current details on screen.
                getOrderDetailHttp(null);
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) {
                    return;
                }
                SnackbarUtils.show(OrderDetailActivity.this,errorResponse.getErrorMsg());
            }
        },mLifecycleSubject);
    }

    /**
     * On success it opens the order list with argument 4 and then closes this screen; failures
     * appear as a snackbar.
     */
    void confirmReceiveOrderHttp(String orderId) {
        HttpUtil.request(Api.confirmReceiveOrder(orderId),new ActiveSubscriber<Response>(new LoadingDialogComponent(this,false)) {
            @Override
            protected void _onNext(Response response) {
                OrderListActivity.open(OrderDetailActivity.this,4);
                finish();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) {
                    return;
                }
                SnackbarUtils.show(OrderDetailActivity.this,errorResponse.getErrorMsg());
            }
        },mLifecycleSubject);
    }
}
