/*
 * Shows the stores that match a search keyword as a paged list. open() puts the first page into
 * the intent as JSON, initData reads it back, and initView fills the adapter from it and tells the
 * load-more container whether more may follow. Reaching the bottom calls onLoadMore, which asks
 * Api.searchStore for the next page, appends what arrives and decides again. mPage is the only
 * paging state, and it is moved back when a request fails. Tapping a row opens that store by its
 * storeId.
 */
package com.ixlenia.app.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.product.model.Store;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.cyvirel.quick.base_library.utils.android.FillUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

/**
 * Stores found for a keyword. SearchActivity hands over the first page (null when nothing was
 * found); further pages of 20 load on reaching the bottom. A store opens its page.
 */
public class SearchResultActivity extends HwActivity implements LoadMoreEventListener {

    /**
     * Looked up in initView, so these stay null until it runs.
     */
    RecyclerView mRecyclerView;
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    LoadingView mLoadingView;

    /**
     * Holds every row loaded so far, and its item count also decides which row hides its divider.
     */
    SingleAdapter<Store> mAdapter;

    /**
     * Only the page handed over by open(); later pages go straight into the adapter.
     */
    QueryResult<Store> mResult;
    String mKeyword;
    /**
     * Number of the last page requested, starting at 1; onLoadMore raises it before asking.
     */
    int mPage;

    /**
     * The first page travels as JSON under "json-result", the keyword under "str-keyword".
     */
    public static void open(Context c, QueryResult<Store> result, String keyword) {
        Intent intent = new Intent(c, SearchResultActivity.class);
        // Turned into JSON text so the whole page fits in one string extra; initData reads it back
        // with the same JsonUtils.
        intent.putExtra("json-result", JsonUtils.write(result));
        intent.putExtra("str-keyword", keyword);
        c.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mKeyword = intent.getStringExtra("str-keyword");
        // The TypeToken carries the full generic type, so Gson reads the list elements as Store
        // objects rather than as untyped maps.
        mResult = JsonUtils.read(intent.getStringExtra("json-result"), new TypeToken<QueryResult<Store>>() {}.getType());
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();

        mRecyclerView = findViewById(R.id.recycler_view);
        mLoadmoreContainer = findViewById(R.id.loadmore_container);
        mLoadingView = findViewById(R.id.loading_view);
        // The toolbar's back arrow only finishes the activity.
        findViewById(R.id.iv_toolbar_navigation).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("搜索“" + mKeyword + "”");

        // Starts with no data and one item layout used for every row; the list is set further down
        // once the result has been checked.
        mAdapter = new SingleAdapter<Store>(this, null).append(new StoreItemLayout());
        // position indexes the adapter's current data, which grows as pages are appended.
        mAdapter.setOnItemClickListener((view, position) ->
                StoreActivity.open(this, mAdapter.getItem(position).storeId));
        mLoadmoreContainer.useDefaultDecorateFooterView();
        // The container calls onLoadMore on this activity when the user reaches the end of the
        // list.
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        // The RecyclerView gets the adapter's underlying RecyclerView adapter, while the container
        // works with the SingleAdapter itself.
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        // The handed-over result is page 1.
        mPage = 1;
        // A missing result, a missing list and an empty list are all treated as nothing found: the
        // empty state shows and loading more is switched off.
        if (mResult == null || mResult.list == null || mResult.list.isEmpty()) {
            mLoadingView.empty();
            mLoadmoreContainer.loadMoreFinish(false);
            return;
        }
        mAdapter.setDataSource(mResult.list);
        // A full page of 20 suggests more may follow. With 45 matches, pages 1 and 2 report true
        // and page 3, holding 5, reports false. With exactly 40, page 3 comes back empty and the
        // else branch below ends paging.
        mLoadmoreContainer.loadMoreFinish(mResult.list.size() >= 20);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Moved back on error, so the next attempt asks for the same page.
        mPage++;
        // mPage already names the page to fetch; the lifecycle subject passed last ties the
        // request to this activity.
        HttpUtil.request(Api.searchStore(mPage, mKeyword), new ActiveSubscriber<QueryResponse<QueryResult<Store>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<Store>> response) {
                // The answer can arrive after the activity is gone, and the views are then left
                // alone.
                if (isDestroy()) return;
                QueryResult<Store> result = response.getData();
                if (result != null && result.list != null && result.list.size() > 0) {
                    mAdapter.addAll(result.list);
                    mLoadmoreContainer.loadMoreFinish(result.list.size() >= 20);
                } else {
                    mLoadmoreContainer.loadMoreFinish(false);
                }
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                // Moved back before the destroy check, so the counter is restored even when the
                // views are no longer touched.
                mPage--;
                if (isDestroy()) return;
                // true keeps loading more available, so scrolling to the end again retries the
                // same page.
                mLoadmoreContainer.loadMoreFinish(true);
            }
        }, mLifecycleSubject);
    }

    /**
     * One store row (logo, name, introduction), the same card as the followed-stores list
     * without its delete button.
     */
    class StoreItemLayout extends AbstractLayoutItem<Store, ViewHolder> {

        @Override
        public Class<Store> getDataClass() {
            return Store.class;
        }

        @Override
        public ViewHolder createViewHolder(View layout, int itemType) {
            ViewHolder holder = new ViewHolder(layout, itemType);
            // Hidden once, when the holder is created, so every later bind keeps the delete button
            // hidden.
            holder.setVisible(R.id.tv_delete, false);
            return holder;
        }

        /**
         * Every Store matches this layout, under item type 0.
         */
        @Override
        public boolean isDeclareItemType(Store item) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.item_attention_store;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Store store) {
            PicassoUtils.showImage(store.storeLogo, (ImageView) holder.getView(R.id.iv_avatar_store));
            holder.setText(R.id.tv_title, store.storeName);
            FillUtils.fillTxt2TextView((TextView) holder.getView(R.id.tv_content), store.storeDec);
            // The divider is hidden only for the row that is last at bind time, judged by the
            // adapter's current count.
            holder.setVisible(R.id.view_line, holder.getItemPosition() != mAdapter.getCount() - 1);
        }
    }
}
