/*
 * Lists the user's coupons with per-row and select-all checkboxes, and sends the selected ones
 * either into a card package or to delivery at a chosen address. The first page loads on setup and
 * again whenever an RxBus "6" event arrives, and the load-more container appends further pages to
 * the same adapter, with a page shorter than 20 marking the end. Each CouponItem's local_ischecked
 * flag is the selection state: the select-all listener and the row click handler both write it and
 * keep the count in the select-all label in step. Button clicks open a pick dialog whose result
 * comes back through onDialogCallback, which starts the matching request; on success the selection
 * is reset and a package or order list screen opens.
 */
package com.ixlenia.app.activity.mine.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.activity.mine.cardpackage.NewPackageDialog;
import com.ixlenia.app.activity.mine.cardpackage.PackageListActivity;
import com.ixlenia.app.activity.mine.cardpackage.PackagePickDialog;
import com.ixlenia.app.activity.mine.cardpackage.model.CreatePackageBody;
import com.ixlenia.app.activity.mine.cardpackage.model.PackageItem;
import com.ixlenia.app.activity.mine.coupon.model.CouponBody;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.activity.order.OrderListActivity;
import com.ixlenia.app.dialog.AddressPickDialog;
import com.ixlenia.app.dialog.HwDialog;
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
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Implements the load-more, checkbox and dialog callbacks itself, so the container, mCheckboxAll
 * and the pick dialogs all call back into this one instance.
 */
