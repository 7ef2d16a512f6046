/*
 * Shows one page-at-a-time list of card packages for the status string handed to getInstance,
 * which travels through the fragment arguments into mStatus and every list request. initView wires
 * a SingleAdapter with one row layout into the load-more container and starts the first load
 * against the loading view. getCardPackageListHttp resets to page 1 and replaces the rows, while
 * onLoadMore fetches the next page and appends it, both sharing mPage. A full reload is also
 * triggered by the RxBus event "5", by dialog callback 11, or by onStart once a deferred refresh
 * was flagged. Each row's buttons route through CardBagItemLayout to other screens, a dialog, or a
 * per-row request that removes the row on success.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.mine.cardpackage.model.PackageItem;
import com.ixlenia.app.activity.mine.coupon_share.ActiveCreatorActivity;
import com.ixlenia.app.activity.mine.coupon_share.SharePackageActivity;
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
import com.ixlenia.app.widget.IconTextView;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

public class PackageListFragment extends HwFragment implements LoadMoreEventListener, HwDialog.OnDialogCallback {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    /**
     * Created in initView with no data; the first response fills it through setDataSource and
     * later pages are appended with addAll.
     */
    SingleAdapter<PackageItem> mAdapter;
    /**
     * Last page requested: a full reload sets it to 1, onLoadMore pre-increments it before asking,
     * and a failed load-more rolls it back.
     */
    private int mPage;
    private String mStatus;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    /**
     * Set when the bus event arrives while the fragment is detached, then consumed and cleared by
     * the next onStart so the reload happens once.
     */
    boolean isNeedRefresh;

    public static PackageListFragment getInstance(String str) {
        PackageListFragment fragment = new PackageListFragment();
        Bundle bundle = new Bundle();
        // The same key is read back in initArguments, so both places must change together.
        bundle.putString("str-status", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_list;
    }

    @Override
    protected void initArguments(Bundle argument, Bundle savedInstanceState) {
        super.initArguments(argument, savedInstanceState);
        mStatus = argument.getString("str-status");
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView so the bus stops delivering receiveEventBus to
        // a destroyed fragment.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        RxBus.get().register(this);

        // The adapter starts empty; rows only appear after getCardPackageListHttp succeeds.
        mAdapter = new SingleAdapter<>(getContext(), null);
        mAdapter.append(new CardBagItemLayout());
        mLoadmoreContainer.useDefaultDecorateFooterView();
        // The container calls onLoadMore on this fragment when the list needs another page.
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);

        // The RecyclerView takes the wrapped RecyclerView.Adapter, while all data changes go
        // through mAdapter.
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
        // The first load passes the loading view as the progress component; later reloads pass
        // null and end the loading view in the success branch instead.
        getCardPackageListHttp(mLoadingView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the flag before the request keeps a second onStart from reloading again.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            getCardPackageListHttp(null);
        }
    }

    /**
     * Only the string "5" causes a reload; any other string posted on the bus is ignored.
     */
    @Subscribe
    public void receiveEventBus(String str) {
        if (str.equals("5")) {
            if (isDetached()) {
                isNeedRefresh = true;
            } else {
                getCardPackageListHttp(null);
            }
        }
    }

    /**
     * Always asks for page 1 and replaces the whole data source, so it works both as the first
     * load and as a refresh after a row changes elsewhere.
     */
    void getCardPackageListHttp(final ActiveProgressComponent mComponent) {
        mPage = 1;
        HttpUtil.request(Api.getPackageListWithCoupon(1, "", mStatus),
                new ActiveSubscriber<QueryResponse<QueryResult<PackageItem>>>(mComponent) {
                    @Override
                    protected void _onNext(QueryResponse<QueryResult<PackageItem>> packageItemQueryResponse) {
                        // A response that lands after detach is dropped so no views are touched.
                        if (isDetached()) {
                            return;
                        }
                        QueryResult<PackageItem> queryResult = packageItemQueryResponse.getData();
                        if (queryResult != null && queryResult.list != null && queryResult.list.size() != 0) {
                            // With no progress component the loading view is not managed by the
                            // subscriber, so it is ended here before showing rows.
                            if (mComponent == null) {
                                mLoadingView.forceEnd();
                            }
                            mAdapter.setDataSource(queryResult.list);
                            // A page of fewer than 20 rows counts as the last one: 7 rows turn
                            // load-more off, while exactly 20 leave it on and call onReachBottom
                            // on the container right away.
                            if (queryResult.list.size() < 20) {
                                mLoadmoreContainer.loadMoreFinish(false);
                            } else {
                                mLoadmoreContainer.loadMoreFinish(true);
                                mLoadmoreContainer.onReachBottom();
                            }
                        } else {
                            // Null data, a null list and an empty list all land here: empty state
                            // shown, load-more off and the adapter cleared.
                            mLoadingView.empty();
                            mLoadmoreContainer.loadMoreFinish(false);
                            mAdapter.setDataSource(null);
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        if (isDetached()) {
                            return;
                        }
                        // The current rows are left in place; only the loading view switches to
                        // its error state with the server message.
                        mLoadingView.setErrorText(response.getErrorMsg());
                        mLoadingView.error();
                    }
                }, mLifecycleSubject);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Pre-incrementing moves mPage to the page being asked for, so after page 1 the first
        // load-more requests page 2.
        HttpUtil.request(Api.getPackageListWithCoupon(++mPage, "", mStatus),
                new ActiveSubscriber<QueryResponse<QueryResult<PackageItem>>>(null) {
                    @Override
                    protected void _onNext(QueryResponse<QueryResult<PackageItem>> packageItemQueryResponse) {
                        if (isDetached()) {
                            return;
                        }
                        QueryResult<PackageItem> queryResult = packageItemQueryResponse.getData();
                        if (queryResult != null && queryResult.list != null && queryResult.list.size() > 0) {
                            mAdapter.addAll(queryResult.list);
                            // Same 20-row rule as the first load: a short page ends paging, a full
                            // page keeps it enabled.
                            if (queryResult.list.size() < 20) {
                                mLoadmoreContainer.loadMoreFinish(false);
                            } else {
                                mLoadmoreContainer.loadMoreFinish(true);
                            }
                        } else {
                            // An empty or missing page also ends paging, even if the previous page
                            // was full.
                            mLoadmoreContainer.loadMoreFinish(false);
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse errorResponse) {
                        // Rolled back before the detach check so the counter stays right either
                        // way; if page 3 fails, mPage returns to 2 and the next load-more asks for
                        // 3 again.
                        mPage--;
                        if (isDetached()) {
                            return;
                        }
                        // Passing true keeps load-more enabled so the user can retry the failed
                        // page.
                        mLoadmoreContainer.loadMoreFinish(true);
                    }
                }, mLifecycleSubject);
    }

    @Override
    public void onDialogCallback(int requestCode, Object... objects) {
        // Reloads only for request code 11 with a first argument of true; that argument must be a
        // Boolean, since a null would throw when unboxed.
        if (requestCode == 11 && (Boolean) objects[0]) {
            getCardPackageListHttp(null);
        }
    }

    /**
     * The only row layout in the adapter: it claims every PackageItem as item type 0 and also
     * serves as the click listener for all buttons in every row.
     */
    public class CardBagItemLayout extends AbstractLayoutItem<PackageItem, ViewHolder> implements View.OnClickListener {
        @Override
        public boolean isDeclareItemType(PackageItem packageItem) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_card_bag;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int itemType) {
            // Listeners are attached once per holder here, while the tags that tell onClick which
            // row was hit are refreshed on every bind.
            ViewHolder holder = new ViewHolder(itemView, itemType);

            holder.setOnClickListener(R.id.tv_bag_name, this);
            holder.setOnClickListener(R.id.tv_look, this);
            holder.setOnClickListener(R.id.tv_open, this);
            holder.setOnClickListener(R.id.tv_send, this);
            holder.setOnClickListener(R.id.layout_content, this);

            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, PackageItem packageItem) {
            // Fills three preview slots from the first three entries and puts the placeholder
            // drawable and empty text in unused slots; with 2 entries, slots one and two show
            // items 0 and 1 and slot three is blank.
            if (packageItem.cardPackageItemResponseList != null) {
                if (packageItem.cardPackageItemResponseList.size() == 0) {
                    holder.setImageResource(R.id.iv_product_one, R.drawable.icon_item_empty_credit);
                    holder.setImageResource(R.id.iv_product_tow, R.drawable.icon_item_empty_credit);
                    holder.setImageResource(R.id.iv_product_three, R.drawable.icon_item_empty_credit);
                    holder.setText(R.id.tv_product_one, "");
                    holder.setText(R.id.tv_product_tow, "");
                    holder.setText(R.id.tv_product_three, "");
                    // With no entries the send button is hidden; any list with at least one entry
                    // shows it.
                    holder.setVisible(R.id.tv_send, false);
                } else if (packageItem.cardPackageItemResponseList.size() == 1) {
                    PicassoUtils.showImage(packageItem.cardPackageItemResponseList.get(0).picPath, (ImageView) holder.getView(R.id.iv_product_one));
                    holder.setImageResource(R.id.iv_product_tow, R.drawable.icon_item_empty_credit);
                    holder.setImageResource(R.id.iv_product_three, R.drawable.icon_item_empty_credit);
                    holder.setText(R.id.tv_product_one, packageItem.cardPackageItemResponseList.get(0).goodsName);
                    holder.setText(R.id.tv_product_tow, "");
                    holder.setText(R.id.tv_product_three, "");
                    holder.setVisible(R.id.tv_send, true);
                } else if (packageItem.cardPackageItemResponseList.size() == 2) {
                    PicassoUtils.showImage(packageItem.cardPackageItemResponseList.get(0).picPath, (ImageView) holder.getView(R.id.iv_product_one));
                    PicassoUtils.showImage(packageItem.cardPackageItemResponseList.get(1).picPath, (ImageView) holder.getView(R.id.iv_product_tow));
                    holder.setImageResource(R.id.iv_product_three, R.drawable.icon_item_empty_credit);
                    holder.setText(R.id.tv_product_one, packageItem.cardPackageItemResponseList.get(0).goodsName);
                    holder.setText(R.id.tv_product_tow, packageItem.cardPackageItemResponseList.get(1).goodsName);
                    holder.setText(R.id.tv_product_three, "");
                    holder.setVisible(R.id.tv_send, true);
                } else if (packageItem.cardPackageItemResponseList.size() > 2) {
                    PicassoUtils.showImage(packageItem.cardPackageItemResponseList.get(0).picPath, (ImageView) holder.getView(R.id.iv_product_one));
                    PicassoUtils.showImage(packageItem.cardPackageItemResponseList.get(1).picPath, (ImageView) holder.getView(R.id.iv_product_tow));
                    PicassoUtils.showImage(packageItem.cardPackageItemResponseList.get(2).picPath, (ImageView) holder.getView(R.id.iv_product_three));
                    holder.setText(R.id.tv_product_one, packageItem.cardPackageItemResponseList.get(0).goodsName);
                    holder.setText(R.id.tv_product_tow, packageItem.cardPackageItemResponseList.get(1).goodsName);
                    holder.setText(R.id.tv_product_three, packageItem.cardPackageItemResponseList.get(2).goodsName);
                    holder.setVisible(R.id.tv_send, true);
                }
            } else {
                // A null list is handled like an empty one: placeholders, blank names and no send
                // button.
                holder.setVisible(R.id.tv_send, false);
                holder.setImageResource(R.id.iv_product_one, R.drawable.icon_item_empty_credit);
                holder.setImageResource(R.id.iv_product_tow, R.drawable.icon_item_empty_credit);
                holder.setImageResource(R.id.iv_product_three, R.drawable.icon_item_empty_credit);
                holder.setText(R.id.tv_product_one, "");
                holder.setText(R.id.tv_product_tow, "");
                holder.setText(R.id.tv_product_three, "");
            }
            holder.setText(R.id.tv_total, "共" + packageItem.canJoinActivityNum + "张");
            // Status 1 labels the send button one way and shows the open button; status 2 uses the
            // other label and hides open; other values leave both views as they were.
            if (packageItem.status == 1) {
                holder.setText(R.id.tv_send, "赠送");
                holder.setVisible(R.id.tv_open, true);
            } else if (packageItem.status == 2) {
                holder.setText(R.id.tv_send, "赠送中");
                holder.setVisible(R.id.tv_open, false);
            }
            ((IconTextView) holder.getView(R.id.tv_bag_name)).setText(packageItem.packageName);

            // Each clickable child carries the holder and the holder's root view carries the bound
            // item, so onClick reaches the current item in two lookups even after the holder is
            // recycled.
            holder.setTag(R.id.layout_content, holder);
            holder.setTag(R.id.tv_bag_name, holder);
            holder.setTag(R.id.tv_look, holder);
            holder.setTag(R.id.tv_open, holder);
            holder.setTag(R.id.tv_send, holder);
            holder.getView().setTag(packageItem);
        }

        @Override
        public Class<PackageItem> getDataClass() {
            return PackageItem.class;
        }

        @Override
        public void onClick(View view) {
            // Reads back the tags set in bindItemData2ViewHolder: view to holder, then holder root
            // to the PackageItem.
            ViewHolder holder = (ViewHolder) view.getTag();
            PackageItem item = (PackageItem) holder.getView().getTag();
            switch (view.getId()) {
                // Tapping the row body and the look button both open the package's coupon list
                // with the fragment's status filter.
                case R.id.layout_content:
                case R.id.tv_look:
                    PackageCouponListActivity.open(PackageListFragment.this.getContext(), item.id, item.packageName, mStatus);
                    break;
                case R.id.tv_bag_name:
                    showDialog(NewPackageDialog.getInstance(item.packageName, item.id));
                    break;
                case R.id.tv_open:
                    openCardPackageHttp(item, holder);
                    break;
                case R.id.tv_send:
                    // A status 1 package opens the share screen with the whole item; any other
                    // status opens the activity screen by cardActivityId.
                    if (item.status == 1) {
                        SharePackageActivity.open(PackageListFragment.this.getContext(), item);
                    } else {
                        ActiveCreatorActivity.open(PackageListFragment.this.getContext(), item.cardActivityId);
                    }
                    break;
            }

        }

        /**
         * Sends Api.deletePackage for the item and removes its row on success; the subscriber is
         * tagged with the item so the response can be matched to the row.
         */
        void openCardPackageHttp(PackageItem item, final ViewHolder holder) {
            ActiveSubscriber<Response> mActiveSub = new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
                @Override
                protected void _onNext(Response response) {
                    if (isDetached()) {
                        return;
                    }
                    // The holder may have been rebound to another package while the request ran,
                    // so the row is removed only if the holder still shows the tagged item.
                    if (holder.getView().getTag() == getTagObj()) {
                        // The data source is changed before notifyItemRemoved so the adapter sees
                        // the new count when it animates the removal.
                        mAdapter.getDataSource().remove(holder.getLayoutPosition());
                        mAdapter.getRecyclerAdapter().notifyItemRemoved(holder.getLayoutPosition());
                    }
                    // Removing the last row turns the screen into the empty state, as a reload
                    // with no data would.
                    if (mAdapter.getCount() == 0) {
                        mLoadingView.empty();
                    }
                }

                @Override
                protected void _onError(ErrorResponse response) {
                    if (isDetached()) {
                        return;
                    }
                    // On failure the row stays and the server message is shown in a snackbar.
                    SnackbarUtils.show(getActivity(), response.getErrorMsg());
                }
            };
            mActiveSub.setTagObj(item);
            HttpUtil.request(Api.deletePackage(item.id), mActiveSub, mLifecycleSubject);
        }
    }

}
