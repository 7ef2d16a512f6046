/*
 * Shows one page-by-page list of coupons for a manager type and status, loading the first page
 * when the view is built and adding more pages through the load-more container. When
 * comma-separated order ids are passed in, an operation dialog opens at once. The user's choices
 * in that dialog and the ones after it come back through onDialogCallback, sorted by request code,
 * and lead to address picking, card-package picking, sharing, and the pickup, put-in-package and
 * non-refundable requests. mOrderId is state shared along this chain: it is read by the dialogs
 * and requests and cleared on cancel or on success. An RxBus string event "6" reloads the first
 * page, or waits until onStart if the fragment is detached.
 */
package com.ixlenia.app.activity.mine.coupon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.activity.mine.cardpackage.NewPackageDialog;
import com.ixlenia.app.activity.mine.cardpackage.PackageListActivity;
import com.ixlenia.app.activity.mine.cardpackage.PackagePickDialog;
import com.ixlenia.app.activity.mine.cardpackage.model.PackageItem;
import com.ixlenia.app.activity.mine.coupon.model.CouponBody;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.activity.mine.coupon.model.OrderCouponBody;
import com.ixlenia.app.activity.mine.coupon.model.OrderPackageBody;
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
import java.util.List;

import org.joda.time.DateTime;

public class CouponListFragment extends HwFragment implements LoadMoreEventListener, HwDialog.OnDialogCallback {

    /**
     * Stores the arguments straight into fields through setSubject, not in a Bundle. orderId may
     * hold several ids joined by commas, and initView uses that to choose the batch dialog.
     */
    public static CouponListFragment getInstance(int mangerType, String status, String orderId, Boolean isMore) {
        CouponListFragment fragment = new CouponListFragment();
        fragment.setSubject(mangerType, status, orderId, isMore);
        return fragment;
    }

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Pages start at 1. The first-page load resets this to 1, onLoadMore raises it before
     * requesting, and a failed load-more lowers it again.
     */
    private int mPage;//分页页码
    SingleAdapter<CouponItem> mAdapter;
    private int mManagerType;
    private String mStatus;
    private String mOrderId;
    /**
     * A boxed Boolean that initView unboxes, and only when mOrderId holds exactly one id.
     */
    private Boolean mIsMore;
    /**
     * Set when the refresh event arrives while the fragment is detached, and used up once in
     * onStart.
     */
    boolean isNeedRefresh;