public class CouponManageFragment extends HwFragment implements LoadMoreEventListener, CompoundButton.OnCheckedChangeListener, HwDialog.OnDialogCallback {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.checkbox_all)
    CheckBox mCheckboxAll;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_receive_goods)
    TextView mTvReceiveGoods;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;

    /**
     * Its data source is the list of loaded coupons; every selection scan walks this list, so rows
     * not loaded yet are never counted or sent.
     */
    SingleAdapter<CouponItem> mAdapter;
    /**
     * Last page requested, starting at 1; onLoadMore increments it before the request and rolls it
     * back on failure.
     */
    private int mPage;
    /**
     * Set when a refresh event arrives while the fragment is detached, and consumed in onStart to
     * reload once.
     */
    boolean isNeedRefresh;

    @Override
    public void onDestroy() {
        // Registration happens in initView; unregistering here stops RxBus from delivering events
        // to this fragment after it is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        RxBus.get().register(this);

        // A single row layout handles every coupon; the adapter starts with no data and is filled
        // by the first request.
        mAdapter = new SingleAdapter<CouponItem>(getContext(), null)
                .append(new CreditManagerItemLayout());

        // The empty 10dp header only adds spacing above the first row; it is not in the data
        // source, so selection counts ignore it.
        View hoverView = new View(getActivity());
        hoverView.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10f));
        mAdapter.addHeaderView(hoverView);

        // The container gets the same adapter that the RecyclerView shows, so pages it loads
        // through onLoadMore appear in the list.
        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
        // The label starts at zero selected; every later change rewrites the count inside the
        // parentheses.
        mCheckboxAll.setText("全选（0）");
        mCheckboxAll.setOnCheckedChangeListener(this);
        // 拦截底部栏的点击
        mLayoutBottom.setOnClickListener(v -> {

        });

        // The first load passes the loading view as its progress component; later refreshes pass
        // null and handle the loading view themselves.
        getCouponListHttp(mLoadingView);
    }

    @Subscribe
    public void receiveEventBus(String tag) {
        // Only the "6" tag triggers a reload; other strings on the bus, such as the "5" this
        // fragment posts itself, are ignored here.
        if (tag.equals("6")) {
            if (isDetached()) {
                isNeedRefresh = true;
                return;
            }
            getCouponListHttp(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before reloading, so one deferred event causes one reload.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            getCouponListHttp(null);
        }
    }

    void getCouponListHttp(ActiveProgressComponent progressView) {
        // A refresh always restarts paging, so the next onLoadMore asks for page 2.
        mPage = 1;
        HttpUtil.request(Api.getCouponList(1, 1, "0"), new ActiveSubscriber<QueryResponse<QueryResult<CouponItem>>>(progressView) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<CouponItem>> response) {
                if (isDetached())
                    return;
                QueryResult<CouponItem> result = response.getData();
                if (result != null && result.list != null && result.list.size() != 0) {
                    // For refreshes started without a progress component, the loading view is
                    // ended here directly.
                    if (progressView == null) {
                        mLoadingView.forceEnd();
                    }

                    // Pre-marking carries a checked select-all over to the new rows, but the reset
                    // below unchecks the box and its listener then clears every flag, so the
                    // refreshed list ends with nothing selected.
                    if (mCheckboxAll.isChecked()) {
                        for (int i = 0; i < result.list.size(); i++) {
                            result.list.get(i).setLocal_ischecked(true);
                        }
                    }
                    mAdapter.setDataSource(result.list);
                    // Fewer than 20 rows marks the last page; for example 7 rows give
                    // loadMoreFinish(false), while 20 rows keep paging on.
                    if (result.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        mLoadmoreContainer.onReachBottom();
                    }
                } else {
                    // An empty or missing list shows the empty state, stops paging and clears the
                    // rows, so no stale selection can be sent.
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                    mAdapter.setDataSource(null);
                }
                // total comes from the response, so it can exceed the rows loaded so far; with a
                // null result the old label stays.
                if (result != null) {
                    mTvTotal.setText("共" + result.total + "张");
                }

                //这里根据数据源的数量来判定全选的数量
                if (mCheckboxAll.isChecked()) {
                    // Unchecking fires onCheckedChanged(false), which clears every row flag and
                    // redraws; the text is then set again here.
                    mCheckboxAll.setChecked(false);
                    mCheckboxAll.setText("全选（0）");
                } else {
                    mCheckboxAll.setText("全选（0）");
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached())
                    return;
                // A failed refresh shows the response's message on the loading view and leaves the
                // current rows as they are.
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        // Pre-incrementing moves to the next page before the request; right after a refresh mPage
        // is 1, so this asks for page 2.
        HttpUtil.request(Api.getCouponList(++mPage, 1, "0"), new ActiveSubscriber<QueryResponse<QueryResult<CouponItem>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<CouponItem>> response) {
                if (isDetached())
                    return;
                QueryResult<CouponItem> result = response.getData();
                if (result != null && result.list != null && result.list.size() > 0) {

                    // While select-all stays checked, appended rows join the selection and the
                    // label counts every loaded row; for example 20 rows plus a page of 5 gives
                    // 全选（25）.
                    if (mCheckboxAll.isChecked()) {
                        for (int i = 0; i < result.list.size(); i++) {
                            result.list.get(i).setLocal_ischecked(true);
                        }
                    }

                    mAdapter.addAll(result.list);

                    if (mCheckboxAll.isChecked()) {
                        mCheckboxAll.setText("全选（" + mAdapter.getDataSource().size() + "）");
                    }

                    if (result.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                    }
                } else {
                    // An empty or missing page ends paging without changing the rows.
                    mLoadmoreContainer.loadMoreFinish(false);
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                // The page is rolled back before the detach check, so a retry asks for the same
                // page whether or not the fragment is still attached.
                mPage--;
                if (isDetached())
                    return;
                // Reporting more data after a failure lets the container request the same page
                // again.
                mLoadmoreContainer.loadMoreFinish(true);
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    @OnClick({R.id.tv_add_card_bag, R.id.tv_receive_goods})
    public void onClick(View view) {
        // The ids are collected here only to require at least one selection; the dialog result
        // handlers gather them again when they send a request.
        List<String> cardIds = new ArrayList<>();
        for (CouponItem item : mAdapter.getDataSource()) {
            if (item.local_ischecked) {
                cardIds.add(item.id);
            }
        }

        // With nothing selected, a snackbar says no coupon is chosen and no dialog opens.
        if (cardIds.size() == 0) {
            SnackbarUtils.show(getActivity(), "您还未选择卡劵");
            return;
        }

        switch (view.getId()) {
            case R.id.tv_add_card_bag:
                // Both pick dialogs report their choice back through onDialogCallback on this
                // fragment.
                showDialog(PackagePickDialog.getInstance()
                        .setCallbackFragment(true));
                break;
            case R.id.tv_receive_goods:
                showDialog(AddressPickDialog.getInstance()
                        .setCallbackFragment(true));
                break;
        }
    }

    //全选
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every row takes the new state, so the count is either the full row count or 0; for
        // example 12 loaded rows give 全选（12）. The row click handler detaches this listener while
        // it syncs the box, so row taps never reach here.
        int checkedCount = 0;
        for (CouponItem item : mAdapter.getDataSource()) {
            item.setLocal_ischecked(isChecked);
            if (isChecked)
                checkedCount += 1;
        }
        mCheckboxAll.setText("全选（" + checkedCount + "）");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDialogCallback(int requestCode, Object... args) {
        // The argument layout depends on the request code. For 9 it is (result code, Address),
        // for 10 it is (button, position, package list), and for 11 it is a single boolean.
        if (requestCode == 9) {
            // Only RESULT_OK with an address starts delivery; any other result leaves the
            // selection as it is.
            int which = (int) args[0];
            //配送商品
            if (which == Activity.RESULT_OK) {
                pickUpCouponHttp((Address) args[1]);
            }
        } else if (requestCode == 11) {
            // A false result resets select-all and opens the package list; a true result does
            // nothing here.
            boolean result = (boolean) args[0];
            if (!result) {
                if (mCheckboxAll.isChecked()) {
                    mCheckboxAll.setChecked(false);
                    mCheckboxAll.setText("全选（0）");
                } else {
                    mCheckboxAll.setText("全选（0）");
                }

                PackageListActivity.open(getContext());
            }
        } else if (requestCode == 10) {
            int which = (int) args[0];
            if (which == Dialog.BUTTON_POSITIVE) {
                int pos = (int) args[1];
                // Position 0 creates a new package from the selected ids. Any other position is
                // looked up in the supplied list as is, so the entry at index 0 is never added to
                // directly.
                if (pos == 0) {
                    List<String> cardIds = new ArrayList<>();
                    for (CouponItem item : mAdapter.getDataSource()) {
                        if (item.local_ischecked) {
                            cardIds.add(item.id);
                        }
                    }
                    showDialog(NewPackageDialog.getInstance(cardIds));
                } else {
                    List<PackageItem> packageItemList = (List<PackageItem>) args[2];
                    PackageItem packageItem = packageItemList.get(pos);
                    addCardBagHttp(packageItem.id);
                }
            }
        }

    }


    //添加卡包
    void addCardBagHttp(String id) {
        // The ids are read from the flags at request time, so they match the rows still selected
        // when the dialog returned.
        List<String> cardIds = new ArrayList<>();
        for (CouponItem item : mAdapter.getDataSource()) {
            if (item.local_ischecked) {
                cardIds.add(item.id);
            }
        }

        CreatePackageBody body = new CreatePackageBody();
        body.cardPackageId = id;
        body.userExtractIds = cardIds;
        HttpUtil.request(Api.addCoupons2CardPackage(body),
                new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
                    @Override
                    protected void _onNext(Response response) {
                        if (isDetached())
                            return;

                        // Posts "5" so other RxBus subscribers can react; this fragment itself
                        // only reloads on "6".
                        RxBus.get().post("5");
                        // After a successful add, the selection label is reset to zero before the
                        // package list opens.
                        if (mCheckboxAll.isChecked()) {
                            mCheckboxAll.setChecked(false);
                            mCheckboxAll.setText("全选（0）");
                        } else {
                            mCheckboxAll.setText("全选（0）");
                        }

                        PackageListActivity.open(getContext());
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        if (isDetached())
                            return;
                        SnackbarUtils.show(getActivity(), response.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }


    //领取卡劵
    void pickUpCouponHttp(Address address) {
        List<String> userExtractIdList = new ArrayList<>();
        for (CouponItem item : mAdapter.getDataSource()) {
            if (item.local_ischecked) {
                userExtractIdList.add(item.id);
            }
        }

        // The delivery order is built from the picked address; orderId and receiverZipCode are
        // sent empty.
        CouponBody body = new CouponBody();
        body.orderDesc = new CouponBody.orderDesc();
        body.orderDesc.city = address.city;
        body.orderDesc.district = address.district;
        body.orderDesc.orderId = "";
        body.orderDesc.province = address.province;
        body.orderDesc.receiver = address.custName;
        // Province, city and district are separated by spaces, but the street address follows the
        // district directly; for example "P", "C", "D" and "12 Road" give "P C D12 Road".
        body.orderDesc.receiverAreaName = address.province + " " + address.city + " " + address.district + address.address;
        body.orderDesc.receiverMobile = address.custMobile;
        body.orderDesc.receiverZipCode = "";
        body.userExtractIdList = userExtractIdList;
        HttpUtil.request(Api.useCoupon(body),
                new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
                    @Override
                    protected void _onNext(Response response) {
                        if (isDetached())
                            return;

                        // After a successful delivery request, the selection label is reset to
                        // zero and the order list opens with 0.
                        if (mCheckboxAll.isChecked()) {
                            mCheckboxAll.setChecked(false);
                            mCheckboxAll.setText("全选（0）");
                        } else {
                            mCheckboxAll.setText("全选（0）");
                        }
                        OrderListActivity.open(getContext(), 0);
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        if (isDetached())
                            return;
                        SnackbarUtils.show(getActivity(), response.getErrorMsg());

                    }
                }, mLifecycleSubject);
    }

    /**
     * Row layout for coupons. It has one view type, and the whole row acts as the toggle for its
     * checkbox.
     */
    public class CreditManagerItemLayout extends AbstractLayoutItem<CouponItem, ViewHolder> implements View.OnClickListener {
        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_coupon_card_manager;
        }

        @Override
        public ViewHolder createViewHolder(View view, int itemType) {
            // One listener instance serves every row, so each row carries its current item and
            // holder in tags that are set at bind time.
            ViewHolder holder = new ViewHolder(view, itemType);
            holder.getView().setOnClickListener(this);
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, CouponItem itemData) {
            PicassoUtils.showImage(itemData.picPath, (ImageView) holder.getView(R.id.iv_pic));
            holder.setText(R.id.tv_product_title, itemData.goodsName);
            ((EmptyHideTextView) holder.getView(R.id.tv_spec)).setText4Invisible(itemData.getSpec());
            // userExprire is turned into a Joda DateTime and shown as yyyy-MM-dd HH:mm:ss after
            // the 有效日期 label.
            holder.setText(R.id.tv_effective_time, "有效日期: " + JodaFormatUtils.formatDate(new DateTime(itemData.userExprire), "yyyy-MM-dd HH:mm:ss"));
            CheckBox checkBox = (CheckBox) holder.getView(R.id.credit_checkbox);
            // The checkbox only mirrors local_ischecked, so rebinding a recycled row restores the
            // right state from its item.
            checkBox.setChecked(itemData.local_ischecked);

            // The tags are rewritten on every bind, so a recycled row points at its current item
            // and holder.
            holder.getView().setTag(itemData);
            holder.getView().setTag(R.id.target_key_b, holder);
        }

        // 点击子项checkbox
        @Override
        public void onClick(View view) {
            CouponItem product = (CouponItem) view.getTag();
            ViewHolder holder = (ViewHolder) view.getTag(R.id.target_key_b);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.credit_checkbox);
            // The row's checkbox is toggled first and the item flag copied from it, keeping both
            // in step.
            checkBox.setChecked(!checkBox.isChecked());
            product.setLocal_ischecked(checkBox.isChecked());

            // The select-all listener is removed while syncing, since setChecked would otherwise
            // run onCheckedChanged and overwrite every row's flag.
            mCheckboxAll.setOnCheckedChangeListener(null);
            List<CouponItem> list = mAdapter.getDataSource();
            int checkboxCount = 0;
            for (CouponItem item : list) {
                if (item.local_ischecked)
                    checkboxCount += 1;
            }
            mCheckboxAll.setText("全选（" + checkboxCount + "）");
            // Select-all shows checked only when every loaded row is selected; for example 3 rows
            // with 2 checked give 全选（2） unchecked, and checking the third gives 全选（3） checked.
            mCheckboxAll.setChecked(checkboxCount == list.size());
            mCheckboxAll.setOnCheckedChangeListener(CouponManageFragment.this);
        }


        @Override
        public Class<CouponItem> getDataClass() {
            return CouponItem.class;
        }

        @Override
        public boolean isDeclareItemType(CouponItem item) {
            // Every CouponItem matches, so all rows use the single type 0.
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }
    }


    @Override
    protected int getLayoutId() {
        // The layout must contain every view bound by the ButterKnife annotations above.
        return R.layout.fragment_coupon_manager;
    }
}
