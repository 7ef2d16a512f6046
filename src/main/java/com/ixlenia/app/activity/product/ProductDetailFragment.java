/*
 * Fills the product introduction screen from the ProductDetail held by the hosting
 * ProductDetailActivity. onAttach stores the activity and initArguments takes its detail object.
 * initView then builds each section from that one object: intro images, the picture pager, name
 * and caption, a price or price range, the selected-option label, service text, the excluded-area
 * entry, validity days, store info and attribute rows. showCheckedLabel and hasRecommendProduct
 * can be called later to update parts of the view. onClick turns taps into a dialog or new screens
 * built from the same object.
 */
package com.ixlenia.app.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.activity.product.model.ProductDetail;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.activity.timeline.NewTimeLineActivity;
import com.ixlenia.app.dialog.ItemShowDialog;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.DeleteLineTextView;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.IconTextView;
import com.ixlenia.app.widget.span.TextColorSpan;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.StringUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import java.util.List;

/**
 * 商品详情页面的介绍
 */
public class ProductDetailFragment extends HwFragment {

    /**
     * Takes no arguments, because the fragment reads its data from the hosting activity rather
     * than from a Bundle.
     */
    static public ProductDetailFragment getInstance() {
        return new ProductDetailFragment();
    }

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_product_content)
    TextView mTvProductContent;
    @BindView(R.id.iconview_selected)
    IconTextView mIconviewSelected;
    @BindView(R.id.tv_serivce)
    TextView mTvSerivce;
    @BindView(R.id.tv_available_days)
    TextView mTvAvailableDays;
    @BindView(R.id.iv_store_icon)
    ShapeableImageView mIvStoreIcon;
    @BindView(R.id.tv_store_name)
    TextView mTvStoreName;
    @BindView(R.id.tv_store_entrance)
    TextView mTvStoreEntrance;
    @BindView(R.id.tv_store_connect)
    TextView mTvStoreConnect;
    @BindView(R.id.layout_synopsis_container)
    LinearLayout mLayoutSynopsisContainer;
    @BindView(R.id.layout_attribute)
    LinearLayout mLayoutAttribute;
    @BindView(R.id.layout_like)
    LinearLayout mLayoutLike;
    @BindView(R.id.iconview_exclude_area)
    IconTextView mIconviewExcludeArea;
    @BindView(R.id.tv_delete_price)
    DeleteLineTextView mTvDeletePrice;

    /**
     * Set in onAttach and used only to fetch the detail object in initArguments.
     */
    ProductDetailActivity mParent;
    /**
     * Holds the object returned by getProductDetail; showCheckedLabel rereads its
     * local_selected_label on each call.
     */
    ProductDetail mProductDetail;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than ProductDetailActivity.
        mParent = (ProductDetailActivity) context;
    }

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        // If the activity has no detail yet, this stays null and initView builds nothing.
        mProductDetail = mParent.getProductDetail();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // With no detail, every bound view keeps its layout defaults and the pager gets no
        // adapter.
        if (mProductDetail == null) return;
        {
            //简介
            List<String> imgUrls = TempUtils.getImageUrls(mProductDetail.goodsDesc.introduction);
            // Each URL extracted from the introduction text gets its own full-width image view,
            // stacked in extraction order; an empty list adds nothing.
            for (String url : imgUrls) {
                FitImageView imageView = new FitImageView(getActivity());
                imageView.setFitScaleType(FitImageView.FitScaleType.FIT_WIDTH_START);
                mLayoutSynopsisContainer.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                PicassoUtils.showImage(url, imageView);
            }
        }

        // The adapter's page count comes from pictureList, so it is set only after the null check
        // on mProductDetail.
        mViewPager.setAdapter(new BannerPicAdapter());
        // Keeps up to five pages on each side of the current one alive, so swiping back and forth
        // through a few banner pictures does not inflate and load them again.
        mViewPager.setOffscreenPageLimit(5);

        mTvName.setText(mProductDetail.goodsName);
        mTvProductContent.setText(mProductDetail.caption);

        {
            //价格
            Log.d("PriceDebug", String.valueOf(mProductDetail.marketPrice));
            // With no SKU list or a single SKU, the detail's own price is shown with the market
            // price beside it. With two or more SKUs, the shown price is derived from the SKU
            // prices instead.
            if (mProductDetail.itemList == null || mProductDetail.itemList.size() <= 1) {
                mTvPrice.setText(TempUtils.getFormatRMB4Span(mProductDetail.price));
                mTvDeletePrice.setText4Invisible(TempUtils.getFormatRMB(mProductDetail.marketPrice));
            } else {
                {
                    double minPrice, maxPrice;
                    // Both bounds start at the first SKU, and the loop, which visits it again,
                    // only widens them. Example: prices 30, 10, 50 give min 10 and max 50. The
                    // else branch skips no case, because a price below the current minimum cannot
                    // also exceed the maximum.
                    ProductDetail.Sku firstSku = mProductDetail.itemList.get(0);
                    minPrice = firstSku.price;
                    maxPrice = firstSku.price;
                    for (ProductDetail.Sku item : mProductDetail.itemList) {
                        if (item.price < minPrice) {
                            minPrice = item.price;
                        } else {
                            if (item.price > maxPrice) {
                                maxPrice = item.price;
                            }
                        }
                    }

                    // Equal bounds, for example every SKU at 20, mean a single price, which is
                    // shown like the single-SKU case together with the market price.
                    if (minPrice == maxPrice) {
                        mTvPrice.setText(TempUtils.getFormatRMB4Span(minPrice));
                        mTvDeletePrice.setText4Invisible(TempUtils.getFormatRMB(mProductDetail.marketPrice));
                    } else {
                        // Different bounds show a range and leave the market-price view unset. The
                        // formatted max has its "¥" replaced by " - ", so min 10 and max 50 render
                        // as the spanned min followed by " - " and the max's digits.
                        mTvPrice.setText(TempUtils.getFormatRMB4Span(minPrice));
                        mTvPrice.append(TempUtils.getFormatRMB(maxPrice).replace("¥", " - "));
                    }
                }
            }
        }

       // Also public, so the label can be refreshed after local_selected_label changes.
       showCheckedLabel();

        //服务
        if (CheckUtils.isEmptyTrim(mProductDetail.goodsDesc.saleService)) {
            mTvSerivce.setVisibility(View.GONE);
        } else {
            mTvSerivce.setText("服务：" + mProductDetail.goodsDesc.saleService);
            mTvSerivce.setVisibility(View.VISIBLE);
        }

        //不发货
        if (mProductDetail.areas != null && mProductDetail.areas.size() > 0) {
            mIconviewExcludeArea.setVisibility(View.VISIBLE);
        } else {
            mIconviewExcludeArea.setVisibility(View.GONE);
        }

        //有效期
        mTvAvailableDays.setText("礼券有效期：" + mProductDetail.availableDays + "天");

        //店铺
        PicassoUtils.showImage(mProductDetail.store.storeLogo, mIvStoreIcon);
        mTvStoreName.setText(mProductDetail.store.storeName);

        //属性
        {
            // Each attribute becomes one TextView row of 14sp text with adapted 8dp padding above
            // and below. The name goes through StringUtils.getMatchAll with a gray_666 span, then
            // ": " and the value are appended.
            List<ProductDetail.Attribute> attributeList = mProductDetail.goodsDesc.getAttributes();
            if (attributeList != null && attributeList.size() > 0) {
                mLayoutAttribute.setVisibility(View.VISIBLE);
                // Padding and colour are computed once, outside the loop, and shared by every row.
                final int paddingV = DensityUtils.dip2pxWithAdpater(8);
                final int textColor = ResourceUtils.getColor(R.color.gray_333);

                for (ProductDetail.Attribute attr : attributeList) {
                    TextView tv = new TextView(getActivity());
                    tv.setTextSize(14);
                    tv.setTextColor(textColor);
                    tv.setText(StringUtils.getMatchAll(attr.attrName, new TextColorSpan(R.color.gray_666)).append(": ").append(attr.attributeValue));
                    tv.setPadding(0, paddingV, 0, paddingV);
                    mLayoutAttribute.addView(tv);
                }
            } else {
                mLayoutAttribute.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns early while the views are not bound, for example after unbind has cleared the
     * fields. It still needs mProductDetail to be set once the views exist.
     */
    public void showCheckedLabel() {
        if (mIconviewSelected == null) return;
        {
            if (mProductDetail.local_selected_label != null) {
                mIconviewSelected.setText("已选：" + mProductDetail.local_selected_label);
                mIconviewSelected.setVisibility(View.VISIBLE);
                // The listener is set again on each call; a tap passes code 4 to callbackActivity.
                mIconviewSelected.setOnClickListener(view -> {
                    callbackActivity(4);
                });
            } else {
                mIconviewSelected.setVisibility(View.GONE);
            }
        }
    }

    //是否有猜你喜欢的推荐
    public void hasRecommendProduct(boolean hasRecommendProduct) {
        // The null check makes a call a no-op when the views are not bound.
        if (mLayoutLike == null) return;
        mLayoutLike.setVisibility(hasRecommendProduct ? View.VISIBLE : View.GONE);
    }

    /**
     * The binding class wires these four ids to this method with debounced listeners, and the
     * switch picks the action by view id.
     */
    @OnClick({R.id.iconview_exclude_area, R.id.tv_new_timeline, R.id.tv_store_connect, R.id.tv_store_entrance})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iconview_exclude_area: //不发货
                // Shows the detail's excluded areas as a list dialog titled "不发货地区", with a single
                // "确认" button.
                ItemShowDialog dialog = ItemShowDialog.getInstance("不发货地区", null, "确认", mProductDetail.getExcludeAreas());
                showDialog(dialog);
                break;
            case R.id.tv_new_timeline: //建立话题
                // Builds a Product that carries only the id, name, price and main picture copied
                // from the detail, and passes it to the new-timeline screen.
                Product product = new Product();
                product.setGoodsId(mProductDetail.id);
                product.goodsName = mProductDetail.goodsName;
                product.price = mProductDetail.price;
                product.setMasterPic(mProductDetail.local_main_picture);
                NewTimeLineActivity.open(getActivity(), product);
                break;
            case R.id.tv_store_connect: //客服联系
                // Opens a private chat with the detail's imUserId, titled with the store name, and
                // passes along the message from obtainMsg.
                ConversationActivity.open4Private(getActivity(), mProductDetail.imUserId, mProductDetail.store.storeName, mProductDetail.obtainMsg());
                break;
            case R.id.tv_store_entrance: //进入店铺
                StoreActivity.open(getActivity(), mProductDetail.store.storeId);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_detail;
    }

    /**
     * Each page is a freshly inflated image view, loaded from pictureList at its position with a
     * placeholder. destroyItem removes the view, and isViewFromObject compares by identity because
     * the page view itself is the key object.
     */
    class BannerPicAdapter extends PagerAdapter {
        public BannerPicAdapter() {
        }

        @Override
        public int getCount() {
            // A null picture list gives zero pages, so instantiateItem never reaches
            // pictureList.get in that case.
            return mProductDetail.pictureList == null ? 0 : mProductDetail.pictureList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_product_pic_banner, container, false);
            PicassoUtils.showImage(mProductDetail.pictureList.get(position).pictureUrl, ((ImageView) view), R.drawable.icon_image_default_holder);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
