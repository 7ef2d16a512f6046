/*
 * Shows one store's page: its header details, an optional image banner, a collapsible brand
 * description and a paged product list. initData reads the store id and builds the shared params
 * map, and initView then uses that map to start the store-detail request and the first product
 * page. onLoadMore reuses params and mPageIndex to fetch later pages. The sort button flips the
 * price order, and the layout-type icon switches between a two-column staggered grid and a
 * single-column list. An RxBus "15" event changes where item clicks go and hides each item's
 * iv_more view.
 */
package com.ixlenia.app.activity.store;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.home.GiftFragment;
import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.product.model.Store;
import com.ixlenia.app.activity.share.ImagePoster;
import com.ixlenia.app.activity.timeline.NewTimeLineActivity;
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
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.expandlayout.ExpandableLayoutListener;
import com.ixlenia.app.widget.expandlayout.ExpandableLinearLayout;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.ixlenia.app.widget.recycler.ProductStaggerDivider;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

//店铺
public class StoreActivity extends HwActivity implements LoadMoreEventListener {

    /**
     * Puts the store id under "id-store", the key initData reads back, and starts the activity;
     * the result is always true.
     */
    public static boolean open(Context context, String storeId) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra("id-store", storeId);
        context.startActivity(intent);
        return true;
    }

    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    @BindView(R.id.tv_brand_desc) TextView mTvBrandDesc;
    @BindView(R.id.tv_attention) TextView mTvAttention;
    @BindView(R.id.tv_customer_server) TextView mTvCustomerServer;
    @BindView(R.id.layout_img_banner) FrameLayout mLayoutImgBanner;
    @BindView(R.id.loading_view) LoadingView mLoadingView;
    @BindView(R.id.layout_sort) LinearLayout mLayoutSort;
    @BindView(R.id.iv_layout_type) ImageView mIvLayoutType;
    @BindView(R.id.viewPager) ViewPager mViewPager;
    @BindView(R.id.widget_appbar) AppBarLayout mWidgetAppbar;
    @BindView(R.id.loadmore_container) LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.tv_store_name) TextView mTvStoreName;
    @BindView(R.id.tv_attention_number) TextView mTvAttentionNumber;
    @BindView(R.id.iv_store_icon) ShapeableImageView mIvStoreIcon;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.tv_sort_type) TextView mTvSortType;
    @BindView(R.id.expand_layout) ExpandableLinearLayout mExpandLayout;
    @BindView(R.id.tv_expanded) TextView mTvExpanded;
    @BindView(R.id.layout_expand_toggle) LinearLayout mLayoutExpandToggle;
    @BindView(R.id.iv_arrow) ImageView mIvArrow;
    @BindView(R.id.linearLayout) LinearLayout mLinearLayout;

    /**
     * Opposite margin animations on the sort bar; starting either one cancels the other, so only
     * one writes the shared LayoutParams at a time.
     */
    ValueAnimator widthGrowAnimator;
    ValueAnimator widthMinusAnimator;

    String mStoreId;
    /**
     * Page last requested: reset to 1 by a first-page load, incremented before each load-more
     * request, and decremented again when that request fails.
     */
    int mPageIndex;
    MultiAdapter mAdapter;
    Store mStore;
    /**
     * Set only by the "15" bus event and never cleared here; once true, item clicks open the
     * timeline screen and iv_more is hidden on bound items.
     */
    boolean isFromNewTime;
    /**
     * Request parameters shared by every product-list call: storeId plus priceOrder (-1 or 1), so
     * load-more pages keep the sort order of the last first-page request.
     */
    Map<String, Object> params;

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // Posts the string "14" on RxBus each time the activity initializes its data.
        RxBus.get().post("14");
        mStoreId = intent.getStringExtra("id-store");
        params = new HashMap<>();
        params.put("storeId", mStoreId);

        int px10 = DensityUtils.dip2pxWithAdpater(10);
        // Kept in a field so the same divider instance can be added in grid mode and removed in
        // list mode.
        staggeredLine = new ProductStaggerDivider(px10).setFirstLineTop(px10, 2);
    }

    @Override protected void onDestroy() {
        // Undoes the RxBus registration made in getLayoutId.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void receiveEventBus(String code) {
        // Only the "15" code is handled; rebinding the existing rows applies the hidden iv_more
        // state to items already on screen.
        if (code.equals("15")){
            isFromNewTime = true;
            if (mAdapter.getCount() > 0){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Registers this activity on RxBus whenever the layout id is requested, which pairs with
        // the unregister in onDestroy.
        RxBus.get().register(this);
        return R.layout.activity_store;
    }

    /**
     * Widens the sort bar by animating its side margins from their current value down to -2dp
     * while the padding grows by the same amount. If 10dp is 30px and -2dp is -6px, the margin
     * goes 30 to -6 and the padding goes 0 to 36.
     */
    public void addWdith(){
        // Stops a narrowing animation so the two animators don't fight over the same LayoutParams.
        if (widthMinusAnimator != null && widthMinusAnimator.isRunning()){
            widthMinusAnimator.cancel();
        }

        if (widthGrowAnimator != null && widthGrowAnimator.isRunning()){
            // An animation already under way toward the same target is left to finish instead of
            // being restarted on every offset callback.
            return;
        }

        int pxMinus2 = DensityUtils.dip2pxWithAdpater(-2);
        int px10 = DensityUtils.dip2pxWithAdpater(10);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)mLayoutSort.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        // Already at or past the wide position, so no animator is created.
        if (leftMargin <= pxMinus2){
            return;
        }
        widthGrowAnimator = ValueAnimator.ofInt(layoutParams.leftMargin, pxMinus2);
        widthGrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        widthGrowAnimator.addUpdateListener(animation -> {
            // The listener can still fire after the bound view field has been cleared, so it stops
            // writing once mLayoutSort is null.
            if (mLayoutSort == null){
                return;
            }
            Integer value = (Integer)animation.getAnimatedValue();
            layoutParams.leftMargin = value;
            layoutParams.rightMargin = value;
            mLayoutSort.setLayoutParams(layoutParams);
            // Padding is measured from the resting 10dp margin, so margin plus padding
            // stays constant through the animation.
            mLayoutSort.setPadding(px10 - value, 0, px10 - value, 0);
        });
        widthGrowAnimator.start();
    }

    /**
     * Reverses addWdith by animating the margins back up to 10dp, so the padding (10dp minus the
     * margin) returns to 0.
     */
    public void minusWdith(){
        if (widthGrowAnimator != null && widthGrowAnimator.isRunning()){
            widthGrowAnimator.cancel();
        }

        if (widthMinusAnimator != null && widthMinusAnimator.isRunning()){
            return;
        }

        int px10 = DensityUtils.dip2pxWithAdpater(10);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)mLayoutSort.getLayoutParams();
        // Already at the resting 10dp margin or wider, so nothing needs animating.
        if (layoutParams.leftMargin >= px10){
            return;
        }
        widthMinusAnimator = ValueAnimator.ofInt(layoutParams.leftMargin, px10);
        widthMinusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        widthMinusAnimator.addUpdateListener(animation -> {
            if (mLayoutSort == null){
                return;
            }
            Integer value = (Integer)animation.getAnimatedValue();
            layoutParams.leftMargin = value;
            layoutParams.rightMargin = value;
            mLayoutSort.setLayoutParams(layoutParams);
            mLayoutSort.setPadding(px10 - value, 0, px10 - value, 0);
        });
        widthMinusAnimator.start();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();

        // Sharing does nothing until the store details have loaded, because both the poster and
        // the WeChat session content come from mStore.
        mToolbar.menuIcon.setOnClickListener(v -> {
            if (mStore == null){
                return;
            }
            ShareClient.Builder.create()
                    .append(new ImagePoster(mStore.getPosterShareContent()))
                    .append(new WeChatSession(mStore.getMiniProgramShareContent()))
                    .build().show(StoreActivity.this);
        });

        mWidgetAppbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // A zero scroll range would make the ratio below a division by zero, and the sort bar
            // may already be unbound.
            if (appBarLayout.getTotalScrollRange() == 0 || mLayoutSort == null){
                return;
            }
            float offset = Math.abs(verticalOffset);
            // Gives the collapse fraction. With a range of 600, an offset of -600 gives 1.0 and
            // widens the bar, while -300 gives 0.5 and narrows it. Only a fully collapsed app bar
            // widens it.
            float offset2 = offset * 1.0F / appBarLayout.getTotalScrollRange();
            if (offset2 >= 1.0F){
                addWdith();
            }
            else {
                minusWdith();
            }
        });

        // Keeps up to three banner pages on each side of the current one alive, and pages are
        // spaced 5dp apart.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageMargin(DensityUtils.dip2pxWithAdpater(5));

        // Both item layouts decide their view type from the activated state of the layout-type
        // icon: staggered when it is not activated, linear when it is. So exactly one of them
        // claims every item.
        mAdapter = new MultiAdapter(this, null)
                .append(new StaggeredProductItemLayout(this, mLifecycleSubject))
                .append(new LinearProductItemLayout(this, mLifecycleSubject));
        // Chooses the destination from isFromNewTime: the timeline screen gets the whole product,
        // and the detail screen gets only its id.
        mAdapter.setOnItemClickListener((view, position) -> {
            Product product = (Product) mAdapter.getItem(position);
            if (isFromNewTime){
                NewTimeLineActivity.open(this, product);
            }
            else {
                ProductDetailActivity.open(this, product.getId());
            }
        });
        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        mLoadmoreContainer.setTipMessage("暂时没有更多了！");
        // With these settings the container shows the tip message when there are no more pages;
        // the first-page error handler replaces that message.
        mLoadmoreContainer.setTipsNoMore(true);
        // Starts in grid mode, which StaggeredProductItemLayout serves while the layout-type icon
        // is not activated.
        switchStaggeredAdapter();
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        // Syncs the arrow with the layout's starting state: 180 degrees when expanded, 0 when
        // collapsed.
        mIvArrow.setRotation(mExpandLayout.isExpanded() ? 180 : 0);
        mExpandLayout.setExpandListener(new ExpandableLayoutListener() {
            @Override public void onAnimationStart(View view) {

            }

            @Override public void onAnimationEnd(View view) {

            }

            // Lifts the line cap before opening so the expanded layout can show the full
            // description.
            @Override public void onPreOpen(View view) {
                if (mIvArrow == null || mIvArrow.getContext() == null){
                    return;
                }
                mTvBrandDesc.setMaxLines(Integer.MAX_VALUE);
                changeIvArrow(180);
            }

            // Only the arrow changes here; the five-line cap is restored in onClosed, after the
            // collapse has finished, so the text isn't cut while it is still shrinking.
            @Override public void onPreClose(View view) {
                if (mIvArrow == null || mIvArrow.getContext() == null){
                    return;
                }
                changeIvArrow(0);
            }

            @Override public void onOpened(View view) {

            }

            @Override public void onClosed(View view) {
                if (mTvBrandDesc == null || mTvBrandDesc.getContext() == null){
                    return;
                }
                mTvBrandDesc.setMaxLines(5);
            }

            // Flips the arrow from its current rotation, treating exactly 180 as expanded and any
            // other angle as collapsed.
            @Override public void unChange(View view) {
                if (mIvArrow == null || mIvArrow.getContext() == null){
                    return;
                }
                float rotation = mIvArrow.getRotation();
                if (rotation == 180){
                    changeIvArrow(0);
                }
                else {
                    changeIvArrow(180);
                }
            }

            // Rotates the arrow and sets the toggle label: one text for 180 (expanded) and the
            // other for 0.
            void changeIvArrow(int angle){
                mIvArrow.animate().rotation(angle);
                if (angle == 180){
                    mTvExpanded.setText("收回全部");
                }
                else {
                    mTvExpanded.setText("展开全部");
                }
            }
        });

        // Loads the current follow state into the follow button; the click handler makes the same
        // call with true in place of false.
        TempUtils.processAttentionSate4Store(this, mTvAttention, mStoreId, false, mLifecycleSubject, null);
        getStoreInfoHttp();
        // The first product page loads with descending price order (-1) and no progress component,
        // while mLoadingView covers the store-detail request.
        switchProductListDown(null);
    }

    ProductStaggerDivider staggeredLine;
    /**
     * Adds the divider and a two-column vertical staggered layout manager. A fresh manager is set
     * on each switch, and requestLayout lays the list out again with it.
     */
    void switchStaggeredAdapter(){
        mRecyclerView.addItemDecoration(staggeredLine);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.requestLayout();
    }

    void switchLinearAdapter(){
        // Removes the grid divider before switching to the single-column list, so its spacing
        // doesn't carry over.
        mRecyclerView.removeItemDecoration(staggeredLine);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.requestLayout();
    }

    void switchProductListDown(ActiveProgressComponent progressComponent){
        // -1 requests descending price order, and switchProductListUp's 1 requests ascending.
        // Either one restarts paging from page 1.
        params.put("priceOrder", -1);
        getStoreProductListFirstHttp(progressComponent);
    }

    void switchProductListUp(ActiveProgressComponent progressComponent){
        params.put("priceOrder", 1);
        getStoreProductListFirstHttp(progressComponent);

    }

    /**
     * Fills the header from the store response and builds the banner. A store with no swipers
     * still gets its header filled before the method returns early.
     */
    void showPage(Store store) {
        PicassoUtils.showImage(store.storeLogo, mIvStoreIcon);
        mTvStoreName.setText(store.storeName);
        mTvAttentionNumber.setText("粉丝  " + store.attentionNum);
        // A blank description hides the whole expandable block, toggle included.
        if (CheckUtils.isEmptyTrim(store.brandDesc)){
            mExpandLayout.setVisibility(View.GONE);
        }
        else {
            mTvBrandDesc.setText(store.brandDesc);
            // The expand toggle is shown only when the description takes more than five lines.
            if (mTvBrandDesc.getLineCount() <= 5){
                mLayoutExpandToggle.setVisibility(View.GONE);
            }
            else {
                mLayoutExpandToggle.setVisibility(View.VISIBLE);
            }
            // The layout is reset with the full text first, and the five-line cap follows 50 ms
            // later; the delayed task checks for a cleared view.
            mExpandLayout.resetInAdapter();    // 重新布局
            mExpandLayout.postDelayed(()->{
                if (mTvBrandDesc == null){
                    return;
                }
                mTvBrandDesc.setMaxLines(5);
            }, 50);
        }
        if (store.swipers == null || store.swipers.size() == 0){
            mLayoutImgBanner.setVisibility(View.GONE);
            return;
        }
        mLayoutImgBanner.setVisibility(View.VISIBLE);
        // Each banner page is a new image view with 4dp rounded corners that is added to the
        // container and returned as its own key. This is why isViewFromObject compares by identity
        // and destroyItem removes that same view.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override public int getCount() {
                return store.swipers == null ? 0 : store.swipers.size();
            }

            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ShapeableImageView img = new ShapeableImageView(StoreActivity.this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                        .setAllCornerSizes(DensityUtils.dip2pxWithAdpater(4)).build());
                container.addView(img);
                PicassoUtils.showImage(store.swipers.get(position).imgPath, img);
                return img;
            }

            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    void getStoreInfoHttp() {
        // mStore is set only here on success; it gates both sharing and the customer-service
        // button. A failure shows the server message in the loading view.
        HttpUtil.request(Api.getStoreDetail(mStoreId), new ActiveSubscriber<Response<Store>>(mLoadingView) {
            @Override protected void _onNext(Response<Store> storeResponse) {
                mStore = storeResponse.getData();
                showPage(storeResponse.getData());
            }

            @Override protected void _onError(ErrorResponse errorResponse) {
                mLoadingView.setErrorText(errorResponse.getErrorMsg());
                mLoadingView.error();
            }
        });
    }

    void getStoreProductListFirstHttp(ActiveProgressComponent progressComponent){
        // A first-page load always restarts at page 1 and replaces the adapter data instead of
        // appending to it.
        mPageIndex = 1;
        ActiveSubscriber<QueryResponse<QueryResult<Product>>> subscriber = new ActiveSubscriber<QueryResponse<QueryResult<Product>>>(progressComponent) {
            @Override protected void _onNext(QueryResponse<QueryResult<Product>> response) {
                if (isDestroy()) {
                    return;
                }

                // The tag holds the priceOrder that was in effect when the request was sent, so
                // the sort button shows the order of this response: activated means ascending (1).
                boolean isAscending = (int)getTagObj() == 1;
                mTvSortType.setActivated(isAscending);
                QueryResult<Product> result = response.getData();
                // An empty or missing page clears the list and stops load-more.
                if (result == null || result.list == null || result.list.size() == 0) {
                    mLoadmoreContainer.loadMoreFinish(false);
                    mAdapter.setDataSource(null);
                    return;
                }

                mAdapter.setDataSource(result.list);
                // Pages hold up to 20 items, so a shorter page is taken as the last one. A full
                // page of 20 leaves load-more on and calls onReachBottom on the container right
                // away.
                if (result.list.size() < 20) {
                    mLoadmoreContainer.loadMoreFinish(false);
                }
                else {
                    mLoadmoreContainer.loadMoreFinish(true);
                    mLoadmoreContainer.onReachBottom();
                }
            }

            @Override protected void _onError(ErrorResponse response) {
                if (isDestroy()) {
                    return;
                }

                // On error only the container's tip message changes; the list and sort button stay
                // as they were.
                mLoadmoreContainer.setTipMessage(response.getErrorMsg());
            }
        };
        subscriber.setTagObj((int)params.get("priceOrder"));
        HttpUtil.request(Api.getProductList4Store(mPageIndex, params), subscriber, mLifecycleSubject);
    }

    @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Pre-increments the page, so after page 1 the first load-more asks for page 2.
        HttpUtil.request(Api.getProductList4Store(++mPageIndex, params), new ActiveSubscriber<QueryResponse<QueryResult<Product>>>(null) {
            @Override protected void _onNext(QueryResponse<QueryResult<Product>> queryResponse) {
                if (isDestroy()) {
                    return;
                }
                QueryResult<Product> result = queryResponse.getData();
                if (result == null || result.list == null || result.list.size() <= 0) {
                    mLoadmoreContainer.loadMoreFinish(false);
                    return;
                }
                // Later pages are appended to the data already in the adapter.
                mAdapter.addAll(result.list);
                if (result.list.size() < 20) {
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                }
            }

            @Override protected void _onError(ErrorResponse errorResponse) {
                // Rolls the page back before the destroyed check, so if page 2 fails the next
                // attempt asks for page 2 again.
                mPageIndex--;
                if (isDestroy()) {
                    return;
                }
                // Leaves load-more enabled after a failure so the page can be retried.
                mLoadmoreContainer.loadMoreFinish(true);
            }
        }, mLifecycleSubject);
    }

    @OnClick({R.id.tv_customer_server, R.id.layout_expand_toggle, R.id.tv_attention, R.id.tv_sort_type, R.id.iv_layout_type})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_expand_toggle:{
                mExpandLayout.toggle();
                break;
            }
            case R.id.tv_attention:{
                TempUtils.processAttentionSate4Store(this, mTvAttention, mStoreId, true, mLifecycleSubject, null);
                break;
            }
            case R.id.tv_sort_type:{
                // The sort button's activated state changes only when a response arrives, so taps
                // before then keep requesting the same order.
                if (!mTvSortType.isActivated()){
                    switchProductListUp(new LoadingDialogComponent(this, true));
                }
                else {
                    switchProductListDown(new LoadingDialogComponent(this, true));
                }
                break;
            }
            case R.id.tv_customer_server:{
                // The private chat needs imUserId from the loaded store, so taps before the
                // details load are ignored.
                if (mStore == null){
                    break;
                }
                ConversationActivity.open4Private(this, mStore.imUserId, mStore.storeName);
                break;
            }
            case R.id.iv_layout_type:{
                // The icon state is flipped before switching layouts because both item layouts
                // read it to choose the view type.
                mIvLayoutType.setActivated(!mIvLayoutType.isActivated());
                if (mIvLayoutType.isActivated()){
                    switchLinearAdapter();
                }
                else {
                    switchStaggeredAdapter();
                }
                break;
            }
        }
    }

    /**
     * Grid item type 1, used while the layout-type icon is not activated; it hides iv_more once
     * isFromNewTime is set.
     */
    public class StaggeredProductItemLayout extends GiftFragment.ProductItemLayout{
        public StaggeredProductItemLayout(Context context, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
            super(context, lifecycleSubject);
        }

        @Override public void bindItemData2ViewHolder(ViewHolder holder, Product product) {
            super.bindItemData2ViewHolder(holder, product);
            holder.setVisible(R.id.iv_more, !isFromNewTime);
        }

        @Override public boolean isDeclareItemType(Product data) {
            return !mIvLayoutType.isActivated();
        }

        @Override public int declareItemType() {
            return 1;
        }
    }

    /**
     * List item type 2. It uses the item_gift_goods2 layout, and on a favorites change it only
     * toggles the activated state of tv_favorites.
     */
    public class LinearProductItemLayout extends GiftFragment.ProductItemLayout{
        public LinearProductItemLayout(Context context, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
            super(context, lifecycleSubject);
        }

        @Override
        protected void changeTvFavoritesState(ViewHolder holder, boolean favorites){
            TextView tvFavorites = (TextView) holder.getView(R.id.tv_favorites);
            tvFavorites.setActivated(favorites);
        }

        @Override public ViewHolder createViewHolder(View itemView, int viewType) {
            return super.createViewHolder(itemView, viewType);
        }

        @Override public void bindItemData2ViewHolder(ViewHolder holder, Product product) {
            super.bindItemData2ViewHolder(holder, product);
            holder.setVisible(R.id.iv_more, !isFromNewTime);
        }

        @Override public boolean isDeclareItemType(Product data) {
            return mIvLayoutType.isActivated();
        }

        @Override public int declareItemType() {
            return 2;
        }

        @Override public int getLayoutId(int viewType) {
            return R.layout.item_gift_goods2;
        }
    }
}
