/*
 * Fetches browsing history as day groups: one outer row per TracksResult, holding its date and a
 * nested list of TracksProduct items. initView builds the outer adapter and the load-more
 * container and immediately requests page 1. onLoadMore then fetches the following pages, and
 * mPage is the page cursor both paths update. Each row's inner adapter is created once per view
 * holder and only has its data replaced on rebind, and tapping a product opens its detail screen.
 * The host's clear button is enabled only while page 1 returned records.
 */
package com.ixlenia.app.activity.mine.tracks;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.activity.mine.tracks.model.TracksProduct;
import com.ixlenia.app.activity.mine.tracks.model.TracksResult;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.List;

public class TrackListFragment extends HwFragment implements LoadMoreEventListener {

    @BindView(R.id.rcv_tracks)
    RecyclerView mRcvTracks;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Number of the last page requested; the first load resets it to 1, and each load-more request
     * advances it before sending.
     */
    private int mPage = 1;
    SingleAdapter<TracksResult> mAdapter;

    public class TracksItemLayout extends AbstractLayoutItem<TracksResult, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View convertView, int viewType) {
            // The inner adapter is created here, once per holder, so recycled rows reuse it.
            // bindItemData2ViewHolder depends on this because it reads the adapter back from the
            // RecyclerView instead of building one.
            ViewHolder holder = new ViewHolder(convertView, viewType);
            RecyclerView recycler = (RecyclerView) holder.getView(R.id.recycler_view_store);
            SingleAdapter<TracksProduct> adapter = new SingleAdapter<>(TrackListFragment.this.getContext(), null);
            adapter.append(new TracksImageItemLayout());
            // The handler reads the item from this row's own adapter, so it resolves against
            // whichever day group is currently bound to the holder.
            adapter.setOnItemClickListener((view, position) -> {
                Product product = new Product();
                TracksProduct tracksProduct = adapter.getItem(position);
                product.setGoodsId(tracksProduct.goodsId);
                ProductDetailActivity.open(TrackListFragment.this.getContext(), product.getId());
            });
            recycler.setAdapter(adapter.getRecyclerAdapter());
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, TracksResult trackGoods) {
            holder.setText(R.id.tv_value, trackGoods.trackDay);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view_store);
            // The cast holds because createViewHolder installed getRecyclerAdapter() on this view;
            // installing a different adapter type there would break binding here.
            BaseAdapter.WrapperAdapter wrapperAdapter = (BaseAdapter.WrapperAdapter) recyclerView.getAdapter();
            wrapperAdapter.getBaseAdapter().setDataSource(trackGoods.userTrackGoodsList);
        }

        /**
         * Returning true for every item, with type 0, makes this the only row type in the outer
         * adapter.
         */
        @Override
        public boolean isDeclareItemType(TracksResult o) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_my_tracks;
        }

        @Override
        public Class<TracksResult> getDataClass() {
            return TracksResult.class;
        }
    }

    /**
     * TracksActivity calls this with null after clearing history on the server, the same value the
     * first load passes when there are no records.
     */
    @SuppressWarnings("unchecked")
    public void updateDataSource(List<TracksResult> trackGoods) {
        mAdapter.setDataSource(trackGoods);
    }

    public static class TracksImageItemLayout extends AbstractLayoutItem<TracksProduct, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View convertView, int viewType) {
            return new ViewHolder(convertView, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, TracksProduct tracksProduct) {
            holder.setText(R.id.tv_number_money, String.valueOf(tracksProduct.price));
            PicassoUtils.showImage(tracksProduct.picPath, (ImageView) holder.getView(R.id.iv_avatar));
        }

        /**
         * The inner product list uses the same single-type setup: every TracksProduct uses
         * item_store.
         */
        @Override
        public boolean isDeclareItemType(TracksProduct o) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_store;
        }

        @Override
        public Class<TracksProduct> getDataClass() {
            return TracksProduct.class;
        }
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        mAdapter = new SingleAdapter<TracksResult>(getContext(), null)
                .append(new TracksItemLayout());
        // The load-more container gets its listener and adapter before the first request, because
        // the response handler calls loadMoreFinish on it.
        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        mRcvTracks.setAdapter(mAdapter.getRecyclerAdapter());
        getFistTracksHttp();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_track_list;
    }

    void getFistTracksHttp() {
        // The clear button belongs to the host activity's layout, so it is looked up through
        // getActivity. This expects the host to contain a view with id tv_clear when the request
        // starts.
        TextView tvClear = getActivity().findViewById(R.id.tv_clear);
        // Resetting the cursor here means the next onLoadMore asks for page 2.
        mPage = 1;
        HttpUtil.request(Api.getTracks(1),
                new ActiveSubscriber<QueryResponse<QueryResult<TracksResult>>>(mLoadingView) {
                    @Override
                    protected void _onNext(QueryResponse<QueryResult<TracksResult>> response) {
                        if (isDetached()) return;
                        QueryResult<TracksResult> result = response.getData();
                        // A missing result, a missing list and an empty list all count as no
                        // history. The loading view shows its empty state, load-more is switched
                        // off and clearing is disabled.
                        if (result == null || result.list == null || result.list.size() == 0) {
                            mLoadingView.empty();
                            mLoadmoreContainer.loadMoreFinish(false);
                            mAdapter.setDataSource(null);
                            tvClear.setClickable(false);
                            return;
                        }
                        tvClear.setClickable(true);
                        mAdapter.setDataSource(result.list);
                        // Assumes 20 items per page: a short page, or a total equal to the loaded
                        // count, ends paging. For example, with a total of 45, page 1 gives 20
                        // items and paging continues, page 2 brings the count to 40, and a page 3
                        // of 5 items ends it.
                        if (result.list.size() < 20 || mAdapter.getCount() == result.total) {
                            mLoadmoreContainer.loadMoreFinish(false);
                        } else {
                            mLoadmoreContainer.loadMoreFinish(true);
                            mLoadmoreContainer.onReachBottom();
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse e) {
                        if (isDetached()) return;
                        mLoadingView.setErrorText(e.getErrorMsg());
                        mLoadingView.error();
                    }
                }, mLifecycleSubject);
    }

    @Override
    public void onLoadMore(final LoadMoreContainer container) {
        // The page is incremented before the request is sent. _onError decrements it again, so the
        // next load-more retries the same page instead of skipping one.
        HttpUtil.request(Api.getTracks(++mPage),
                new ActiveSubscriber<QueryResponse<QueryResult<TracksResult>>>(null) {
                    @Override
                    protected void _onNext(QueryResponse<QueryResult<TracksResult>> response) {
                        if (CheckUtils.checkActivityIsDestory(getActivity())) return;
                        QueryResult<TracksResult> result = response.getData();
                        if (result == null || result.list == null || result.list.size() <= 0) {
                            mLoadmoreContainer.loadMoreFinish(false);
                            return;
                        }
                        mAdapter.addAll(result.list);
                        if (result.list.size() < 20 || mAdapter.getCount() == result.total) {
                            mLoadmoreContainer.loadMoreFinish(false);
                        } else {
                            mLoadmoreContainer.loadMoreFinish(true);
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse e) {
                        // The decrement comes before the destroyed-activity check, so the cursor
                        // is restored even when the handler then returns early.
                        // loadMoreFinish(true) keeps load-more enabled for a retry.
                        mPage--;
                        if (CheckUtils.checkActivityIsDestory(getActivity())) return;
                        mLoadmoreContainer.loadMoreFinish(true);
                        SnackbarUtils.show(getActivity(), e.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }
}
