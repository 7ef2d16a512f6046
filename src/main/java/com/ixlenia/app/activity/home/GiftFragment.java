/*
 * Lists the products of one ProductType in a recycler view, with a header for the type and a
 * per-item menu of actions. getInstance puts the type into a field and, as JSON, into the
 * arguments. initArguments reads it back from the arguments, and initView then builds the list
 * from that copy. ProductItemLayout binds each product to an item view. Its single click handler
 * shows or hides an item's menu panel and runs the favorite, share and detail actions through HTTP
 * requests tied to the fragment's lifecycle subject.
 */
package com.ixlenia.app.activity.home;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.activity.home.model.ProductType;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.share.ImagePoster;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.widget.DeleteLineTextView;
import com.ixlenia.app.widget.recycler.ProductStaggerDivider;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;

import rx.subjects.PublishSubject;

public class GiftFragment extends HwFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    ProductType mProductType;

    /**
     * The type is written twice: into the field, and as JSON under "json-product". initArguments
     * later replaces the field with an object read back from that JSON.
     */
    public static GiftFragment getInstance(ProductType productType) {
        GiftFragment fragment = new GiftFragment();
        fragment.setProductType(productType);

        Bundle bundle = new Bundle();
        bundle.putString("json-product", JsonUtils.write(productType));
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setProductType(ProductType mProductType) {
        this.mProductType = mProductType;
    }

    public ProductType getSource() {
        return mProductType;
    }

    @Override
    protected void initArguments(Bundle arg, Bundle savedInstanceState) {
        // The key must match the one written in getInstance; the result is a new ProductType
        // parsed from the JSON string.
        mProductType = JsonUtils.read(arg.getString("json-product"), ProductType.class);
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        // Each product is bound by one shared ProductItemLayout, which is given an item height of
        // 290 adapted dp.
        SingleAdapter adapter = new SingleAdapter<>(getActivity(), mProductType.products).append(new ProductItemLayout(getActivity(), DensityUtils.dip2pxWithAdpater(290), mLifecycleSubject));

        // The header is a separate holder added with addHeaderView. Tapping it opens the list
        // screen for the whole type.
        ViewHolder typeHolder = new ViewHolder(getActivity(), R.layout.layout_product_type_header, 0);
        typeHolder.setText(R.id.tv_product_type_name, mProductType.title);
        PicassoUtils.showIcon(mProductType.navPicture, (ImageView) typeHolder.getView(R.id.iv_product_type));
        typeHolder.getView().setOnClickListener(v1 -> ProductTypeListActivity.open(getActivity(), mProductType));
        adapter.addHeaderView(typeHolder.getView());

        // pos is used directly as the index into mProductType.products to find the product whose
        // detail screen opens.
        adapter.setOnItemClickListener((childVew, pos) -> {
            ProductDetailActivity.open(getActivity(), mProductType.products.get(pos).getId());
        });
        // Items are spaced 8 adapted dp apart.
        ProductStaggerDivider mDecoration = new ProductStaggerDivider(DensityUtils.dip2pxWithAdpater(8));
        mDecoration.setFullSpanPadding(new Rect(0, 0, 0, DensityUtils.dip2pxWithAdpater(8)));//加入通栏分割线的间距
        mRecyclerView.addItemDecoration(mDecoration);
        mRecyclerView.setAdapter(adapter.getRecyclerAdapter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift;
    }

    /**
     * One instance serves every item view. Each clickable child's tag holds its ViewHolder, and
     * the root view's tag holds the bound Product; onClick reads both back. lastHolder remembers
     * the holder clicked last, so opening a menu on another item can close the previous one.
     */
    public static class ProductItemLayout extends AbstractLayoutItem<Product, ViewHolder> implements View.OnClickListener {
        ViewHolder lastHolder;
        Context mContext;
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject;

        /**
         * Zero when built with the two-argument constructor, in which case item views keep their
         * inflated height.
         */
        int mItemHeight;

        public ProductItemLayout(Context mContext, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
            this.mContext = mContext;
            this.lifecycleSubject = lifecycleSubject;
        }

        public ProductItemLayout(Context mContext, int itemHeight, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
            this.mContext = mContext;
            this.mItemHeight = itemHeight;
            this.lifecycleSubject = lifecycleSubject;
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            ViewHolder viewHolder = new ViewHolder(view, viewType);
            viewHolder.setOnClickListener(R.id.iv_more, this);
            viewHolder.setOnClickListener(R.id.tv_share, this);
            viewHolder.setOnClickListener(R.id.tv_favorites, this);
            viewHolder.setOnClickListener(R.id.tv_add_car, this);
            viewHolder.setOnClickListener(R.id.tv_cancel, this);
            viewHolder.setOnClickListener(R.id.layout_more, this);

            if (mItemHeight > 0) {//高度设置成指定的
                // A positive mItemHeight only turns this branch on; the height applied is the
                // adapted 290 dp value.
                view.getLayoutParams().height = DensityUtils.dip2pxWithAdpater(290);
            }
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(final ViewHolder holder, Product product) {
            holder.setText(R.id.tv_product_name, product.goodsName);
            holder.setText(R.id.tv_expired_label, "礼券期限" + product.availableDays + "天");
            holder.setText(R.id.tv_price, String.valueOf(product.price));
            ((DeleteLineTextView) holder.getView(R.id.tv_delete_price)).setText4Invisible(TempUtils.getFormatRMB(product.marketPrice));
            PicassoUtils.showImage(product.getProductIcon(), (ImageView) holder.getView(R.id.iv_product));

            holder.setVisible(R.id.layout_more, false);
            holder.setTag(R.id.iv_more, holder);
            holder.setTag(R.id.tv_share, holder);
            holder.setTag(R.id.tv_favorites, holder);
            holder.setTag(R.id.tv_add_car, holder);
            holder.setTag(R.id.tv_cancel, holder);
            holder.setTag(R.id.layout_more, holder);
            // The product stored here is the one that later callbacks compare by identity to
            // detect that the view was rebound.
            holder.getView().setTag(product);
        }

        @Override
        public Class<Product> getDataClass() {
            return Product.class;
        }

        @Override
        public void onClick(final View v) {
            // Every registered view has its holder as its tag, so this cast holds for any click
            // that reaches this method.
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            Product product = (Product) viewHolder.getView().getTag();
            View moreLayout = viewHolder.getView(R.id.layout_more);
            switch (v.getId()) {
                case R.id.iv_more:
                    // Hides the menu of the item clicked last, but only when it is another holder
                    // and its menu is still open.
                    if (viewHolder != lastHolder && lastHolder != null && lastHolder.getView(R.id.layout_more).getVisibility() == View.VISIBLE) {
                        lastHolder.setVisible(R.id.layout_more, false);
                    }
                    // For a logged-in user, the server is asked whether the product is collected,
                    // and a data value of 1 marks it as a favorite. Otherwise the label is set to
                    // not collected at once. The menu becomes visible before any response arrives.
                    if (SessionManager.getInstance().mAccount.isLogin()) {
                        ActiveSubscriber<Response<Integer>> subscriber = new ActiveSubscriber<Response<Integer>>(null) {
                            @Override
                            protected void _onNext(Response<Integer> response) {
                                // Drops the result if the view has lost its context or now shows a
                                // different product.
                                if (viewHolder.getView().getContext() == null || viewHolder.getView().getTag() != product) return;
                                changeTvFavoritesState(viewHolder, response.getData() == 1);
                            }
                        };
                        HttpUtil.request(Api.isCollect4Product(product.getId()), subscriber, lifecycleSubject);
                    } else {
                        changeTvFavoritesState(viewHolder, false);
                    }
                    moreLayout.setVisibility(View.VISIBLE);
                    break;
                // Tapping the menu background or cancel closes the menu.
                case R.id.layout_more:
                case R.id.tv_cancel:
                    moreLayout.setVisibility(View.GONE);
                    break;
                // A logged-in user first fetches a share code. Success passes the code into the
                // poster and mini-program share contents, and an error passes null instead. A user
                // who is not logged in gets the null version directly.
                case R.id.tv_share:
                    moreLayout.setVisibility(View.GONE);
                    if (SessionManager.getInstance().mAccount.isLogin()) {
                        HttpUtil.request(Api.getProductShareCode(product.getId()), new ActiveSubscriber<Response<String>>(null) {
                            @Override
                            protected void _onNext(Response<String> response) {
                                if (viewHolder.getView().getContext() == null || viewHolder.getView().getTag() != product) return;
                                ShareClient.Builder.create().append(new ImagePoster(product.getPosterShareContent(response.getData())))
                                    .append(new WeChatSession(product.getMiniProgramShareContent(response.getData()))).build().show(v.getContext());
                            }

                            @Override
                            protected void _onError(ErrorResponse error) {
                                // The error path applies the same rebinding check before it shows
                                // the share sheet without a code.
                                if (viewHolder.getView().getContext() == null || viewHolder.getView().getTag() != product) return;
                                ShareClient.Builder.create().append(new ImagePoster(product.getPosterShareContent(null)))
                                    .append(new WeChatSession(product.getMiniProgramShareContent(null))).build().show(v.getContext());
                            }
                        }, lifecycleSubject);
                    } else {
                        ShareClient.Builder.create().append(new ImagePoster(product.getPosterShareContent(null)))
                            .append(new WeChatSession(product.getMiniProgramShareContent(null))).build().show(v.getContext());
                    }
                    break;
                case R.id.tv_add_car:
                    moreLayout.setVisibility(View.GONE);
                    // This action opens the product's detail screen.
                    ProductDetailActivity.open(mContext, product.getId());
                    break;
                case R.id.tv_favorites:
                    // Returning here also skips the lastHolder update at the end of the method.
                    if (!LoginActivity.checkLogin(mContext)) return;
                    // The activated state of the favorites label is the current state. For
                    // example, activated means the product is collected, so the uncollect request
                    // is sent.
                    final boolean isFavorites = viewHolder.getView(R.id.tv_favorites).isActivated();
                    String productId = product.getId();
                    HttpUtil.request(isFavorites ? Api.uncollectProduct(productId) : Api.collectProduct(productId), new ActiveSubscriber<Response>(null) {
                        @Override
                        protected void _onNext(Response response) {
                            if (viewHolder.getView().getContext() == null || viewHolder.getView().getTag() != product) return;
                            // The label flips only after the server confirms the change.
                            changeTvFavoritesState(viewHolder, !isFavorites);
                        }

                        @Override
                        protected void _onError(ErrorResponse error) {
                            // Only the context is checked, so the error message is shown even if
                            // the view was rebound to another product.
                            if (viewHolder.getView().getContext() == null) return;
                            TempUtils.show(error.getErrorMsg());
                        }
                    }, lifecycleSubject);
                    break;
            }
            // Reached by every click except the early return in the favorites case.
            lastHolder = viewHolder;
        }

        /**
         * The activated flag drives both the text shown and the next request that tv_favorites
         * sends.
         */
        protected void changeTvFavoritesState(ViewHolder holder, boolean isFavorites) {
            TextView tv_favorites = holder.getView(R.id.tv_favorites);
            tv_favorites.setActivated(isFavorites);
            tv_favorites.setText(isFavorites ? "已放入收藏" : "移入收藏夹");
        }


        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_gift_goods;
        }

        @Override
        public boolean isDeclareItemType(Product product) {
            return true;
        }
    }


}
