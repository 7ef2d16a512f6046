/*
 * Shows the coupons held in one card package as a paged, checkable list, and sends the checked
 * coupons either to be removed from the package or to be used for delivery to an address picked in
 * a dialog. getCreditCardHttp loads page one and replaces the list, and onLoadMore appends later
 * pages of up to 20 rows. A reload can also come from an RxBus string event, or from onStart when
 * that event arrived while detached. Each coupon's local_ischecked flag is the shared selection
 * state: row clicks and the select-all box both write it, and the select-all label shows how many
 * are set. removeCreditHttp and useCouponHttp read those flags to build their id lists.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.app.Activity;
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
import com.ixlenia.app.activity.mine.cardpackage.model.CreatePackageBody;
import com.ixlenia.app.activity.mine.coupon.model.CouponBody;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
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
 * 卡包管理普通券管理界面
 */
public class PackageCouponsManagerFragment extends HwFragment implements LoadMoreEventListener, CompoundButton.OnCheckedChangeListener, HwDialog.OnDialogCallback {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    /**
     * Holds the coupon rows; the CouponItem objects in it carry the selection flags that the
     * remove and use requests read.
     */
    SingleAdapter<CouponItem> mAdapter;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.checkbox_all)
    CheckBox mCheckboxAll;
    @BindView(R.id.tv_receive_goods)
    TextView mTvReceiveGoods;
    @BindView(R.id.tv_remove_credit)
    TextView mTvRemoveCredit;
    /**
     * Last page requested: a full reload sets it to 1, and onLoadMore advances it.
     */
    private int mPage;
    String mPackageId;
    /**
     * Set when the reload event arrives while the fragment is detached, so that onStart reloads
     * once it is shown again.
     */
    boolean isNeedRefresh;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;

    /**
     * The package id travels under the key "str-packageId", which initArguments reads back, so
     * both places must use the same key.
     */
    public static PackageCouponsManagerFragment getInstance(String packageId) {
        PackageCouponsManagerFragment fragment = new PackageCouponsManagerFragment();
        Bundle args = new Bundle();
        args.putString("str-packageId", packageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);
        mPackageId = arguments.getString("str-packageId");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_coupons_manager;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so the bus stops delivering events to a
        // destroyed fragment.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        RxBus.get().register(this);
        // A single item layout renders every CouponItem, and the adapter has no data until the
        // first request returns.
        mAdapter = new SingleAdapter<CouponItem>(getContext(), null).append(new CardManagerItemLayout());
        View header = new View(getActivity());
        header.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10f));
        mAdapter.addHeaderView(header); // 添加头部高度，让第一个item往下面挪
        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());
        mCheckboxAll.setText("全选（0）");
        mCheckboxAll.setOnCheckedChangeListener(this);
        // The empty click listener makes the bottom bar clickable, so touches on it are consumed
        // there and do not reach the views underneath.
        mLayoutBottom.setOnClickListener(view1 -> {});

        // The first load drives mLoadingView as its progress component. Later reloads pass null
        // and end the loading view directly.
        getCreditCardHttp(mLoadingView);
    }

    /**
     * Reloads only for the string "6" and ignores any other event. While the fragment is detached,
     * the reload is deferred through isNeedRefresh.
     */
    @Subscribe
    public void receiveEventBus(String event) {
        if (event.equals("6")) {
            if (isDetached()) {
                isNeedRefresh = true;
            } else {
                getCreditCardHttp(null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isNeedRefresh) {
            isNeedRefresh = false;
            getCreditCardHttp(null);
        }
    }

    /**
     * Replaces the whole list with page 1. An empty or missing result shows the empty state and
     * turns off load-more.
     */
    void getCreditCardHttp(ActiveProgressComponent loadingView) {
        // A reload always restarts from page 1, so the next onLoadMore asks for page 2.
        mPage = 1;
        HttpUtil.request(Api.getCouponList4Package(mPage, "0", mPackageId, "0"), new ActiveSubscriber<QueryResponse<QueryResult<CouponItem>>>(loadingView) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<CouponItem>> baseResponse) {
                // The fragment may have been detached while the request was in flight, and its
                // views are then left alone.
                if (isDetached()) {
                    return;
                }
                QueryResult<CouponItem> data = baseResponse.getData();
                if (data != null && data.list != null && data.list.size() != 0) {
                    if (null == loadingView) {
                        mLoadingView.forceEnd();
                    }
                    // While select-all is on, the new rows arrive already flagged.
                    if (mCheckboxAll.isChecked()) {
                        for(int i = 0; i < data.list.size(); i++) {
                            data.list.get(i).setLocal_ischecked(true);
                        }
                    }
                    mAdapter.setDataSource(data.list);
                    // The page size here is 20. Fewer than 20 rows marks the last page and turns
                    // off load-more; a full page leaves it on.
                    if (data.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        mLoadmoreContainer.onReachBottom();
                    }
                } else {
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                    mAdapter.setDataSource(null);
                }
                // If the box is on, setChecked(false) fires onCheckedChanged, which clears the
                // flag on every row just loaded, including those flagged above. Either way the
                // label goes back to 0.
                if (mCheckboxAll.isChecked()) {
                    mCheckboxAll.setChecked(false);
                    mCheckboxAll.setText("全选（0）");
                } else {
                    mCheckboxAll.setText("全选（0）");
                }
                if (null == loadingView) {
                    mLoadingView.forceEnd();
                }
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDetached()) {
                    return;
                }
                // A failed reload replaces the list area with the server's error message.
                mLoadingView.setErrorText(errorResponse.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // mPage is incremented before the request. For example, after a reload it is 1, so this
        // asks for page 2.
        HttpUtil.request(Api.getCouponList4Package(++mPage, "0", mPackageId, "0"), new ActiveSubscriber<QueryResponse<QueryResult<CouponItem>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<CouponItem>> baseResponse) {
                if (isDetached()) {
                    return;
                }
                QueryResult<CouponItem> data = baseResponse.getData();
                if (data != null && data.list != null && data.list.size() > 0) {
                    if (mCheckboxAll.isChecked()) {
                        for(int i = 0; i < data.list.size(); i++) {
                            data.list.get(i).setLocal_ischecked(true);
                        }
                    }
                    mAdapter.addAll(data.list);
                    if (mCheckboxAll.isChecked()) {
                        // The label counts old and new rows together, because every row is flagged
                        // while select-all is on. For example, 20 loaded rows plus 5 new ones give
                        // 全选（25）.
                        mCheckboxAll.setText("全选（" + mAdapter.getDataSource().size() + "）");
                    }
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
            protected void _onError(ErrorResponse errorResponse) {
                // Undoes the increment before the detached check, so the next load-more retries
                // the same page.
                mPage--;
                if (isDetached()) {
                    return;
                }
                // Passing true keeps load-more on, so the user can try again.
                mLoadmoreContainer.loadMoreFinish(true);
                SnackbarUtils.show(getActivity(), errorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    @OnClick({R.id.tv_receive_goods, R.id.tv_remove_credit})
    public void onClick(View v) {
        // Remove acts on the checked rows straight away. Receive-goods first opens an address
        // dialog, and useCouponHttp runs only when onDialogCallback receives an Address.
        switch (v.getId()) {
            case R.id.tv_remove_credit:
                removeCreditHttp(mPackageId);
                break;
            case R.id.tv_receive_goods:
                showDialog(AddressPickDialog.getInstance().setCallbackFragment(true));
                break;
        }
    }

    /**
     * Renders one coupon row with a checkbox. A click anywhere on the row toggles that row's
     * selection and recounts the select-all label.
     */
    public class CardManagerItemLayout extends AbstractLayoutItem<CouponItem, ViewHolder> implements View.OnClickListener {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_coupon_card_manager;
        }

        @Override
        public int declareItemType() {
            // This is the only item type, and isDeclareItemType accepts every CouponItem.
            return 0;
        }

        @Override
        public Class<CouponItem> getDataClass() {
            return CouponItem.class;
        }

        @Override
        public boolean isDeclareItemType(CouponItem item) {
            return true;
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewtype) {
            ViewHolder holder = new ViewHolder(view, viewtype);
            // The whole row view takes the click. Its tags, set in bindItemData2ViewHolder, supply
            // the item and the holder to onClick.
            holder.getView().setOnClickListener(this);
            return holder;
        }

        @Override
        public void onClick(View v) {
            CouponItem item = (CouponItem) v.getTag();
            ViewHolder holder = (ViewHolder) v.getTag(R.id.target_key_b);
            CheckBox cb = holder.getView(R.id.credit_checkbox);
            boolean isCheck = cb.isChecked();
            cb.setChecked(!isCheck);
            item.setLocal_ischecked(cb.isChecked());
            // The select-all listener is detached while the box is set, so onCheckedChanged does
            // not overwrite every row's flag with the new box state.
            mCheckboxAll.setOnCheckedChangeListener(null);
            List<CouponItem> dataSource = mAdapter.getDataSource();
            int j = 0;
            for(CouponItem item2 : dataSource) {
                if (item2.local_ischecked) {
                    j ++;
                }
            }
            mCheckboxAll.setText("全选（" + j + "）");
            // The box is on only when every row is flagged. For example, 3 rows with 2 flagged
            // show 全选（2） and leave the box off, and flagging the third turns it on.
            mCheckboxAll.setChecked(j == dataSource.size() ? true : false);
            mCheckboxAll.setOnCheckedChangeListener(PackageCouponsManagerFragment.this);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, CouponItem data) {
            PicassoUtils.showImage(data.picPath, (ImageView) holder.getView(R.id.iv_pic));
            holder.setText(R.id.tv_product_title, data.goodsName);
            EmptyHideTextView specTv = holder.getView(R.id.tv_spec);
            specTv.setText4Invisible(data.getSpec());
            // userExprire is wrapped in a Joda DateTime and shown down to the second.
            holder.setText(R.id.tv_effective_time, "有效日期: " + JodaFormatUtils.formatDate(new DateTime(data.userExprire), "yyyy-MM-dd HH:mm:ss"));
            CheckBox cb = holder.getView(R.id.credit_checkbox);
            // Setting the checkbox from the flag on every bind keeps a recycled row view from
            // showing another row's state.
            cb.setChecked(data.local_ischecked);
            // The data and holder tags are what onClick reads back from the clicked row.
            holder.getView().setTag(data);
            holder.getView().setTag(R.id.target_key_b, holder);
        }

    }

    /**
     * Runs for user taps, and for any setChecked while the listener is attached. It writes the box
     * state into every row, so the count equals the row count when on and 0 when off; for example,
     * 12 rows give 全选（12）. notifyDataSetChanged then rebinds the checkboxes from the flags.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        List<CouponItem> dataSource = mAdapter.getDataSource();
        int j = 0;
        for(CouponItem item : dataSource) {
            item.setLocal_ischecked(isChecked);
            if (isChecked) {
                j ++;
            }
        }
        mCheckboxAll.setText("全选（" + j + "）");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDialogCallback(int requestCode, Object... datas) {

        // Acts only for request code 9 with datas[0] == RESULT_OK. In that case datas[1] must be
        // an Address, or the cast throws.
        if (requestCode == 9 && ((int)datas[0]) == Activity.RESULT_OK) {
            Address addr = (Address) datas[1];
            useCouponHttp(addr);
        }
    }

    /**
     * Collects the ids of flagged rows and sends them with the package id. With none flagged, it
     * shows a message and sends no request.
     */
    void removeCreditHttp(String packageId) {
        List<String> ids = new ArrayList<>();
        for(CouponItem item2 : mAdapter.getDataSource()) {
            if (item2.local_ischecked) {
                ids.add(item2.id);
            }
        }
        if (ids.size() == 0) {
            SnackbarUtils.show(getActivity(), "您还未选择卡劵");
            return;
        }
        CreatePackageBody body = new CreatePackageBody();
        body.cardPackageId = packageId;
        body.userExtractIds = ids;
        HttpUtil.request(Api.removeCouponsFromPackage(body), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response baseResponse) {
                if (isDetached()) {
                    return;
                }
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDetached()) {
                    return;
                }
                SnackbarUtils.show(getActivity(), "卡券移除失败");
            }
        });
    }


    /**
     * Sends the flagged coupon ids together with the shipping details taken from the picked
     * address. With none flagged, it shows a message and sends no request.
     */
    void useCouponHttp(Address address) {
        List<String> ids = new ArrayList<>();
        for(CouponItem item2 : mAdapter.getDataSource()) {
            if (item2.local_ischecked) {
                ids.add(item2.id);
            }
        }
        if (ids.size() == 0) {
            SnackbarUtils.show(getActivity(), "您还未选择卡劵");
            return;
        }
        CouponBody body = new CouponBody();
        body.orderDesc = new CouponBody.orderDesc();
        body.orderDesc.city = address.city;
        body.orderDesc.district = address.district;
        // orderId and receiverZipCode are sent as empty strings.
        body.orderDesc.orderId = "";
        body.orderDesc.province =  address.province;
        body.orderDesc.receiver = address.custName;
        // Province, city and district are separated by spaces, and the street address is appended
        // directly. For example, A, B, C and D give "A B CD".
        body.orderDesc.receiverAreaName = address.province + " " + address.city + " " + address.district + address.address;
        body.orderDesc.receiverMobile = address.custMobile;
        body.orderDesc.receiverZipCode = "";
        body.userExtractIdList = ids;
        HttpUtil.request(Api.useCoupon(body), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response baseResponse) {
                if (isDetached()) {
                    return;
                }
                // After a successful use, the selection is reset the same way as on reload:
                // onCheckedChanged clears every row when the box was on.
                if (mCheckboxAll.isChecked()) {
                    mCheckboxAll.setChecked(false);
                    mCheckboxAll.setText("全选（0）");
                } else {
                    mCheckboxAll.setText("全选（0）");
                }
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
}
