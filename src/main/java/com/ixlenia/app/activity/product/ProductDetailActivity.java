/*
 * Shows one product's details with a scrolling list of more products from the same store
 * underneath, and is started through open() with the product id as an extra. initView builds the
 * list with a header frame for ProductDetailFragment, then requests the product detail. Only after
 * that request succeeds does it show the fragment and load the first page of store products,
 * because every list request reads the store id from mProductDetail. Later pages come through
 * onLoadMore, and the shared mPageIndex tracks the last page asked for. Cart, favourite, store,
 * buy and share actions do nothing until the detail has arrived.
 */
package com.ixlenia.app.activity.product;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.cart.ShoppingCartActivity;
import com.ixlenia.app.activity.home.GiftFragment;
import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.product.model.ProductDetail;
import com.ixlenia.app.activity.share.ImagePoster;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.utils.TrackUtils;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.NumberTipsTextView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.ixlenia.app.widget.recycler.ProductStaggerDivider;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.FillUtils;
import com.cyvirel.quick.ui.adapter.SingleAdapter;

/**
 * Also listens to the cart-count preference, so the badge refreshes whenever the count changes
 * elsewhere, and receives callbacks from its fragment and dialogs.
 */
public class ProductDetailActivity extends HwActivity implements LoadMoreEventListener, HwFragment.OnFragmentCallback, HwDialog.OnDialogCallback, SharedPreferences.OnSharedPreferenceChangeListener {

    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.tv_favorites)
    TextView mTvFavorites;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.tv_cart_number)
    NumberTipsTextView mTvCartNumber;
    @BindView(R.id.layout_end)
    LinearLayout mLayoutSoldOut;
    @BindView(R.id.layout_bottom_shopping_bar)
    LinearLayout mLayoutBottomShoppingBar;

    /**
     * Recommended products below the header; the header frame is added in initView.
     */
    SingleAdapter<Product> mAdapter;
    String mGoodsId;
    /**
     * One-based page of the store product list; it is reset to 1 by the first-page request and
     * moved forward before each later request.
     */
    int mPageIndex;

    /**
     * Returns false without starting anything when goodsId is null, after recording a DataError
     * track event and showing a message; otherwise it starts the activity and returns true.
     */
    public static boolean open(Context context, String goodsId) {
        if (goodsId == null) {
            TrackUtils.put("ProductDetailActivity", "goodsId==null").track("DataError");
            TempUtils.show("程序出了点问题，我们将尽快修复并与您联系");
            return false;
        }
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("id-product", goodsId);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // May be null if the activity was started without this extra, since initData does not
        // check it.
        mGoodsId = intent.getStringExtra("id-product");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in getLayoutId, so the destroyed activity stops getting
        // cart-count updates.
        SpfManager.getInstance().getSharedPreference(AppPrefKey.ACCOUNT_CART_NUMBER).unregisterOnChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (AppPrefKey.ACCOUNT_CART_NUMBER.getKey().equals(key)) {
            // Casts the stored value to Integer, so that preference must always hold an Integer.
            mTvCartNumber.setNumber((Integer) SpfManager.getInstance().getValue(AppPrefKey.ACCOUNT_CART_NUMBER));
        }
    }

    @Override
    protected int getLayoutId() {
        // Registered here, while the layout id is requested, and removed again in onDestroy.
        SpfManager.getInstance().getSharedPreference(AppPrefKey.ACCOUNT_CART_NUMBER).registerOnChangedListener(this);
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        setTransparentForWindow();
        clearFragments();
        // The share and chat buttons both return early until mProductDetail has been set by the
        // detail request.
        mToolbar.menuIcon.setOnClickListener(v -> {
            if (mProductDetail == null) {
                return;
            }
            ShareClient.Builder.create().append(new ImagePoster(mProductDetail.getPosterShareContent()))
                    .append(new WeChatSession(mProductDetail.getMiniProgramShareContent())).build().show(this);
        });
        mToolbar.subMenuIcon.setOnClickListener(v -> {
            if (mProductDetail == null) {
                return;
            }
            ConversationActivity.open4Private(this, mProductDetail.imUserId, mProductDetail.store.storeName, mProductDetail.obtainMsg());
        });
        int cartNumber = (Integer) SpfManager.getInstance().getValue(AppPrefKey.ACCOUNT_CART_NUMBER);
        // A count of 0 clears the badge text instead of showing "0".
        FillUtils.fillTxt2TextView(mTvCartNumber, cartNumber == 0 ? null : String.valueOf(cartNumber));

        mAdapter = new SingleAdapter<Product>(this, null).append(new GiftFragment.ProductItemLayout(this, mLifecycleSubject));
        // Tapping a recommended product opens another detail screen on top of this one, for the
        // tapped product's id.
        mAdapter.setOnItemClickListener((v, position) -> ProductDetailActivity.open(ProductDetailActivity.this, mAdapter.getItem(position).getId()));
        // header container that hosts the detail fragment above the recommended products
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.fragment_container);
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mAdapter.addHeaderView(frameLayout);
        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        // 10 dp is converted to pixels and used as the gap between the staggered product cells.
        int space = DensityUtils.dip2pxWithAdpater(10.0F);
        mRecyclerView.addItemDecoration(new ProductStaggerDivider(space).setFullSpanPadding(new Rect(0, 0, 0, 1)));
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        // The last-but-one argument is false here and true in onClick, which is the only
        // difference between the initial favourite call and the call made on a tap.
        TempUtils.processFavoritesState4Product(this, mTvFavorites, mGoodsId, false, mLifecycleSubject, null);
        getProductDetailHttp();
    }

    /**
     * Null until the detail request succeeds; most click handlers and the list requests depend on
     * it.
     */
    ProductDetail mProductDetail;
    ProductDetailFragment mProductDetailFragment;

    void getProductDetailHttp() {
        // initData runs inside the response stream, before the subscriber sees the data, and only
        // for successful responses.
        HttpUtil.request(Api.getProductDetail(mGoodsId).map(response -> {
            if (response.success) {
                ((ProductDetail) response.getData()).initData(null);
            }
            return response;
        }), new ActiveSubscriber<Response<ProductDetail>>(mLoadingView) {
            @Override
            protected void _onNext(Response<ProductDetail> productDetailResponse) {
                mProductDetail = productDetailResponse.getData();
                mProductDetailFragment = ProductDetailFragment.getInstance();

                // An isMarketable of 0 hides the buy bar and shows the sold-out bar instead; any
                // other value does the reverse.
                if (mProductDetail.isMarketable == 0) {
                    mLayoutBottomShoppingBar.setVisibility(View.GONE);
                    mLayoutSoldOut.setVisibility(View.VISIBLE);
                } else {
                    mLayoutBottomShoppingBar.setVisibility(View.VISIBLE);
                    mLayoutSoldOut.setVisibility(View.GONE);
                }

                ProductDetailActivity.this.showFragment(mProductDetailFragment);
                // Chained here on purpose: the store-list request dereferences
                // mProductDetail.store and must not run before the detail is set.
                getProductListFirstHttp();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                mLoadingView.setErrorText(errorResponse.getErrorMsg());
                mLoadingView.error();
            }
        });
    }

    void getProductListFirstHttp() {
        mPageIndex = 1;
        // Always requests page 1 and resets mPageIndex, so a repeated call starts over instead of
        // appending.
        HttpUtil.request(Api.getProductList4Store(mPageIndex, mProductDetail.store.storeId), new ActiveSubscriber<QueryResponse<QueryResult<Product>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<Product>> qrQueryResponse) {
                // Returns early once the activity is destroyed, so no view is touched after
                // teardown.
                if (ProductDetailActivity.this.isDestroy()) {
                    return;
                }
                QueryResult<Product> result = qrQueryResponse.getData();
                // An empty first page tells the fragment there are no recommendations, marks the
                // loading view empty, turns load-more off and clears the list.
                if (result == null || result.list == null || result.list.size() == 0) {
                    notifyDetailFragment(false);
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                    mAdapter.setDataSource(null);
                } else {
                    notifyDetailFragment(true);
                    mAdapter.setDataSource(result.list);
                    // Pages hold up to 20 items, so a shorter page is taken as the last one. For
                    // example, 13 items turns load-more off, while exactly 20 keeps it on and
                    // calls onReachBottom at once to check for page 2.
                    if (result.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        mLoadmoreContainer.onReachBottom();
                    }
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (ProductDetailActivity.this.isDestroy()) {
                    return;
                }
                // A failed first page is reported to the fragment as having no recommendations,
                // and load-more is left unchanged.
                notifyDetailFragment(false);
            }
        }, mLifecycleSubject);
    }

    /**
     * Does nothing while the fragment has not been created yet, which is before the detail
     * response arrives.
     */
    void notifyDetailFragment(boolean hasProduct) {
        if (mProductDetailFragment != null) {
            mProductDetailFragment.hasRecommendProduct(hasProduct);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The page number is advanced before the request. For example, after page 1 this asks for
        // page 2.
        HttpUtil.request(Api.getProductList4Store(++mPageIndex, mProductDetail.store.storeId), new ActiveSubscriber<QueryResponse<QueryResult<Product>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<Product>> queryResponse) {
                if (ProductDetailActivity.this.isDestroy()) {
                    return;
                }
                QueryResult<Product> result = queryResponse.getData();
                // An empty page stops further loading without removing the items already shown.
                if (result == null || result.list == null || result.list.size() <= 0) {
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mAdapter.addAll(result.list);
                    if (result.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                    }
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (ProductDetailActivity.this.isDestroy()) {
                    return;
                }
                // Moves the page back so the next attempt asks for the same page again; page 2
                // failing sets mPageIndex to 1, and the retry's ++ gives 2. Load-more stays
                // enabled so that retry can happen.
                --mPageIndex;
                mLoadmoreContainer.loadMoreFinish(true);
            }
        }, mLifecycleSubject);
    }

    @OnClick({R.id.layout_shopping_cart, R.id.tv_add_car, R.id.tv_purchase, R.id.tv_favorites, R.id.tv_store})
    public void onClick(View view) {
        // Every button here is ignored until the product detail has loaded.
        if (mProductDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_favorites:
                TempUtils.processFavoritesState4Product(this, mTvFavorites, mGoodsId, true, mLifecycleSubject, null);
                break;

            case R.id.tv_store:
                StoreActivity.open(this, mProductDetail.store.storeId);
                break;

            case R.id.layout_shopping_cart:
                ShoppingCartActivity.open(this);
                break;

            case R.id.tv_add_car:
            case R.id.tv_purchase:
                // Adding to the cart and buying both require a login; when checkLogin returns
                // false, nothing more happens here.
                if (!LoginActivity.checkLogin(this)) {
                    return;
                }
                // The clicked view's id is handed to the dialog, so one dialog serves both
                // buttons.
                showDialog(ProductSelectDialog.getInstance(view.getId()));
                break;
        }
    }

    /**
     * Returns null until the detail request has succeeded.
     */
    public ProductDetail getProductDetail() {
        return mProductDetail;
    }

    @Override
    public void onFragmentCallback(int fragmentId, Object... arg) {
        switch (fragmentId) {
            // Fragment callback 4 opens the same selection dialog, but with 0 in place of a button
            // id.
            case 4:
                showDialog(ProductSelectDialog.getInstance(0));
                break;
        }
    }

    @Override
    public void onDialogCallback(int dialogId, Object... arg) {
        switch (dialogId) {
            // Dialog callback 5 refreshes the label shown in the detail fragment, and is skipped
            // if the fragment does not exist yet.
            case 5:
                if (mProductDetailFragment == null) {
                    return;
                }
                mProductDetailFragment.showCheckedLabel();
                break;
        }
    }
}