    public void setSubject(int mangerType, String status, String orderId, Boolean isMore) {
        this.mManagerType = mangerType;
        this.mStatus = status;
        this.mOrderId = orderId;
        this.mIsMore = isMore;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView, so the @Subscribe method stops getting events
        // once the fragment is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View _rootView, Bundle savedInstanceState) {
        super.initView(_rootView, savedInstanceState);
        RxBus.get().register(this);
        // One layout handles every row, because CouponItemLayout.isDeclareItemType always returns
        // true. The list starts with no data until the first request returns.
        mAdapter = new SingleAdapter<CouponItem>(getContext(), null).append(new CouponItemLayout());
        // A blank header view with a minimum height of 10dp places the first card below the top
        // edge.
        View headerView = new View(getActivity());
        headerView.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10));
        mAdapter.addHeaderView(headerView);
        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
        // Only the first load passes the loading view as its progress component. Later reloads
        // pass null and end the loading state themselves.
        getCouponListFirstHttp(mLoadingView);
        if (!CheckUtils.isEmpty(mOrderId)) {
            // Example: "a" with mIsMore false gives the single-coupon dialog (address or send to
            // friend). "a" with mIsMore true, or "a,b" (length 2), gives the batch dialog. The
            // batch dialog sets action -1, which matches the requestCode -1 branch of
            // onDialogCallback.
            String[] orderIdArr = mOrderId.split(",");
            if (orderIdArr.length == 1) {
                if (!mIsMore) {
                    showDialog(ItemOperationDialog.getInstance("输入地址", "发送给好友").setCallbackFragment(true));
                } else {
                    showDialog(ItemOperationDialog.getInstance("批量提货", "放入卡包").setAction(-1).setCallbackFragment(true));
                }
            } else if (orderIdArr.length > 1) {
                showDialog(ItemOperationDialog.getInstance("批量提货", "放入卡包").setAction(-1).setCallbackFragment(true));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before the request, so each missed event causes only one reload.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            getCouponListFirstHttp(null);
        }
    }

    @Subscribe
    public void receiveEventBus(String data) {
        // Any other string posted on the bus is ignored here. "5" is posted by addOrderCouponHttp
        // and is not handled in this class.
        if (data.equals("6")) {
            if (isDetached()) {
                isNeedRefresh = true;
                return;
            }
            getCouponListFirstHttp(null);
        }
    }

    /**
     * Always reloads from page 1 and replaces the adapter's data instead of adding to it.
     */
    void getCouponListFirstHttp(final ActiveProgressComponent component) {
        mPage = 1;
        HttpUtil.request(Api.getCouponList(mPage, mManagerType, mStatus), new ActiveSubscriber<QueryResponse<QueryResult<CouponItem>>>(component) {
            @Override
            protected void _onNext(final QueryResponse<QueryResult<CouponItem>> response) {
                if (isDetached()) return;
                QueryResult<CouponItem> data = response.getData();
                // If the response is empty, the empty state is shown, load-more is turned off and
                // the adapter is cleared, so an earlier list does not stay on screen after a
                // refresh.
                if (data == null || data.list == null || data.list.size() == 0) {
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                    mAdapter.setDataSource(null);
                } else {
                    // When no progress component is passed (the bus and onStart refreshes),
                    // forceEnd is called here to take the loading view out of its loading state.
                    if (component == null) {
                        mLoadingView.forceEnd();
                    }
                    mAdapter.setDataSource(data.list);
                    // A page size of 20 is assumed. Fewer than 20 rows means this was the last
                    // page. A full page keeps load-more on and then calls onReachBottom on the
                    // container.
                    if (data.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        mLoadmoreContainer.onReachBottom();
                    }
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) return;
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The page number goes up before the call. For example, if page 3 fails, _onError sets it
        // back to 2, so the next scroll asks for page 3 again.
        mPage++;
        HttpUtil.request(Api.getCouponList(mPage, mManagerType, mStatus), new ActiveSubscriber<QueryResponse<QueryResult<CouponItem>>>(null) {
            @Override
            protected void _onNext(final QueryResponse<QueryResult<CouponItem>> response) {
                if (isDetached()) return;
                QueryResult<CouponItem> data = response.getData();
                if (data != null && data.list != null && data.list.size() > 0) {
                    mAdapter.addAll(data.list);
                    // Exactly 20 rows keeps load-more on. If the next page then comes back empty,
                    // the else branch turns it off.
                    if (data.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                    }
                } else {
                    mLoadmoreContainer.loadMoreFinish(false);
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                // The page is set back before the detached check, so the counter stays right even
                // if the fragment has gone.
                mPage--;
                if (isDetached()) return;
                // Passing true keeps load-more on after a failure, so the same page can be asked
                // for again.
                mLoadmoreContainer.loadMoreFinish(true);
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onDialogCallback(int requestCode, Object... args) {
        if (requestCode == 9) {
            // address picked
            if ((int) args[0] == Activity.RESULT_OK) {
                if (!CheckUtils.isEmpty(mOrderId)) {
                    pickUpOrderCouponHttp((Address) args[1], mOrderId);
                } else {
                    pickUpCouponHttp((Address) args[1], (String) args[2]);
                }
            } else if ((int) args[0] == Activity.RESULT_CANCELED) {
                mOrderId = null;
            }
        } else if (requestCode == 7) {
            // single coupon operation: pick up / send to friend
            CouponItem item = null;
            // If an order is pending, the first row in the list is used. Otherwise the item comes
            // from args[2]. Option 3 (cancel) carries no item.
            if (!CheckUtils.isEmpty(mOrderId)) {
                item = mAdapter.getDataSource().get(0);
            } else {
                if ((int) args[0] != 3) {
                    item = (CouponItem) args[2];
                }
            }
            if ((int) args[0] == 1) {
                showDialog(AddressPickDialog.getInstance(item.id).setCallbackFragment(true));
            } else if ((int) args[0] == 2) {
                // For receiveType 0 the share screen always opens. If the coupon can still be
                // refunded, a tips dialog is also shown, targeted at the item id.
                if (item.receiveType == 0) {
                    if (item.canRefund == 1) {
                        showDialog(TipsDialog.getInstance("礼券是否分享成功？", "盒物温馨提示：礼券确认送出后，将无法发起退款申请。").setTarget(item.id).setCallbackFragment(true));
                    }
                    ShareCouponActivity.open(getContext(), item);
                } else {
                    // For other receive types, the greeting-info request decides which share
                    // screen to open.
                    isSendCouponHttp(item);
                }
            } else if ((int) args[0] == 3) {
                mOrderId = null;
            }
        } else if (requestCode == -1) {
            // batch operation: batch pick up / put into card package
            if ((int) args[0] == 1) {
                showDialog(AddressPickDialog.getInstance(mOrderId).setCallbackFragment(true));
            } else if ((int) args[0] == 2) {
                showDialog(PackagePickDialog.getInstance().setCallbackFragment(true));
            } else if ((int) args[0] == 3) {
                mOrderId = null;
            }
        } else if (requestCode == 10) {
            // card package picked; index 0 creates a new package
            if ((int) args[0] == -1) {
                // Index 0 in the picker list is the entry for making a new package. Any other
                // index is looked up in the list passed as args[2]. For example, index 2 gives the
                // PackageItem at position 2 of that list.
                if ((int) args[1] == 0) {
                    showDialog(NewPackageDialog.getInstance(mOrderId));
                } else {
                    PackageItem packageItem = (PackageItem) ((List) args[2]).get((int) args[1]);
                    addOrderCouponHttp(packageItem.id);
                }
            } else if ((int) args[0] == 0) {
                mOrderId = null;
            }
        } else if (requestCode == 11) {
            // Here args[0] is a boolean. false opens the package list screen, and true only drops
            // the pending order ids.
            if (!(boolean) args[0]) {
                PackageListActivity.open(getContext());
            } else {
                mOrderId = null;
            }
        } else if (requestCode == 6) {
            // share confirmed, coupon becomes non-refundable
            if ((int) args[0] == -1) {
                // args[1] is the coupon id, sent to the server so that coupon is marked
                // non-refundable.
                unRefundableCouponHttp((String) args[1]);
            }
        }
    }

    /**
     * If the greeting info has an empty id, the edit screen opens first. If it has an id, the
     * coupon goes straight to the share screen. Errors run the base handling and then show the
     * server message in a snackbar.
     */
    void isSendCouponHttp(final CouponItem item) {
        HttpUtil.request(Api.getGreetingInfo4Coupon(item.id), new ActiveSubscriber<Response<CouponGreetingInfo>>(null) {
            @Override
            protected void _onNext(final Response<CouponGreetingInfo> response) {
                if (CheckUtils.isEmpty(response.getData().id)) {
                    ShareCouponEditActivity.open(getContext(), item);
                } else {
                    ShareCouponActivity.open(getContext(), item);
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                super._onError(response);
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * On success a snackbar message is shown. On failure the list's loading view is put into its
     * error state with the server message.
     */
    void unRefundableCouponHttp(String couponId) {
        HttpUtil.request(Api.unRefundableCoupon(couponId), new ActiveSubscriber<Response>(null) {
            @Override
            protected void _onNext(final Response response) {
                if (isDetached()) return;
                SnackbarUtils.show(getActivity(), "礼券不可退款");
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) return;
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    /**
     * Sends the chosen package id with all the pending order ids. While the request runs, a
     * loading dialog shows. On success the pending ids are cleared, "5" is posted on RxBus for
     * other subscribers, and the package list opens.
     */
    void addOrderCouponHttp(String cardPackageId) {
        OrderPackageBody orderPackageBody = new OrderPackageBody();
        orderPackageBody.cardPackageId = cardPackageId;
        orderPackageBody.orderId = mOrderId;
        HttpUtil.request(Api.putInPackage(orderPackageBody), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(final Response response) {
                if (isDetached()) return;
                mOrderId = null;
                RxBus.get().post("5");
                PackageListActivity.open(getContext());
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) return;
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * The order ids go in the top-level orderId field, and orderDesc.orderId stays empty. On
     * success mOrderId is cleared and the order list opens at tab 0.
     */
    void pickUpOrderCouponHttp(Address address, String orderId) {
        OrderCouponBody orderCouponBody = new OrderCouponBody();
        orderCouponBody.orderDesc = new CouponBody.orderDesc();
        orderCouponBody.orderDesc.city = address.city;
        orderCouponBody.orderDesc.district = address.district;
        orderCouponBody.orderDesc.orderId = "";
        orderCouponBody.orderDesc.province = address.province;
        orderCouponBody.orderDesc.receiver = address.custName;
        // There is no space between district and street. For example, province P, city C, district
        // D and address "1 Road" give "P C D1 Road".
        orderCouponBody.orderDesc.receiverAreaName = address.province + " " + address.city + " " + address.district + address.address;
        orderCouponBody.orderDesc.receiverMobile = address.custMobile;
        orderCouponBody.orderDesc.receiverZipCode = "";
        orderCouponBody.orderId = orderId;
        HttpUtil.request(Api.useOrderCoupon(orderCouponBody), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(final Response response) {
                if (isDetached()) return;
                mOrderId = null;
                OrderListActivity.open(getContext(), 0);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) return;
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * Builds the same receiver details as the order pickup, but sends a one-element list holding
     * the single extract id. This path only runs when no order ids are pending, so mOrderId is
     * left as it is.
     */
    void pickUpCouponHttp(Address address, String extractId) {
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
        couponBody.userExtractIdList.add(extractId);
        HttpUtil.request(Api.useCoupon(couponBody), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(final Response response) {
                if (isDetached()) return;
                OrderListActivity.open(getContext(), 0);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) return;
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * Binds each CouponItem to a card and handles taps on its pickup, send and content views. The
     * holder is stored as the tag of each clickable view, and the item as the tag of the root
     * view, so onClick can find the row's data.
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
        public ViewHolder createViewHolder(View view, int itemType) {
            ViewHolder holder = new ViewHolder(view, itemType);
            holder.setOnClickListener(R.id.tv_userself, this);
            holder.setOnClickListener(R.id.tv_send, this);
            holder.setOnClickListener(R.id.layout_content, this);
            return holder;
        }

        @Override
        public boolean isDeclareItemType(CouponItem o) {
            return true;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, CouponItem data) {
            PicassoUtils.showImage(data.picPath, (ImageView) holder.getView(R.id.iv_avatar_product));
            holder.setText(R.id.tv_product_title, data.goodsName);
            ((EmptyHideTextView) holder.getView(R.id.tv_spec)).setText4Invisible(data.getSpec());
            holder.setText(R.id.tv_effective_time, "有效日期: " + JodaFormatUtils.formatDate(new DateTime(data.userExprire), "yyyy-MM-dd HH:mm:ss"));
            // activityStatus 1 shows a fixed label and the activity marker and hides both action
            // buttons. activityStatus 0 shows the gift code and then works out the buttons from
            // status and isShare.
            if (data.activityStatus == 1) {
                holder.setText(R.id.tv_card_code, "【盒物技术部的卡包】");
                holder.setVisible(R.id.tv_activity, true);
                holder.setVisible(R.id.tv_userself, false);
                holder.setVisible(R.id.tv_send, false);
            }else if (data.activityStatus == 0) {
                holder.setVisible(R.id.tv_activity, false);
                holder.setText(R.id.tv_card_code, "礼券码：" + TempUtils.giftCode(data.extractId));
                holder.setVisible(R.id.iv_express, false);
                // The send button shows only for status "0". Its label, colour and border depend
                // on receiveType, the same as the type badge further down.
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
                // Pickup is offered when isShare is "0" or "1" and status is "0" or "1". For
                // example, isShare "1" with status "0" shows pickup, and isShare "2" hides it.
                if ((data.isShare.equals("0") || data.isShare.equals("1")) && (data.status.equals("0") || data.status.equals("1"))) {
                    holder.setVisible(R.id.tv_userself, true);
                    holder.setText(R.id.tv_userself, "提货");
                } else {
                    holder.setVisible(R.id.tv_userself, false);
                }
            }

            // This runs after the activityStatus block, so for activityStatus 0 it can show again
            // the express icon that was hidden above.
            if (data.isTransportUpgraded()) {
                holder.setVisible(R.id.iv_express, true);
                PicassoUtils.showImage(data.freeShippingIcon, (ImageView) holder.getView(R.id.iv_express));
            } else {
                holder.setVisible(R.id.iv_express, false);
            }

            if (data.receiveType == 0) {
                holder.setText(R.id.tv_type, "购");
                holder.setTextColor(R.id.tv_type, ResourceUtils.getColor(R.color.yellow_FF8600));
                holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_yellow_border_radius4);
            } else {
                holder.setText(R.id.tv_type, "领");
                holder.setTextColor(R.id.tv_type, ResourceUtils.getColor(R.color.blue_008CFF));
                holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_blue_border_radius4);
            }
            // For status "0", isShare "1" or "0" sets the label. The chain below runs afterwards
            // and can overwrite it.
            if (data.status.equals("0")) {
                if (data.isShare.equals("1")) {
                    holder.setText(R.id.tv_credit_status, "赠送中");
                } else if (data.isShare.equals("0")) {
                    holder.setText(R.id.tv_credit_status, "未赠送");
                }
            }
            // isShare "2" is checked before any status, so a claimed coupon shows as claimed and
            // has its send button hidden, whatever its status.
            if (data.isShare.equals("2")) {
                holder.setText(R.id.tv_credit_status, "被领取");
                holder.setVisible(R.id.tv_send, false);
            } else if (data.status.equals("4")) {
                holder.setText(R.id.tv_credit_status, "已退款");
            } else if (data.status.equals("2")) {
                holder.setText(R.id.tv_credit_status, "已自用");
            } else if(data.status.equals("5")){
                holder.setText(R.id.tv_credit_status, "正在退款中");
            }else if (data.status.equals("3")) {
                holder.setText(R.id.tv_credit_status, "已逾期，无法使用");
            } else if (data.status.equals("1")&&data.activityStatus==0) {
                holder.setVisible(R.id.tv_userself, true);
                holder.setText(R.id.tv_userself, "提货");
            }
            // The holder is stored in each clickable view's tag, and the item in the root view's
            // tag, which onClick relies on.
            holder.setTag(R.id.layout_content, holder);
            holder.setTag(R.id.tv_send, holder);
            holder.setTag(R.id.tv_userself, holder);
            holder.getView().setTag(data);
        }

        @Override
        public Class<CouponItem> getDataClass() {
            return CouponItem.class;
        }

        @Override
        public void onClick(View v) {
            // Goes from the tapped view to its tagged holder, then to the root view's tag, to get
            // this row's CouponItem.
            CouponItem data = (CouponItem) ((ViewHolder) v.getTag()).getView().getTag();
            switch (v.getId()) {
                case R.id.tv_userself:
                    // Pickup opens the address picker with the coupon id. The choice comes back
                    // through onDialogCallback.
                    showDialog(AddressPickDialog.getInstance(data.id).setCallbackFragment(true));
                    break;
                case R.id.tv_send:
                    // The item goes with the single-coupon operation dialog.
                    showDialog(ItemOperationDialog.getInstance("输入地址", "发送给好友", data).setCallbackFragment(true));
                    break;
                case R.id.layout_content:
                    // Tapping the card body opens the coupon's detail screen.
                    CouponDetailActivity.open(getActivity(), data.id);
                    break;
            }
        }
    }
}
