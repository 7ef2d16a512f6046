/*
 * Shows a paged list of coupons from one card package, filtered by status and share flag, and lets
 * the user pick up, gift or open each coupon. The three arguments set by getInstance are sent with
 * every list request. initView builds the adapter and loads page 1, and onLoadMore appends later
 * pages of 20 while mPage tracks the last page requested. CouponItemLayout draws each row, and its
 * clicks open dialogs that report back through onDialogCallback, which then places a pickup order
 * or opens a sharing screen. A "6" event on the RxBus reloads page 1, and that reload waits for
 * onStart while the fragment is detached.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.activity.mine.coupon.CouponDetailActivity;
import com.ixlenia.app.activity.mine.coupon.model.CouponBody;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.activity.mine.coupon_share.ShareCouponActivity;
import com.ixlenia.app.activity.mine.coupon_share.ShareCouponEditActivity;
import com.ixlenia.app.activity.mine.coupon_share.model.CouponGreetingInfo;
import com.ixlenia.app.activity.order.OrderListActivity;
import com.ixlenia.app.dialog.AddressPickDialog;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.ItemOperationDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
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
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class PackageCouponListFragment extends HwFragment implements LoadMoreEventListener, HwDialog.OnDialogCallback {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Holds every loaded page in order after a 10dp header view. Page 1 replaces its contents and
     * later pages append to it.
     */
    SingleAdapter<CouponItem> mAdapter;

    /**
     * The last page number requested. A refresh resets it to 1, and onLoadMore increments it
     * before sending the request.
     */
    private int mPage;

    private String mStatus;

    private String mPackageId;

    private String mIsShare;

    /**
     * Set when a "6" event arrives while the fragment is detached. onStart reads it, clears it and
     * runs one silent reload.
     */
    boolean isNeedRefresh;

    /**
     * The bundle keys must match the ones initArguments reads, or the list requests are sent with
     * null filters.
     */
    public static PackageCouponListFragment getInstance(String status, String packageId, String isShare) {
        PackageCouponListFragment fragment = new PackageCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("str-status", status);
        bundle.putString("str-id", packageId);
        bundle.putString("str-share", isShare);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle, Bundle savedInstanceState) {
        super.initArguments(bundle, savedInstanceState);
        mStatus = bundle.getString("str-status");
        mPackageId = bundle.getString("str-id");
        mIsShare = bundle.getString("str-share");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_coupon_list;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so the bus no longer delivers events to this
        // fragment after it is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Registered before the first request, so a "6" event posted during the initial load still
        // triggers a reload.
        RxBus.get().register(this);
        // Starts with no data. Rows arrive only through setDataSource or addAll in the request
        // callbacks.
        mAdapter = new SingleAdapter<>(getContext(), null);
        mAdapter.append(new CouponItemLayout());
        View headView = new View(getActivity());
        headView.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10));
        mAdapter.addHeaderView(headView);
        mLoadmoreContainer.useDefaultDecorateFooterView();
        // Makes this fragment the listener, so reaching the footer calls onLoadMore.
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
        // Passing the loading view lets the first load show its progress and error states. Later
        // refreshes pass null and reload silently.
        getCardPackageCouponListHttp(mLoadingView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isNeedRefresh) {
            isNeedRefresh = false;
            // Null progress means no loading indicator. The success path then calls forceEnd to
            // close the loading view.
            getCardPackageCouponListHttp(null);
        }
    }

    @Subscribe
    public void receiveEventBus(String action) {
        // Only action "6" is handled. Any other string is ignored.
        switch (action) {
            case "6":
                if (isDetached()) {//已分离时延后到 onStart 再刷新
                    isNeedRefresh = true;
                } else {
                    getCardPackageCouponListHttp(null);
                }
                break;
        }
    }

    /**
     * Always requests page 1 and replaces the whole list. A progress of null marks a background
     * refresh, not the first load.
     */
    void getCardPackageCouponListHttp(ActiveProgressComponent progress) {
        mPage = 1;
        HttpUtil.request(Api.getCouponList4Package(1, mStatus, mPackageId, mIsShare), new ActiveSubscriber<QueryResponse<QueryResult<CouponItem>>>(progress) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<CouponItem>> queryResponse) {
                if (isDetached()) {
                    return;
                }
                QueryResult<CouponItem> result = queryResponse.getData();
                // An empty page clears the adapter, shows the empty state and turns off load more,
                // so stale rows from an earlier refresh do not stay visible.
                if (result == null || result.list == null || result.list.size() == 0) {
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                    mAdapter.setDataSource(null);
                    return;
                }
                if (progress == null) {
                    mLoadingView.forceEnd();
                }
                mAdapter.setDataSource(result.list);
                // A page shorter than 20 is the last page. For example, 13 items turns load more
                // off, while exactly 20 leaves it on and calls onReachBottom so the next page can
                // follow.
                if (result.list.size() < 20) {
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                    mLoadmoreContainer.onReachBottom();//滑动到底部，加载更多
                }
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDetached()) {
                    return;
                }
                mLoadingView.setErrorText(errorResponse.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The page number is incremented before the request is built. If the current page is 1,
        // this asks for page 2.
        HttpUtil.request(Api.getCouponList4Package(++mPage, mStatus, mPackageId, mIsShare), new ActiveSubscriber<QueryResponse<QueryResult<CouponItem>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<CouponItem>> queryResponse) {
                if (isDetached()) {
                    return;
                }
                QueryResult<CouponItem> result = queryResponse.getData();
                if (result == null || result.list == null || result.list.size() <= 0) {
                    mLoadmoreContainer.loadMoreFinish(false);
                    return;
                }
                // Appends, not replaces, so rows keep the order in which the pages arrived.
                mAdapter.addAll(result.list);
                if (result.list.size() < 20) {
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                }
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                // Rolls the counter back before the detached check, so it is restored even when
                // the view is gone. After a failed page 3, mPage returns to 2 and the next attempt
                // asks for page 3 again.
                mPage--;
                if (isDetached()) {
                    return;
                }
                // Leaves load more enabled after a failure, so the user can retry by scrolling
                // again.
                mLoadmoreContainer.loadMoreFinish(true);
                SnackbarUtils.show(getActivity(), errorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * Binds one CouponItem to the credit card row layout and handles that row's three click
     * targets. It declares a single item type that accepts every item.
     */
    public class CouponItemLayout extends AbstractLayoutItem<CouponItem, ViewHolder> implements View.OnClickListener {
        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_credit_card;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public boolean isDeclareItemType(CouponItem item) {
            return true;
        }

        @Override
        public Class<CouponItem> getDataClass() {
            return CouponItem.class;
        }

        @Override
        public ViewHolder createViewHolder(View view, int type) {
            ViewHolder holder = new ViewHolder(view, type);
            holder.setOnClickListener(R.id.tv_userself, this);
            holder.setOnClickListener(R.id.tv_send, this);
            holder.setOnClickListener(R.id.layout_content, this);
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, CouponItem data) {
            PicassoUtils.showImage(data.picPath, (ImageView) holder.getView(R.id.iv_avatar_product));
            holder.setText(R.id.tv_product_title, data.goodsName);
            ((EmptyHideTextView) holder.getView(R.id.tv_spec)).setText4Invisible(data.getSpec());
            holder.setText(R.id.tv_effective_time, "有效日期: " + JodaFormatUtils.formatDate(new DateTime(data.userExprire), "yyyy-MM-dd HH:mm:ss"));
            // activityStatus 1 marks a coupon handed out by an activity. It shows the activity
            // label and hides both the pickup and send buttons, whatever the status.
            if (data.activityStatus == 1) {
                holder.setText(R.id.tv_card_code, "【示例技术部的卡包】");
                holder.setVisible(R.id.tv_activity, true);
                holder.setVisible(R.id.tv_userself, false);
                holder.setVisible(R.id.tv_send, false);
            } else if (data.activityStatus == 0) {
                holder.setVisible(R.id.tv_activity, false);
                holder.setText(R.id.tv_card_code, "礼券码：" + TempUtils.giftCode(data.extractId));
                holder.setVisible(R.id.iv_express, false);
                // For status "0", receiveType 0 (bought) labels the send button as a gift in
                // yellow. Any other receiveType (received from someone) labels it as a re-gift in
                // blue.
                if (data.status.equals("0")) {
                    holder.setVisible(R.id.tv_send, true);
                    if (data.receiveType == 0) {
                        holder.setText(R.id.tv_send, "赠送");
                        holder.setTextColor(R.id.tv_send, ResourceUtils.getColor(R.color.yellow_FF8600));
                        holder.setBackgroundRes(R.id.tv_send, R.drawable.shape_yellow_border_radius4);
                    } else {
                        holder.setText(R.id.tv_send, "转赠");
                        holder.setTextColor(R.id.tv_send, ResourceUtils.getColor(R.color.blue_008CFF));
                        holder.setBackgroundRes(R.id.tv_send, R.drawable.shape_blue_border_radius4);
                    }
                } else {
                    holder.setVisible(R.id.tv_send, false);
                }
                // Pickup is offered only when isShare is "0" or "1" and status is "0" or "1". For
                // example, status "0" with isShare "1" shows the pickup button beside the
                // gifting-in-progress label.
                if ((data.isShare.equals("0") || data.isShare.equals("1")) && (data.status.equals("0") || data.status.equals("1"))) {//（未赠送和赠送中的）已到账礼券可以配送
                    holder.setVisible(R.id.tv_userself, true);
                    holder.setText(R.id.tv_userself, "提货");
                } else {
                    holder.setVisible(R.id.tv_userself, false);
                }
            }
            // Runs for every activityStatus, so the express icon set here replaces the hide done
            // at the earlier step.
            if (data.isTransportUpgraded()) {
                holder.setVisible(R.id.iv_express, true);
                PicassoUtils.showImage(data.freeShippingIcon, (ImageView) holder.getView(R.id.iv_express));
            } else {
                holder.setVisible(R.id.iv_express, false);
            }
            if (data.receiveType == 0) {//表示不是受赠来的
                holder.setText(R.id.tv_type, "购");
                holder.setTextColor(R.id.tv_type, ResourceUtils.getColor(R.color.yellow_FF8600));
                holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_yellow_border_radius4);
            } else {
                holder.setText(R.id.tv_type, "领");
                holder.setTextColor(R.id.tv_type, ResourceUtils.getColor(R.color.blue_008CFF));
                holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_blue_border_radius4);
            }
            // Only status "0" gets a label here, and only for isShare "0" or "1". The chain below
            // sets the label for the other cases.
            if (data.status.equals("0")) {
                if (data.isShare.equals("1")) {
                    holder.setText(R.id.tv_credit_status, "赠送中");
                } else if (data.isShare.equals("0")) {
                    holder.setText(R.id.tv_credit_status, "未赠送");
                }
            }

            if (data.isShare.equals("2")) {
                holder.setText(R.id.tv_credit_status, "被领取");
                holder.setVisible(R.id.tv_send, false);
            } else if (data.status.equals("4")) {
                holder.setText(R.id.tv_credit_status, "已退款");
            } else if (data.status.equals("2")) {
                holder.setText(R.id.tv_credit_status, "已自用");
            } else if (data.status.equals("5")) {
                holder.setText(R.id.tv_credit_status, "正在退款中");
            } else if (data.status.equals("3")) {
                holder.setText(R.id.tv_credit_status, "已逾期，无法使用");
            } else if (data.status.equals("1") && data.activityStatus == 0) {//未提货，并且不是指定活动分过来的
                holder.setVisible(R.id.tv_userself, true);
                holder.setText(R.id.tv_userself, "提货");
            }
            // Each clickable view carries the holder, and the root view carries the current item.
            // Because binding rewrites them on every recycle, a click always resolves to the item
            // now shown.
            holder.setTag(R.id.layout_content, holder);
            holder.setTag(R.id.tv_send, holder);
            holder.setTag(R.id.tv_userself, holder);
            holder.getView().setTag(data);
        }

        @Override
        public void onClick(View v) {

            ViewHolder holder = (ViewHolder) v.getTag();
            final CouponItem data = (CouponItem) holder.getView().getTag();
            switch (v.getId()) {
                case R.id.tv_send:
                    // setCallbackFragment(true) routes the dialog's result to this fragment's
                    // onDialogCallback as action 7.
                    showDialog(ItemOperationDialog.getInstance("输入地址", "发送给好友", data).setCallbackFragment(true));
                    break;
                case R.id.tv_userself:
                    // Starts the pickup flow. The dialog's result returns as action 9 with the
                    // coupon id as the record id.
                    showDialog(AddressPickDialog.getInstance(data.id).setCallbackFragment(true));
                    break;
                case R.id.layout_content:
                    CouponDetailActivity.open(getActivity(), data.id);
                    break;
            }


        }
    }


    @Override
    public void onDialogCallback(int action, Object... params) {
        // Action 9 comes from the address picker: params[0] is the result code, params[1] the
        // chosen Address, params[2] the coupon record id. Only RESULT_OK places an order.
        if (action == 9) {//地址选择
            int type = (int) params[0];
            if (type == Activity.RESULT_OK) {//提货
                Address data = (Address) params[1];
                String recordId = (String) params[2];
                useCouponHttp(data, recordId);
            }
        } else if (action == 7) {//条目操作
            // Action 7 comes from the item operation dialog: params[0] is the chosen option and
            // params[2] the CouponItem. Option 3 ends without any action.
            int type = (int) params[0];
            if (type == 3) {
                return;
            }
            CouponItem couponItem = (CouponItem) params[2];
            if (type == 1) {//点击输入地址
                showDialog(AddressPickDialog.getInstance(couponItem.id).setCallbackFragment(true));
                return;
            }
            if (type == 2) {//发送给好友，判断是转赠还是赠送，再选择跳转到哪个页面
                if (couponItem.receiveType == 0) {//购买的礼券
                    // A refundable bought coupon also gets a confirmation dialog targeting its id.
                    // The share screen below opens in either case.
                    if (couponItem.canRefund == 1) {//可退款
                        showDialog(TipsDialog.getInstance("礼券是否分享成功？", "示例温馨提示：礼券确认送出后，将无法发起退款申请。").setTarget(couponItem.id).setCallbackFragment(true));
                    }
                    ShareCouponActivity.open(getContext(), couponItem);
                } else {
                    // Received coupons look up greeting info first to decide which share screen to
                    // open.
                    isSendCouponHttp(couponItem);
                }
                return;
            }
        }
    }

    /**
     * Sends a pickup order for one coupon record to the chosen address. On success it opens the
     * order list at tab 0.
     */
    void useCouponHttp(Address address, String recordId) {
        CouponBody body = new CouponBody();
        body.orderDesc = new CouponBody.orderDesc();
        body.orderDesc.city = address.city;
        body.orderDesc.district = address.district;
        body.orderDesc.orderId = "";
        body.orderDesc.province = address.province;
        body.orderDesc.receiver = address.custName;
        // Province, city and district are joined with spaces, and the street address is appended
        // with no space. For example, "P", "C", "D", "Road 1" gives "P C DRoad 1".
        body.orderDesc.receiverAreaName = address.province + " " + address.city + " " + address.district + address.address;
        body.orderDesc.receiverMobile = address.custMobile;
        body.orderDesc.receiverZipCode = "";
        body.userExtractIdList = new ArrayList<>();
        // The list holds only the one record chosen in the dialog.
        body.userExtractIdList.add(recordId);
        HttpUtil.request(Api.useCoupon(body), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response response) {
                if (isDetached()) {
                    return;
                }
                OrderListActivity.open(getContext(), 0);
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDetached()) {
                    return;
                }
                SnackbarUtils.show(getActivity(), errorResponse.getErrorMsg());
            }

        }, mLifecycleSubject);
    }

    /**
     * Chooses between two sharing screens based on whether the coupon already has saved greeting
     * info.
     */
    void isSendCouponHttp(CouponItem data) {
        HttpUtil.request(Api.getGreetingInfo4Coupon(data.id), new ActiveSubscriber<Response<CouponGreetingInfo>>(null) {
            @Override
            protected void _onNext(Response<CouponGreetingInfo> response) {
                CouponGreetingInfo info = response.getData();
                // An empty greeting id sends the user to the edit screen to write a greeting
                // first. Otherwise the share screen opens directly.
                if (CheckUtils.isEmpty(info.id)) {
                    ShareCouponEditActivity.open(getContext(), data);
                } else {
                    ShareCouponActivity.open(getContext(), data);
                }

            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                SnackbarUtils.show(getActivity(), errorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }


}
