/*
 * Displays one product type as a banner, a share action, optional category tabs and a staggered
 * product grid in which each category starts with a full-width header row. The type arrives as
 * JSON in the launch Intent and is shown at once; initView then requests the full list from the
 * server, and the response replaces mProductType and fills the adapter and tabs. Tabs and list are
 * kept in step both ways: scrolling selects the tab of the category at the top, and picking a tab
 * scrolls that category's header to the top. To keep each direction from triggering the other, the
 * tab listener is detached while tabs are selected in code. During tab-driven scrolls the
 * tab-tracking scroll listener is parked in a view tag, and a third listener restores it once
 * scrolling goes idle.
 */
package com.ixlenia.app.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.activity.home.model.ProductType;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.share.ImagePoster;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.recycler.ProductStaggerDivider;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

public class ProductTypeListActivity extends HwActivity {
    MultiAdapter mAdapter;
    StaggeredGridLayoutManager mLayoutManager;
    /**
     * Holds the type from the Intent until the server response replaces it; every listener reads
     * its category lists at the moment of the event.
     */
    ProductType mProductType;
    TabLayout.OnTabSelectedListener mTabSelectListener;
    RecyclerView.OnScrollListener mScrollListener4Tab;
    RecyclerView.OnScrollListener mScrollListener4Pos;
    /**
     * True while the list is being dragged or is settling, false once it is idle.
     */
    boolean isScroll;
    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    @BindView(R.id.iv_banner)
    FitImageView mIvBanner;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.widget_collapsing)
    CollapsingToolbarLayout mWidgetCollapsing;

    /**
     * Passes the whole ProductType as a JSON string under the json-product extra, which initData
     * reads back; the result is always true.
     */
    public static boolean open(Context context, ProductType productType) {
        Intent intent = new Intent(context, ProductTypeListActivity.class);
        intent.putExtra("json-product", JsonUtils.write(productType));
        context.startActivity(intent);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_type_list;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mProductType = JsonUtils.read(intent.getStringExtra("json-product"), ProductType.class);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();
        // An empty title falls back to a fixed default text.
        if (CheckUtils.isEmpty(mProductType.title)) {
            mToolbar.setTitleText("盒物精选");
        }
        else {
            mToolbar.setTitleText(mProductType.title);
        }

        // The share sheet offers a poster image and a WeChat session share, both built from the
        // current mProductType.
        mToolbar.menuIcon.setOnClickListener(v -> {
            if (null == mProductType) {
                return;
            }
            ShareClient.Builder.create()
                    .append(new ImagePoster(mProductType.getPosterShareContent()))
                    .append(new WeChatSession(mProductType.getMiniProgramShareContent()))
                    .build()
                    .show(this);

        });

        PicassoUtils.showIcon(mProductType.banner, mIvBanner);

        // Rows are either CategoryProduct headers or products, each drawn by its matching layout
        // item; product cards reuse the item layout from GiftFragment.
        mAdapter = new MultiAdapter(this, null)
            .append(new CategoryItemLayout())
            .append(new GiftFragment.ProductItemLayout(this, mLifecycleSubject));
        // The position indexes local_category_product_list, the same list handed to the adapter,
        // so it maps straight to the tapped row; taps on header rows are ignored.
        mAdapter.setOnItemClickListener((v, position) -> {
            Object data = mProductType.local_category_product_list.get(position);
            if (data instanceof Product) {
                ProductDetailActivity.open(this, ((Product) data).getId());
            }
        });


        // 10dp converted to pixels is the gap between cards, and full-span rows such as the
        // category headers get that gap above and below.
        int space = DensityUtils.dip2pxWithAdpater(10);
        mRecyclerView.addItemDecoration(new ProductStaggerDivider(space)
            .setFullSpanPadding(new Rect(0, space, 0,  space)));
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        // The request uses the id of the type passed in; until it answers, the adapter has no
        // data.
        getProductListHttp(mProductType.id);

        // The cast depends on the layout giving the RecyclerView a StaggeredGridLayoutManager.
        mLayoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        mScrollListener4Tab = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With fewer than two categories there are no tabs to follow.
                if (null == mProductType.local_category_index || mProductType.local_category_index.size() < 2){
                    return;
                }
                int target = -1;
                // Only the first span's first visible position is used. The loop finds the first
                // category whose start lies beyond it and picks the category before that: with
                // starts 0, 5 and 12 and first visible item 7, it stops at 12 and picks tab 1.
                int positions[] = mLayoutManager.findFirstVisibleItemPositions(null);
                for (int i = 0; i < mProductType.local_category_index.size(); i++) {
                    if (positions[0] < mProductType.local_category_index.valueAt(i)) {
                        target = i - 1;
                        break;
                    }
                }
                // When no start lies beyond the first visible item, for example item 20 with
                // starts 0, 5 and 12, the last tab is chosen.
                if (target == -1) {
                    //滑到最底部了
                    target = mProductType.local_category_index.size() - 1;
                }
                if (target >= 0 && mTabLayout.getSelectedTabPosition() != target) {
                    // The select listener is detached around the select so that highlighting a tab
                    // in code does not scroll the list back to that category.
                    mTabLayout.removeOnTabSelectedListener(mTabSelectListener);
                    mTabLayout.getTabAt(target).select();
                    mTabLayout.addOnTabSelectedListener(mTabSelectListener);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_DRAGGING and SCROLL_STATE_SETTLING both count as scrolling.
                isScroll = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        };

        // One-shot follow-up for tab jumps to a header that was off screen. scrollToPosition only
        // brings the header into view, so on the next scroll callback this listener measures the
        // header and smooth-scrolls its top up to the list's top.
        mScrollListener4Pos = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Integer integer = (Integer) mRecyclerView.getTag(R.id.target_key_a);
                if (null != integer) {
                    // The tag is cleared and the listener removed after the first callback that
                    // finds a target, so the adjustment runs at most once per jump even when the
                    // view is not found.
                    mRecyclerView.setTag(R.id.target_key_a, null);
                    View target = mLayoutManager.findViewByPosition(integer);
                    if (null != target) {
                        int[] point = new int[2];
                        target.getLocationInWindow(point);
                        int[] rvPoint = new int[2];
                        mRecyclerView.getLocationInWindow(rvPoint);
                        // The difference of the two window y coordinates is how far the header
                        // sits below the list's top edge: a header at 900px and a list at 300px
                        // give a 600px scroll.
                        mRecyclerView.smoothScrollBy(0, point[1] - rvPoint[1]);
                    }

                    mRecyclerView.removeOnScrollListener(mScrollListener4Pos);
                }

            }
        };


        mTabSelectListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (null == mProductType.local_category_index) {
                    return;
                }
                // local_category_index maps a tab position to the adapter position of that
                // category's header row; a tab with no entry does nothing.
                Integer integer = mProductType.local_category_index.get(tab.getPosition());
                if (null != integer) {
                    //滚动到相应的位置
                    int[] positions = mLayoutManager.findFirstVisibleItemPositions(null);
                    int firstIndex = positions[0];
                    //计算最后一行的下标，todo 后面如果列数动态变化，需要修改这里的计算方法
                    int[] last = mLayoutManager.findLastVisibleItemPositions(null);
                    int lastIndex = last[1];
                    // There are three cases. A header at or above the first visible item is
                    // reached by smoothScrollToPosition. One already on screen is aligned by its
                    // pixel offset. One further down is jumped to, and mScrollListener4Pos
                    // finishes the alignment.
                    if (integer <= firstIndex) {
                        //往前滚动
                        mRecyclerView.smoothScrollToPosition(integer);
                    }
                    else if (integer <= lastIndex) {
                        //要滚动到的位置在视窗内
                        View target = mLayoutManager.findViewByPosition(integer);
                        if (null != target) {
                            int[] point = new int[2];
                            target.getLocationInWindow(point);
                            int[] rvPoint = new int[2];
                            mRecyclerView.getLocationInWindow(rvPoint);
                            mRecyclerView.smoothScrollBy(0, point[1] - rvPoint[1]);
                        }
                    }
                    else {
                        // scrollToPosition jumps without animation, and the target is saved under
                        // target_key_a for mScrollListener4Pos to read.
                        mRecyclerView.scrollToPosition(integer);
                        mRecyclerView.setTag(R.id.target_key_a, integer);
                        mRecyclerView.addOnScrollListener(mScrollListener4Pos);
                    }

                    // The tab-tracking listener is parked under target_key_c and removed so this
                    // scroll does not reselect tabs along the way; the idle listener below adds it
                    // back.
                    mRecyclerView.setTag(R.id.target_key_c, mScrollListener4Tab);
                    mRecyclerView.removeOnScrollListener(mScrollListener4Tab);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        // Restores the parked tab-tracking listener once the list stops, whatever caused the
        // scroll; the tag is cleared first so the listener is added only once.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Unbinding sets mRecyclerView to null, so a late idle callback exits
                        // here.
                        if (null == mRecyclerView) {
                            return;
                        }
                        RecyclerView.OnScrollListener old = (RecyclerView.OnScrollListener) mRecyclerView.getTag(R.id.target_key_c);
                        if(null != old){
                            mRecyclerView.setTag(R.id.target_key_c, null);
                            mRecyclerView.addOnScrollListener(old);
                        }

                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Added last, after the listeners that refer to it have been created.
        mRecyclerView.addOnScrollListener(mScrollListener4Tab);
    }

    void getProductListHttp(String category_id) {
        // ActiveSubscriber is given the loading view and the lifecycle subject; _onNext receives
        // the parsed response.
        HttpUtil.request(Api.getProductList4Type(category_id), new ActiveSubscriber<Response<ProductType>>(mLoadingView) {
            @Override
            protected void _onNext(Response<ProductType> response) {
                // The response object replaces the one from the Intent, so later taps, shares and
                // tab lookups use the server data.
                mProductType = response.getData();
                if (null != mProductType && null != mProductType.local_category_product_list) {
                    mAdapter.setDataSource(mProductType.local_category_product_list);
                    // With one category or none, the tab bar is hidden and the collapsing header
                    // gets no minimum height, so it can scroll fully away.
                    if (null == mProductType.categories || mProductType.categories.size() <= 1) {
                        mTabLayout.setVisibility(View.GONE);
                        mWidgetCollapsing.setMinimumHeight(0);
                    }
                    else {
                        // Tabs are rebuilt from scratch with the select listener detached, because
                        // adding the first tab selects it and would otherwise scroll the list.
                        mTabLayout.removeAllTabs();
                        mTabLayout.removeOnTabSelectedListener(mTabSelectListener);
                        for (ProductType.Category category : mProductType.categories) {
                            TabLayout.Tab tab = mTabLayout.newTab();
                            tab.setText(category.categoryName);
                            // Each tab carries its category id as its tag.
                            tab.setTag(category.id);
                            mTabLayout.addTab(tab);
                        }
                        mTabLayout.addOnTabSelectedListener(mTabSelectListener);
                        mTabLayout.setVisibility(View.VISIBLE);
                        // A 40dp minimum keeps that much of the collapsing header on screen when
                        // it is collapsed.
                        mWidgetCollapsing.setMinimumHeight(DensityUtils.dip2pxWithAdpater(40));
                    }
                }
                else {
                    // A null body or a null product list shows the empty state.
                    mLoadingView.empty();
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                // Errors show the server's message in the loading view's error state.
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }


    /**
     * Full-width header row that opens each category in the grid and shows the category's name and
     * icon.
     */
    class CategoryItemLayout extends AbstractLayoutItem<ProductType.CategoryProduct, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View convertView, int viewType) {
            return new ViewHolder(convertView, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, ProductType.CategoryProduct item) {
            holder.setText(R.id.tv_label, item.categoryName);
            PicassoUtils.showImage(item.categoryIcon, (ImageView) holder.getView(R.id.iv_label_bg));

            // Setting full span on every bind makes the header cover all columns of the staggered
            // grid.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }

        @Override
        public Class<ProductType.CategoryProduct> getDataClass() {
            return ProductType.CategoryProduct.class;
        }

        @Override
        public int declareItemType() {
            // Item type 1 marks header rows within the MultiAdapter.
            return 1;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_product_type_label;
        }

        @Override
        public boolean isDeclareItemType(ProductType.CategoryProduct item) {
            // Every CategoryProduct is accepted, with no further check.
            return true;
        }
    }

}
