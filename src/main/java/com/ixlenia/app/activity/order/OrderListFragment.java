/*
 * Shows one tab of the user's orders, filtered by a status value fixed at creation, as a paged
 * list of order groups with per-status action buttons. initView registers for bus events, wires
 * the adapter into the load-more container and starts the first-page request; onLoadMore appends
 * later pages, and an event "7" or a pending flag restarts from page one. Action buttons either
 * open another screen or show a dialog, and the dialog's answer returns through onDialogCallback
 * to one of the cancel, delete, address-change or confirm-receipt requests. mPage and mAdapter are
 * shared between the first-page and load-more paths.
 */
package com.ixlenia.app.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.activity.mine.coupon.CouponDetailListActivity;
import com.ixlenia.app.activity.order.model.OrderAddressBody;
import com.ixlenia.app.activity.order.model.OrderGroup;
import com.ixlenia.app.activity.order.model.OrderItem;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.dialog.AddressPickDialog;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.SingleItemPickDialog;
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
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.utils.IntWrap;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.IconTextView;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.RecyclerList;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends HwFragment implements LoadMoreEventListener, HwDialog.OnDialogCallback {
    /**
     * Order status filter sent with every list request, read from the arguments bundle.
     */
    int mStatus;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container) LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.loading_view) LoadingView mLoadingView;
    /**
     * Last page requested; reset to 1 by a full reload and advanced by load-more.
     */
    int mPage;
    SingleAdapter<OrderGroup> mAdapter;
    /**
     * Set when a refresh event arrives while detached, so the reload runs on the next onStart
     * instead.
     */
    boolean isNeedRefresh;

    /**
     * The status is stored under "int-status", the same key initArguments reads back, so it
     * survives fragment re-creation with the arguments.
     */
    public static OrderListFragment getInstance(int status) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("int-status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle, Bundle savedInstanceState) {
        super.initArguments(bundle, savedInstanceState);
        mStatus = bundle.getInt("int-status");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Registration is undone in onDestroy; without the pair the bus would keep delivering
        // events to a dead fragment.
        RxBus.get().register(this);

        // One layout item renders every OrderGroup, and the list starts empty until the first
        // response fills it.
        mAdapter = new SingleAdapter<OrderGroup>(getContext(), null).append(new OrderItemLayout());

        // A blank header view of 10dp adds spacing above the first order card.
        View headerView = new View(getActivity());
        headerView.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10));
        mAdapter.addHeaderView(headerView);

        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        // Only the first load passes the loading view as progress component; later reloads pass
        // null and end the loading view themselves.
        getOrderFirstHttp(mLoadingView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before reloading so one missed event causes exactly one refresh.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            getOrderFirstHttp(null);
        }
    }

    /**
     * Reloads page one on the "7" event; while detached the views cannot be updated, so the reload
     * is deferred to onStart.
     */
    @Subscribe
    public void receiveEventBus(String action) {
        if (action.equals("7")) {
            if (isDetached()) {
                isNeedRefresh = true;
            } else {
                getOrderFirstHttp(null);
            }
        }

    }

    /**
     * Reloads from page one and replaces the adapter contents; component is the progress UI shown
     * during the request, or null for a silent refresh.
     */
    void getOrderFirstHttp(ActiveProgressComponent component) {
        mPage = 1;
        HttpUtil.request(Api.getOrderList(mPage, mStatus), new ActiveSubscriber<QueryResponse<QueryResult<OrderGroup>>>(component) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<OrderGroup>> response) {
                if (isDetached()) {
                    return;
                }
                final QueryResult<OrderGroup> data = response.getData();
                // Null data, a null list and an empty list are all shown as the empty state, with
                // load-more disabled and old rows cleared.
                if (data == null || data.list == null || data.list.size() == 0) {
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                    mAdapter.setDataSource(null);
                } else {
                    // With no progress component the loading view was not driven by the request,
                    // so it is ended here explicitly.
                    if (component == null) {
                        mLoadingView.forceEnd();
                    }
                    mAdapter.setDataSource(data.list);
                    // 20 is the page size: a full page of 20 means more may exist, while 13 rows
                    // means this was the last page.
                    if (data.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        // After a full first page the container is told it has reached the bottom,
                        // which lets the next page start loading without waiting for a scroll.
                        mLoadmoreContainer.onReachBottom();
                    }
                }

            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) {
                    return;
                }
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    /**
     * Requests the next page by pre-incrementing mPage and appends the result; the same 20-row
     * rule decides whether more pages remain.
     */
    @Override
    public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
        HttpUtil.request(Api.getOrderList(++mPage, mStatus), new ActiveSubscriber<QueryResponse<QueryResult<OrderGroup>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<OrderGroup>> response) {
                if (isDetached()) {
                    return;
                }
                final QueryResult<OrderGroup> data = response.getData();
                if (data == null || data.list == null || data.list.size() <= 0) {
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mAdapter.addAll(data.list);
                    if (data.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                    }
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) {
                    return;
                }
                // Undo the increment so a retry asks for the same page: a failed request for page
                // 3 leaves mPage at 2, and the next attempt requests 3 again.
                mPage--;
                // true keeps load-more enabled so the user can retry.
                mLoadmoreContainer.loadMoreFinish(true);
            }
        }, mLifecycleSubject);
    }

    /**
     * Routes dialog results by request code; in every branch args[0] is the dialog result or
     * picked item, and the order id arrives as a later argument.
     */
    @Override
    public void onDialogCallback(int requestCode, Object... args) {
        if (requestCode == 12) {
            SingleItemPickDialog.StringWrap wrap = (SingleItemPickDialog.StringWrap) args[0];
            cancelOrderHttp((String) args[1], wrap.content);
        } else if (requestCode == 6) {
            // -1 is the value of Activity.RESULT_OK, so the delete runs only on a positive answer.
            if (-1 ==(int) args[0]) {
                deleteOrderHttp((String) args[1]);
            }
        } else if (requestCode == 9) {
            if ((int) args[0] == Activity.RESULT_OK) {
                Address address = (Address) args[1];
                // Here the picked address comes in args[1] and the order id in args[2], unlike the
                // other branches.
                changeOrderAddressHttp((String) args[2], address);
            }
        } else if (requestCode == -1) { //确认收货
            if (-1 ==(int) args[0]) {
                confirmReceiveOrderHttp((String) args[1]);
            }
        }
    }

    /**
     * Sends the chosen cancellation reason under a non-cancelable loading dialog; on success it
     * only shows a toast and does not reload the list.
     */
    void cancelOrderHttp(String orderId, String reason) {
        HttpUtil.request(Api.cancelOrder(orderId, reason), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response response) {
                TempUtils.show("取消成功");
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) {
                    return;
                }
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * After a successful delete the list is reloaded from page one so the removed order
     * disappears.
     */
    void deleteOrderHttp(String orderId) {
        HttpUtil.request(Api.deleteOrder(orderId), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response response) {
                if (isDetached()) {
                    return;
                }
                TempUtils.show("删除成功");
                getOrderFirstHttp(null);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) {
                    return;
                }
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * Copies the picked address into the request body; receiverAreaName joins province, city,
     * district, street and detail address into one trimmed line.
     */
    void changeOrderAddressHttp(String orderId, Address address) {
        OrderAddressBody body = new OrderAddressBody();
        body.province = address.province;
        body.city = address.city;
        body.district = address.district;
        body.receiver = address.custName;
        body.receiverMobile = address.custMobile;
        body.receiverAreaName = TempUtils.appendTextTrim(address.province, address.city, address.district, address.street, address.address);
        body.orderId = orderId;
        HttpUtil.request(Api.changeOrderAddress(body), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response response) {
                if (isDetached()) {
                    return;
                }
                SnackbarUtils.show(getActivity(), "地址修改成功");
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) {
                    return;
                }
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * On success the host activity's ViewPager is switched to the page at index 4 rather than
     * reloading this list.
     */
    void confirmReceiveOrderHttp(String orderId) {
        HttpUtil.request(Api.confirmReceiveOrder(orderId), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response response) {
                ((ViewPager) getActivity().findViewById(R.id.view_pager)).setCurrentItem(4);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached()) {
                    return;
                }
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * Binds one order card and also acts as the listener for the nested RecyclerList, which fills
     * the card's product rows from orderItemList.
     */
    class OrderItemLayout extends AbstractLayoutItem<OrderGroup, ViewHolder> implements RecyclerList.RecyclerListener<OrderItem> {
        RecyclerList<OrderItem> mRecyclerList;

        public OrderItemLayout() {
            // One RecyclerList instance is shared by every card; dynamicFill reuses it for each
            // bound group.
            mRecyclerList = new RecyclerList<>(R.layout.item_order_child);
            mRecyclerList.setRecyclerListener(this);
        }

        @Override
        public Class<OrderGroup> getDataClass() {
            return OrderGroup.class;
        }

        /**
         * A single item type, 0, and isDeclareItemType returning true mean this layout handles
         * every OrderGroup in the adapter.
         */
        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_order_group;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int itemType) {
            ViewHolder viewHolder = new ViewHolder(itemView, itemType);
            // Listeners are attached once per view holder; the order they act on is found through
            // view tags set in bindItemData2ViewHolder.
            viewHolder.setOnClickListener(R.id.tv_gray_label0, labelOnclick);
            viewHolder.setOnClickListener(R.id.tv_gray_label1, labelOnclick);
            viewHolder.setOnClickListener(R.id.tv_yellow_label0, labelOnclick);
            viewHolder.getView(R.id.layout_order).setOnClickListener(itemClick);
            viewHolder.getView(R.id.iv_store).setOnClickListener(itemClick);
            viewHolder.getView(R.id.iconview_store_name).setOnClickListener(itemClick);
            return viewHolder;
        }

        @Override
        public View onCreatedItemView(ViewGroup itemContainer, View itemView) {
            return itemView;
        }

        @Override
        public boolean isDeclareItemType(OrderGroup item) {
            return true;
        }

        /**
         * Shared quantity counter passed as the payload to dynamicFill; onFillData2ItemView adds
         * each product's num to it.
         */
        IntWrap mCounter = new IntWrap();
        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, OrderGroup item) {
            PicassoUtils.showImage(item.storeLogo, viewHolder.getView(R.id.iv_store));
            ((IconTextView)viewHolder.getView(R.id.iconview_store_name)).setText(item.storeName);
            viewHolder.setText(R.id.tv_status, item.getStatusStr());
            // Cleared before each fill so the total covers only this group: rows with num 2 and 3
            // give count 5, which goes to getLocalPriceLabel.
            mCounter.clear();
            mRecyclerList.dynamicFill(viewHolder.getView(R.id.layout_order_container), item.orderItemList, mCounter);
            viewHolder.setText(R.id.tv_total_price, item.getLocalPriceLabel(mCounter.count));
            EmptyHideTextView tvLabel0 = viewHolder.getView(R.id.tv_gray_label0);
            EmptyHideTextView tvLabel1 = viewHolder.getView(R.id.tv_gray_label1);
            EmptyHideTextView tvYellowLabel0 = viewHolder.getView(R.id.tv_yellow_label0);
            // Holders are reused, so all three buttons are first cleared and hidden; otherwise a
            // label from a previously bound order could stay visible.
            tvLabel0.setText4Gone(null);   // 初始化
            tvLabel1.setText4Gone(null);
            tvYellowLabel0.setText4Gone(null);
            // Each button carries its OrderGroup as tag so the shared labelOnclick listener knows
            // which order was tapped.
            tvLabel0.setTag(item);
            tvLabel1.setTag(item);
            tvYellowLabel0.setTag(item);
            // The buttons shown depend on item.status; status 5 shows a button only when orderType
            // is 2, and statuses without a case show none.
            switch (item.status) {
                case 1:
                    tvLabel0.setText4Gone("取消订单");
                    tvYellowLabel0.setText4Gone("付款");
                    break;
                case 2:
                    tvLabel1.setText4Gone("修改地址");
                    break;
                case 3:
                    tvLabel0.setText4Gone("查看物流");
                    tvLabel1.setText4Gone("确认收货");
                    break;
                case 5:
                    if (item.orderType == 2) {
                        tvLabel0.setText4Gone("查看券详情");
                    }
                    break;
                case 6:
                    tvLabel0.setText4Gone("删除订单");
                    break;
            }
            // Tags for the item-level click targets, read back by itemClick.
            viewHolder.setTag(R.id.iv_store, item);
            viewHolder.setTag(R.id.iconview_store_name, item);
            viewHolder.setTag(R.id.layout_order, item);
        }

        @Override
        public void onFillData2ItemView(int position, ViewHolder viewHolder, OrderItem item, Object... payloads) {
            // Called by RecyclerList for each product row of the current group, with payloads[0]
            // being the counter passed to dynamicFill.
            PicassoUtils.showImage(item.picPath, (ImageView) viewHolder.getView(R.id.iv_pic));
            viewHolder.setText(R.id.tv_title, item.goodsName);
            ((EmptyHideTextView) viewHolder.getView(R.id.tv_spec)).setText4Invisible(item.getSpec());
            viewHolder.setText(R.id.tv_price, String.valueOf(item.price));
            viewHolder.setText(R.id.tv_num, " x " + item.num);
            ((IntWrap) payloads[0]).addCount(item.num);
        }


        /**
         * Chooses the action by the button's visible text, so these strings must match exactly the
         * labels set in bindItemData2ViewHolder.
         */
        View.OnClickListener labelOnclick = (view) -> {
            OrderGroup item = (OrderGroup) view.getTag();
            String label = ((TextView)view).getText().toString();
            switch (label) {
                case "联系商家":
                    ConversationActivity.open4Private(getActivity(), item.imUserId, item.storeName);
                    break;
                case "付款":
                    OrderPaymentActivity.open(getActivity(), item.orderId);
                    break;
                case "修改地址":
                    // The address picker reports back through onDialogCallback because it is
                    // flagged to call back to this fragment.
                    showDialog(AddressPickDialog.getInstance(item.orderId).setCallbackFragment(true));
                    break;
                case "查看物流":
                    TransportInfoActivity.open(getContext(), item.orderId);
                    break;
                case "取消订单":
                    List<SingleItemPickDialog.StringWrap> dataSource = new ArrayList<>();
                    dataSource.add(new SingleItemPickDialog.StringWrap("不想要了"));
                    dataSource.add(new SingleItemPickDialog.StringWrap("商品信息填写错误"));
                    dataSource.add(new SingleItemPickDialog.StringWrap("地址信息填写错误"));
                    dataSource.add(new SingleItemPickDialog.StringWrap("商品降价"));
                    dataSource.add(new SingleItemPickDialog.StringWrap("其他"));
                    // The order id is attached as the dialog target so it returns to
                    // onDialogCallback together with the chosen reason.
                    showDialog(SingleItemPickDialog.getInstance("取消订单原因", dataSource).setTarget(item.orderId).setCallbackFragment(true));
                    break;
                case "查看券详情":
                    CouponDetailListActivity.open(getContext(), item.orderId);
                    break;
                case "确认收货":
                    TipsDialog tipsDialog = TipsDialog.getInstance("提示", "确认已收到商品？");
                    // setAction(-1) makes the callback arrive in the confirm-receipt branch of
                    // onDialogCallback.
                    tipsDialog.setTarget(item.orderId).setAction(-1).setCallbackFragment(true);
                    showDialog(tipsDialog);

                    break;
                case "删除订单":
                    tipsDialog = TipsDialog.getInstance("提示", "确定要删除该订单？");
                    // No action is set here; the callback is expected in the delete branch of
                    // onDialogCallback.
                    tipsDialog.setTarget(item.orderId).setCallbackFragment(true);
                    showDialog(tipsDialog);
                    break;
            }
        };

        /**
         * The card body opens the order details, while the store logo and store name both open the
         * store page.
         */
        View.OnClickListener itemClick = view ->{
            OrderGroup data = (OrderGroup) view.getTag();
            switch (view.getId()) {
                case R.id.layout_order:
                    OrderDetailActivity.open(getContext(), data.orderId);
                    break;
                case R.id.iconview_store_name:
                case R.id.iv_store:
                    StoreActivity.open(getContext(), data.storeId);
                    break;
            }
        };

    }
}
