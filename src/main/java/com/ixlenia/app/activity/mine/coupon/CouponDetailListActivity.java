/*
 * Shows every coupon of a single order as a paged list. open checks login and passes the order id
 * as an extra, initData reads it, and initView builds an adapter with one item layout and a 10 dp
 * header, wires the load-more container, then requests page 1. getCouponDetailList and onLoadMore
 * share mPage and mAdapter: each response is appended, and a page holding fewer than 20 items
 * tells the container no further pages exist. The button on each row opens CouponListActivity on
 * its first tab.
 */
package com.ixlenia.app.activity.mine.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

/**
 * Registered with the load-more container in initView, which then calls onLoadMore when the list
 * needs the next page.
 */
public class CouponDetailListActivity extends HwActivity implements LoadMoreEventListener {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;

    /**
     * Built in initView; pages from both requests are appended to it in arrival order.
     */
    SingleAdapter<CouponItem> mAdapter;

    /**
     * Read from the "str-order" extra; null if the activity was started without that extra.
     */
    private String mOrderId;
    /**
     * 1-based number of the last page requested; onLoadMore raises it before requesting and lowers
     * it again if that request fails.
     */
    private int mPage;

    /**
     * Returns false and starts nothing when the login check fails; returns true once the activity
     * has been started.
     */
    public static boolean open(Context context, String orderId) {
        if (!LoginActivity.checkLogin(context))
            return false;
        Intent intent = new Intent(context, CouponDetailListActivity.class);
        // This key must match the one read in initData.
        intent.putExtra("str-order", orderId);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_detail_list;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mOrderId = intent.getStringExtra("str-order");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // 设置状态栏透明
        setTransparentForWindow();

        // Starts with no data; the single appended item layout accepts every CouponItem, so all
        // rows share one layout.
        mAdapter = new SingleAdapter<CouponItem>(CouponDetailListActivity.this, null).append(new CouponDetailItemLayout());

        // An empty view whose minimum height gives a 10 dp gap above the first row.
        View header = new View(this);
        header.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10));
        mAdapter.addHeaderView(header);

        // The container gets this activity as listener and the adapter, so it can call onLoadMore
        // and manage the footer.
        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);

        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());

        // Page 1 is requested only once the adapter and container are in place, since the response
        // writes to both.
        getCouponDetailList();
    }

    /**
     * Sets the page back to 1 and appends the result to whatever the adapter already holds.
     */
    void getCouponDetailList() {
        mPage = 1;
        HttpUtil.request(Api.getCouponDetailList(mPage, mOrderId),
                new ActiveSubscriber<QueryResponse<QueryResult<CouponItem>>>(mLoadingView) {
                    @Override
                    protected void _onNext(QueryResponse<QueryResult<CouponItem>> response) {
                        // Skips the callback if the activity is gone, so no views are touched
                        // after destruction.
                        if (CouponDetailListActivity.this.isDestroy()) return;

                        QueryResult<CouponItem> queryResult = response.getData();
                        // A null result, a null list and an empty list all end paging the same
                        // way.
                        if (queryResult != null && queryResult.list != null && queryResult.list.size() > 0) {
                            mAdapter.addAll(queryResult.list);
                            // 20 is the full-page size: 20 items keeps paging open, while 13 ends
                            // it; a last page of exactly 20 costs one more request, which returns
                            // empty and then ends paging.
                            if (queryResult.list.size() < 20) {
                                mLoadmoreContainer.loadMoreFinish(false);
                            } else {
                                mLoadmoreContainer.loadMoreFinish(true);
                            }
                        } else {
                            mLoadmoreContainer.loadMoreFinish(false);
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {
                        if (CouponDetailListActivity.this.isDestroy()) return;
                        // On failure of the first page, the loading view shows the server message
                        // in its error state.
                        CouponDetailListActivity.this.mLoadingView.setErrorText(error.getErrorMsg());
                        CouponDetailListActivity.this.mLoadingView.error();
                    }
                }, mLifecycleSubject
        );
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        // Raises the page before the request, e.g. from 1 to 2, so the request asks for the next
        // page.
        mPage += 1;
        HttpUtil.request(Api.getCouponDetailList(mPage, mOrderId),
                new ActiveSubscriber<QueryResponse<QueryResult<CouponItem>>>(null) {
                    @Override
                    protected void _onNext(QueryResponse<QueryResult<CouponItem>> response) {
                        if (CouponDetailListActivity.this.isDestroy()) return;
                        QueryResult<CouponItem> queryResult = response.getData();
                        if (queryResult != null && queryResult.list != null && queryResult.list.size() > 0) {
                            mAdapter.addAll(queryResult.list);
                            if (queryResult.list.size() < 20) {
                                mLoadmoreContainer.loadMoreFinish(false);
                            } else {
                                mLoadmoreContainer.loadMoreFinish(true);
                            }
                        } else {
                            mLoadmoreContainer.loadMoreFinish(false);
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {
                        // Rolled back before the destroy check so the counter stays right even
                        // then; with paging left open (true), the next load asks for the same page
                        // again, e.g. page 3 fails, mPage returns to 2, and the retry requests 3.
                        mPage -= 1;
                        if (CouponDetailListActivity.this.isDestroy()) return;
                        mLoadmoreContainer.loadMoreFinish(true);
                    }
                }, mLifecycleSubject
        );
    }

    /**
     * A non-static inner class, so onClick can start an activity from the enclosing activity.
     */
    public class CouponDetailItemLayout extends AbstractLayoutItem<CouponItem, ViewHolder> implements View.OnClickListener {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_coupon_detial;
        }

        @Override
        public Class<CouponItem> getDataClass() {
            return CouponItem.class;
        }

        /**
         * Accepts every item under the single type 0, so no other layout is ever chosen.
         */
        @Override
        public boolean isDeclareItemType(CouponItem item) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            ViewHolder holder = new ViewHolder(view, viewType);
            // Only the use-coupon button listens, and this one layout object is the listener for
            // every row.
            holder.setOnClickListener(R.id.tv_use_coupon, this);
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, CouponItem item) {
            PicassoUtils.showImage(item.picPath, (ImageView) holder.getView(R.id.iv_avatar_product));

            // status must be non-null here because equals is called on it; "4" hides the use
            // button and shows the refused icon, and any other value shows the button and the
            // other icon.
            if (item.status.equals("4")) { // 已退款
                holder.setVisible(R.id.tv_use_coupon, false);
                holder.setImageResource(R.id.iv_coupon_status, R.drawable.icon_coupon_refuse);
            } else {
                holder.setVisible(R.id.tv_use_coupon, true);
                holder.setImageResource(R.id.iv_coupon_status, R.drawable.icon_coupon_put);
            }

            holder.setText(R.id.tv_product_title, item.goodsName);
            EmptyHideTextView spec = (EmptyHideTextView) holder.getView(R.id.tv_spec);
            spec.setText4Invisible(item.getSpec());
            // The extraction-code text shows the item's id.
            holder.setText(R.id.tv_extraction_code, item.id);

        }

        @Override
        public void onClick(View view) {
            // Opens the coupon list on tab 0 whichever row was tapped; that open call also checks
            // login and clears activities above it.
            CouponListActivity.open(CouponDetailListActivity.this, 0);
        }
    }


}
