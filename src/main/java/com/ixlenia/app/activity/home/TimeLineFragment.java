/*
 * Shows a paged, pull-to-refresh feed of timeline posts in a RecyclerView, drawing each post with
 * the inner TimeLineItemLayout: author, pictures, up to three linked products, a like bar, up to
 * three hot comments and action buttons. getTimeLinePageFirstHttp sets mPageIndex to 1 and
 * replaces the adapter data, while onLoadMore advances mPageIndex and appends; a page shorter than
 * 20 items turns load-more off. RxBus events either patch one visible row in place through
 * refreshTimeItem, or start a full refresh, which is deferred through isNeedRefresh to onStart
 * when the fragment is not resumed. Click handling reads back the TimeLineItem, TimeLineProduct or
 * ViewHolder that binding stored as view tags.
 */
package com.ixlenia.app.activity.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.share.ImagePoster;
import com.ixlenia.app.activity.timeline.HotCommentDialog;
import com.ixlenia.app.activity.timeline.NewTimeLineActivity;
import com.ixlenia.app.activity.timeline.TimeLineDetailActivity;
import com.ixlenia.app.activity.timeline.UserTimeLineActivity;
import com.ixlenia.app.activity.timeline.model.HotComment;
import com.ixlenia.app.activity.timeline.model.TimeLineItem;
import com.ixlenia.app.activity.timeline.model.TimeLineItemRefresh;
import com.ixlenia.app.activity.timeline.model.TimeLineProduct;
import com.ixlenia.app.activity.timeline.model.UserInfo;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.NineGridLayout;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvirel.quick.base_library.utils.android.FillUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.RecyclerList;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.sackcentury.shinebuttonlib.ShineButton;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 首页朋友圈
 */
public class TimeLineFragment extends HomeFragment implements LoadMoreEventListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.ptr_framelayout)
    PtrFrameLayout mPtrFramelayout;

    @BindView(R.id.toolbar)
    HwToolbar mToolbar;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Adapter holding the single TimeLineItemLayout. First-page loads replace its data source and
     * load-more appends to it.
     */
    SingleAdapter mAdapter;

    /**
     * 1-based number of the last requested page. A first-page load sets it to 1, each load-more
     * raises it before the request, and a failed load-more lowers it again.
     */
    int mPageIndex;

    public TimeLineFragment() {
    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration in getLayoutId, so bus events stop reaching refreshTimeItem
        // and autoRefresh once this view is torn down.
        RxBus.get().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        // Registration happens when the base class asks for the layout, so the @Subscribe methods
        // below start receiving events from then until onDestroyView.
        RxBus.get().register(this);
        return R.layout.fragment_timeline;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The back icon is hidden, and the toolbar's menu icon opens NewTimeLineActivity.
        mToolbar.navigationIcon.setVisibility(View.GONE);
        mToolbar.setNavigationClickListener(v -> {

        });

        mToolbar.menuIcon.setOnClickListener(v -> NewTimeLineActivity.open(getContext()));

        // Kept in a field because refreshTimeItem reuses its show* methods to redraw rows outside
        // normal adapter binding.
        mTimeLineItemLayout = new TimeLineItemLayout();
        // The adapter starts with no data; the first-page request fills it.
        mAdapter = new SingleAdapter<>(getActivity(), null).append(mTimeLineItemLayout);
        mLoadmoreContainer.useDefaultDecorateFooterView();
        // The container reports load-more requests to this fragment's onLoadMore and is given the
        // adapter so it can append its footer view.
        mLoadmoreContainer.setEventListenerListenner(this);
        mLoadmoreContainer.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());


        // Horizontal drags are not taken as pull-to-refresh gestures. The frame is then replaced
        // with the instance returned by TempUtils.configPullFramelayout.
        mPtrFramelayout.disableWhenHorizontalMove(true);
        mPtrFramelayout = TempUtils.configPullFramelayout(getActivity(), mPtrFramelayout);
        mPtrFramelayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the RecyclerView itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh passes no progress component, so the LoadingView is not driven
                // into its loading or error states on this path.
                getTimeLinePageFirstHttp(null);
            }
        });

        // The initial load passes the LoadingView as its progress component, so this path and its
        // retry button get the error state with a retry action.
        getTimeLinePageFirstHttp(mLoadingView);
    }

    /**
     * Loads page 1 and replaces the list. When progressComponent is non-null (initial load or
     * retry), a failure fills the LoadingView's error state. When it is null (pull refresh), a
     * failure only ends the pull header, and a success calls forceEnd so an earlier empty or error
     * state is cleared.
     */
    void getTimeLinePageFirstHttp(ActiveProgressComponent progressComponent) {
        mPageIndex = 1;
        ActiveSubscriber<QueryResponse<QueryResult<TimeLineItem>>> subscriber = new ActiveSubscriber<QueryResponse<QueryResult<TimeLineItem>>>(progressComponent) {

            @Override
            protected void _onNext(QueryResponse<QueryResult<TimeLineItem>> o) {
                // Results that arrive after the hosting activity is destroyed are dropped without
                // touching any view.
                if (CheckUtils.checkActivityIsDestory(getActivity())) {
                    return;
                }
                // Ends the pull header on success; the error branch does the same.
                mPtrFramelayout.refreshComplete();
                QueryResult<TimeLineItem> result = o.getData();
                // A missing or empty first page clears the list, shows the LoadingView's empty
                // state and switches load-more off.
                if (result == null || result.list == null || result.list.size() == 0) {
                    mAdapter.setDataSource(null);
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mAdapter.setDataSource(result.list);
                    if (progressComponent == null) {
                        mLoadingView.forceEnd();
                    }
                    // 20 is treated as the page size. For example, 13 items means the last page
                    // was reached and load-more is switched off, while 20 items keeps it enabled.
                    if (result.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        // With a full first page, the container's onReachBottom is also called
                        // right away.
                        mLoadmoreContainer.onReachBottom();
                    }
                }
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (CheckUtils.checkActivityIsDestory(getActivity())) {
                    return;
                }
                mPtrFramelayout.refreshComplete();
                // Only a load that owns the LoadingView turns a failure into its error state. A
                // failed pull refresh keeps the list already shown.
                if (progressComponent != null) {
                    mLoadingView.setErrorText(errorResponse.getErrorMsg());
                    if (errorResponse.isNetworkError()) {
                        // For network errors the button text is set to "刷新"; for other errors it
                        // keeps its existing text.
                        mLoadingView.setErrorBtnText("刷新");
                    }
                    mLoadingView.error();
                    // The retry button calls this method again with the LoadingView, so a retry
                    // behaves exactly like the initial load.
                    mLoadingView.errorView.findViewById(R.id.error_btn)
                            .setOnClickListener(v -> getTimeLinePageFirstHttp(mLoadingView));
                }
            }
        };
        // mLifecycleSubject from the base class is passed along so HttpUtil can tie the request to
        // this fragment's lifecycle.
        HttpUtil.request(Api.getTimeLineList(mPageIndex), subscriber, mLifecycleSubject);
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        // Load-more shows no progress UI, and a failure rolls back the page index and ends the load.
        ActiveSubscriber<QueryResponse<QueryResult<TimeLineItem>>> subscriber = new ActiveSubscriber<QueryResponse<QueryResult<TimeLineItem>>>(null) {

            @Override
            protected void _onNext(QueryResponse<QueryResult<TimeLineItem>> o) {
                if (CheckUtils.checkActivityIsDestory(getActivity())) {
                    return;
                }
                QueryResult<TimeLineItem> result = o.getData();
                // A missing or empty page switches load-more off and leaves the list unchanged.
                if (result == null || result.list == null || result.list.size() <= 0) {
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    // New items go after the existing ones, and the same 20-item rule applies. For
                    // example, page 3 returning 7 items appends them and switches load-more off.
                    mAdapter.addAll(result.list);
                    if (result.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                    }
                }
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (CheckUtils.checkActivityIsDestory(getActivity())) {
                    return;
                }
                // For example, if the request for page 3 fails, the index goes back to 2 and
                // loadMoreFinish(true) keeps load-more on, so the next attempt asks for page 3
                // again.
                mPageIndex--;
                mLoadmoreContainer.loadMoreFinish(true);
            }
        };
        // The increment comes before the request, which is what the rollback in _onError undoes.
        mPageIndex++;
        HttpUtil.request(Api.getTimeLineList(mPageIndex), subscriber, mLifecycleSubject);
    }

    /**
     * Set when a refresh event arrives while the fragment is not resumed; onStart consumes it.
     */
    boolean isNeedRefresh;

    @Override
    public void onStart() {
        super.onStart();

        // The flag is cleared first, so one pending event causes one animated refresh the next
        // time the fragment starts.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            mPtrFramelayout.autoRefresh(true);
        }
    }

    /**
     * Events posted under tag "3" carry updated like and comment data for one post, which is
     * applied to its visible row in place.
     */
    @Subscribe(tags = {
            @Tag("3")})
    public void receiveEventBus(TimeLineItemRefresh timeLineItemRefresh) {
        refreshTimeItem(timeLineItemRefresh);
    }

    @Subscribe()
    public void receiveEventBus2(String content) {
        // Among untagged String events, only "13" triggers a refresh. It runs immediately if the
        // fragment is resumed and is otherwise deferred to onStart.
        if (content.equals("13")) {
            if (isResumed()) {
                isNeedRefresh = false;
                mPtrFramelayout.autoRefresh(true);
            } else {
                isNeedRefresh = true;
            }
        }
    }

    /**
     * Scans only attached child views, reading the TimeLineItem that bindItemData2ViewHolder
     * stored as each row's tag. The first item whose copyTimeLineItemRefresh returns true gets its
     * like bar, like button and hot comments redrawn, and the scan stops there. Items without an
     * attached row are not redrawn here. It returns early when the views are not bound.
     */
    public void refreshTimeItem(TimeLineItemRefresh timeLineItemRefresh) {
        if (mRecyclerView == null) {
            return;
        }
        if (mRecyclerView.getChildCount() > 0) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View childView = mRecyclerView.getChildAt(i);
                TimeLineItem item = (TimeLineItem) childView.getTag();
                if (item != null) {
                    if (item.copyTimeLineItemRefresh(timeLineItemRefresh)) {
                        item.copyTimeLineItemRefresh(timeLineItemRefresh);
                        // A new ViewHolder around the existing row view is built with type 0,
                        // matching declareItemType, so the show* methods can look up the row's
                        // views.
                        ViewHolder viewHolder = new ViewHolder(childView, 0);

                        mTimeLineItemLayout.showLikeBar(viewHolder, item);
                        mTimeLineItemLayout.showLikeButton(viewHolder, item);
                        mTimeLineItemLayout.showHotComments(viewHolder, item);
                        break;
                    }
                }
            }
        }


    }

    TimeLineItemLayout mTimeLineItemLayout;

    /**
     * Binds every TimeLineItem to R.layout.item_timeline with a single view type 0, fills each
     * row's nine-grid pictures through RecyclerList, and serves as the one click listener for all
     * rows.
     */
    public class TimeLineItemLayout extends AbstractLayoutItem<TimeLineItem, ViewHolder> implements RecyclerList.RecyclerListener<String>, View.OnClickListener {

        /**
         * Shared by all rows; it fills item_nine_grid_pic cells into a row's NineGridLayout and
         * calls back onFillData2ItemView for each picture path.
         */
        RecyclerList<String> mRecyclerList;

        public TimeLineItemLayout() {
            mRecyclerList = new RecyclerList<>(R.layout.item_nine_grid_pic);
            mRecyclerList.setRecyclerListener(this);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_timeline;
        }

        @Override
        public boolean isDeclareItemType(TimeLineItem timeLineItem) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public View onCreatedItemView(ViewGroup parent, View itemView) {

            return itemView;
        }

        /**
         * Listeners are attached once per holder. The data each click needs is placed in view tags
         * at bind time, so a recycled holder's clicks act on the item it currently shows.
         */
        @Override
        public ViewHolder createViewHolder(View itemView, int type) {
            ViewHolder viewHolder = new ViewHolder(itemView, type);
            viewHolder.setOnClickListener(R.id.layout_product0, this);
            viewHolder.setOnClickListener(R.id.layout_product1, this);
            viewHolder.setOnClickListener(R.id.layout_product2, this);
            viewHolder.setOnClickListener(R.id.layout_like, this);
            viewHolder.setOnClickListener(R.id.tv_comment_operation, this);
            viewHolder.setOnClickListener(R.id.layout_item, this);
            viewHolder.setOnClickListener(R.id.iv_user_avatar, this);
            viewHolder.setOnClickListener(R.id.iv_share, this);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, TimeLineItem timeLineItem) {
            PicassoUtils.showImage(timeLineItem.authorInfo.userAvatar, (ImageView) viewHolder.getView(R.id.iv_user_avatar), R.drawable.icon_head_default_yellow);
            viewHolder.setText(R.id.tv_user_name, timeLineItem.authorInfo.userName);
            FillUtils.fillTxt2TextView((TextView) viewHolder.getView(R.id.tv_push_city), timeLineItem.city);
            viewHolder.setText(R.id.tv_push_time, timeLineItem.getPushTime());
            viewHolder.setText(R.id.tv_push_content, timeLineItem.content);
            NineGridLayout nineGridLayout = viewHolder.getView(R.id.nine_grid_layout);
            mRecyclerList.dynamicFill(nineGridLayout, timeLineItem.getPics(), timeLineItem.getPics().size(), timeLineItem.authorInfo.userName, nineGridLayout.hashCode());

            // The product strip appears only for a non-empty list. All three slots are hidden
            // first so a recycled row keeps no stale products, then the first three products at
            // most are filled. For example, 2 products shows slots 0 and 1 and leaves slot 2
            // hidden.
            if (timeLineItem.associateGoodsList != null && !timeLineItem.associateGoodsList.isEmpty()) {
                viewHolder.setVisible(R.id.layout_scroll_view, true);
                viewHolder.setVisible(R.id.layout_product0, false);
                viewHolder.setVisible(R.id.layout_product1, false);
                viewHolder.setVisible(R.id.layout_product2, false);
                TimeLineProduct timeLineProduct = timeLineItem.associateGoodsList.get(0);
                viewHolder.setVisible(R.id.layout_product0, true);
                // onClick reads this tag to open ProductDetailActivity with the product's goodsId.
                viewHolder.setTag(R.id.layout_product0, timeLineProduct);
                PicassoUtils.showImage(timeLineProduct.album, (ImageView) viewHolder.getView(R.id.iv_product_pic0));
                PicassoUtils.showImage(timeLineProduct.storeIog, (ImageView) viewHolder.getView(R.id.iv_product_logo0));
                viewHolder.setText(R.id.tv_product_name0, timeLineProduct.goodsName);
                viewHolder.setText(R.id.tv_product_price0, String.valueOf(timeLineProduct.price));

                if (timeLineItem.associateGoodsList.size() > 1) {
                    timeLineProduct = timeLineItem.associateGoodsList.get(1);
                    viewHolder.setVisible(R.id.layout_product1, true);
                    viewHolder.setTag(R.id.layout_product1, timeLineProduct);
                    PicassoUtils.showImage(timeLineProduct.album, (ImageView) viewHolder.getView(R.id.iv_product_pic1));
                    PicassoUtils.showImage(timeLineProduct.storeIog, (ImageView) viewHolder.getView(R.id.iv_product_logo1));
                    viewHolder.setText(R.id.tv_product_name1, timeLineProduct.goodsName);
                    viewHolder.setText(R.id.tv_product_price1, String.valueOf(timeLineProduct.price));

                    if (timeLineItem.associateGoodsList.size() > 2) {
                        timeLineProduct = timeLineItem.associateGoodsList.get(2);
                        viewHolder.setVisible(R.id.layout_product2, true);
                        viewHolder.setTag(R.id.layout_product2, timeLineProduct);
                        PicassoUtils.showImage(timeLineProduct.album, (ImageView) viewHolder.getView(R.id.iv_product_pic2));
                        PicassoUtils.showImage(timeLineProduct.storeIog, (ImageView) viewHolder.getView(R.id.iv_product_logo2));
                        viewHolder.setText(R.id.tv_product_name2, timeLineProduct.goodsName);
                        viewHolder.setText(R.id.tv_product_price2, String.valueOf(timeLineProduct.price));
                    }
                }
            } else {
                viewHolder.setVisible(R.id.layout_scroll_view, false);
            }

            // These three parts are drawn by the same methods that refreshTimeItem and the like
            // callback call again later.
            showLikeButton(viewHolder, timeLineItem);

            showLikeBar(viewHolder, timeLineItem);

            showHotComments(viewHolder, timeLineItem);

            // The root view's tag is also read by refreshTimeItem, and by the like callback to
            // check the row still shows the same item.
            viewHolder.setTag(R.id.tv_comment_operation, timeLineItem);
            viewHolder.setTag(R.id.layout_item, timeLineItem);
            viewHolder.setTag(R.id.iv_user_avatar, timeLineItem);
            viewHolder.setTag(R.id.iv_share, timeLineItem);
            viewHolder.getView().setTag(timeLineItem);
        }

        /**
         * Hides the container when there are no hot comments. Otherwise it resets all three slots
         * and fills up to the first three, each with the comment text and its time.
         */
        void showHotComments(ViewHolder viewHolder, TimeLineItem timeLineItem) {
            if (timeLineItem.hotComments != null && !timeLineItem.hotComments.isEmpty()) {
                viewHolder.setVisible(R.id.layout_comment_container, true);

                viewHolder.setVisible(R.id.layout_comment0, false);
                viewHolder.setVisible(R.id.layout_comment1, false);
                viewHolder.setVisible(R.id.layout_comment2, false);

                HotComment hotComment = timeLineItem.hotComments.get(0);
                viewHolder.setVisible(R.id.layout_comment0, true);
                ((TextView) viewHolder.getView(R.id.tv_user0)).setText(hotComment.getComment());
                viewHolder.setText(R.id.tv_comment_time0, hotComment.getCommentTime());
                if (timeLineItem.hotComments.size() > 1) {
                    hotComment = timeLineItem.hotComments.get(1);
                    viewHolder.setVisible(R.id.layout_comment1, true);
                    ((TextView) viewHolder.getView(R.id.tv_user1)).setText(hotComment.getComment());
                    viewHolder.setText(R.id.tv_comment_time1, hotComment.getCommentTime());
                    if (timeLineItem.hotComments.size() > 2) {
                        hotComment = timeLineItem.hotComments.get(2);
                        viewHolder.setVisible(R.id.layout_comment2, true);
                        ((TextView) viewHolder.getView(R.id.tv_user2)).setText(hotComment.getComment());
                        viewHolder.setText(R.id.tv_comment_time2, hotComment.getCommentTime());
                    }
                }
            } else {
                viewHolder.setVisible(R.id.layout_comment_container, false);
            }
        }

        /**
         * Sets the checked state without animation, and stores the holder on layout_like so
         * onClick can reach both the holder and, through the root tag, its item.
         */
        void showLikeButton(ViewHolder viewHolder, TimeLineItem timeLineItem) {
            ShineButton likeButton = viewHolder.getView(R.id.shine_btn_like);
            likeButton.setChecked(timeLineItem.isLike());
            viewHolder.setTag(R.id.layout_like, viewHolder);
            TextView likeLabelView = viewHolder.getView(R.id.tv_like_label);

            // A liked post gets the yellow label colour; otherwise the label is gray and reads
            // "点赞".
            if (timeLineItem.isLike()) {
                likeLabelView.setText("1");
                likeLabelView.setTextColor(ResourceUtils.getColor(R.color.yellow_FF5E00));
            } else {
                likeLabelView.setTextColor(ResourceUtils.getColor(R.color.gray_333));
                likeLabelView.setText("点赞");
            }
        }

        /**
         * Resets the four avatar slots and the count text, then fills up to three liker avatars.
         * iv_like3 appears only when three avatars are shown and likes exceeds 3. The count text
         * uses likes, not the list size: 3 likers with likes 5 gives "等5位点赞", and 2 likers with
         * likes 2 gives "2位点赞". An empty or null likerList leaves the count text empty.
         */
        void showLikeBar(ViewHolder viewHolder, TimeLineItem timeLineItem) {
            viewHolder.setVisible(R.id.iv_like0, false);
            viewHolder.setVisible(R.id.iv_like1, false);
            viewHolder.setVisible(R.id.iv_like2, false);
            viewHolder.setVisible(R.id.iv_like3, false);
            viewHolder.setText(R.id.tv_like_count, "");
            if (timeLineItem.likerList != null && timeLineItem.likerList.size() > 0) {
                UserInfo userInfo = timeLineItem.likerList.get(0);
                viewHolder.setVisible(R.id.iv_like0, true);
                PicassoUtils.showImage(userInfo.userAvatar, (ImageView) viewHolder.getView(R.id.iv_like0));
                if (timeLineItem.likerList.size() > 1) {
                    userInfo = timeLineItem.likerList.get(1);
                    viewHolder.setVisible(R.id.iv_like1, true);
                    PicassoUtils.showImage(userInfo.userAvatar, (ImageView) viewHolder.getView(R.id.iv_like1));
                    if (timeLineItem.likerList.size() > 2) {
                        userInfo = timeLineItem.likerList.get(2);
                        viewHolder.setVisible(R.id.iv_like2, true);
                        PicassoUtils.showImage(userInfo.userAvatar, (ImageView) viewHolder.getView(R.id.iv_like2));
                        if (timeLineItem.likes > 3) {
                            viewHolder.setVisible(R.id.iv_like3, true);
                        }
                    }
                }

                if (timeLineItem.likes > 3) {
                    viewHolder.setText(R.id.tv_like_count, "等" + timeLineItem.likes + "位点赞");
                } else {
                    viewHolder.setText(R.id.tv_like_count, timeLineItem.likes + "位点赞");
                }
            }
        }

        @Override
        public Class<TimeLineItem> getDataClass() {
            return TimeLineItem.class;
        }

        @Override
        public void onFillData2ItemView(int i, ViewHolder itemViewHolder, String path, Object... exData) {
            // Draws one grid picture, with a default placeholder drawable.
            PicassoUtils.showImage(path, (ImageView) itemViewHolder.getView(R.id.iv_pic), R.drawable.icon_image_default_holder);
        }

        @Override
        public void onClick(View v) {
            // Each branch reads back the tag that bindItemData2ViewHolder or showLikeButton stored
            // on the clicked view.
            switch (v.getId()) {
                case R.id.layout_product0:
                case R.id.layout_product1:
                case R.id.layout_product2:
                    TimeLineProduct timeLineProduct = (TimeLineProduct) v.getTag();
                    ProductDetailActivity.open(getActivity(), timeLineProduct.goodsId);
                    break;
                case R.id.tv_comment_operation:
                    TimeLineItem timeLineItem = (TimeLineItem) v.getTag();
                    showDialog(HotCommentDialog.getInstance(timeLineItem.id));
                    break;
                case R.id.layout_item:
                    timeLineItem = (TimeLineItem) v.getTag();
                    TimeLineDetailActivity.open(getActivity(), timeLineItem.id);
                    break;
                case R.id.iv_user_avatar:
                    timeLineItem = (TimeLineItem) v.getTag();
                    UserTimeLineActivity.open(getActivity(), timeLineItem.authorInfo);
                    break;
                case R.id.layout_like:
                    // The holder, not the item, is stored on this view, so the item is taken from
                    // the root view's tag at click time.
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    TimeLineItem likeTimeline = (TimeLineItem) viewHolder.getView().getTag();

                    // 已点赞则取消点赞，否则点赞
                    HttpUtil.request(likeTimeline.isLike() ? Api.dislikeTimeLine(likeTimeline.id) : Api.likeTimeLine(likeTimeline.id),
                            new ActiveSubscriber<Response<TimeLineItemRefresh>>(null) {
                                @Override
                                protected void _onNext(Response<TimeLineItemRefresh> response) {
                                    // The item is updated from the response first. The UI is
                                    // redrawn, with the shine animation, only if the row still
                                    // shows this same object, since it may have been recycled to
                                    // another post while the request was in flight.
                                    if (likeTimeline.copyTimeLineItemRefresh(response.getData())) {
                                        if (viewHolder.getView().getTag() == likeTimeline) {
                                            ShineButton likeButton = viewHolder.getView(R.id.shine_btn_like);
                                            likeButton.setChecked(likeTimeline.isLike(), true);
                                            showLikeBar(viewHolder, likeTimeline);
                                            TextView likeLabelView = viewHolder.getView(R.id.tv_like_label);
                                            if (likeButton.isChecked()) {
                                                likeLabelView.setText("1");
                                                likeLabelView.setTextColor(ResourceUtils.getColor(R.color.yellow_FF5E00));
                                            } else {
                                                likeLabelView.setTextColor(ResourceUtils.getColor(R.color.gray_333));
                                                likeLabelView.setText("点赞");
                                            }
                                        }
                                    }
                                }

                                @Override
                                protected void _onError(ErrorResponse errorResponse) {
                                    // A failure shows the error message in a Snackbar and leaves
                                    // the like state as it was.
                                    SnackbarUtils.show(getActivity(), errorResponse.getErrorMsg());
                                }
                            }, mLifecycleSubject);
                    break;
                case R.id.iv_share:
                    timeLineItem = (TimeLineItem) v.getTag();
                    // Sharing opens a share sheet with an image poster and a WeChat session entry,
                    // built from the item's share contents, only for posts where isCheckPassed is
                    // true. Other posts get a message through TempUtils instead.
                    if (timeLineItem.isCheckPassed()) {
                        ShareClient.Builder.create().append(new ImagePoster(timeLineItem.getPosterShareContent()))
                                .append(new WeChatSession(timeLineItem.getMiniProgramShareContent())).build().show(v.getContext());
                    } else {
                        TempUtils.show("该内容暂未审核通过，无法分享");
                    }

                    break;
            }
        }
    }
}
