/*
 * Bottom-sheet dialog where the user picks one option per specification of the product held by the
 * host ProductDetailActivity, sets a quantity and adds the matching SKU to the cart. initView
 * builds one RadioGroup per spec. Each check change stores the chosen option on the spec and
 * rebuilds a lookup key. The SKU found with that key fills the header with image, price and stock.
 * The quantity is read and written on the shared ProductDetail, bounded by the stock text. The
 * confirm button posts to the cart API, and on success either opens the cart or only closes,
 * depending on the click id passed to getInstance.
 */
package com.ixlenia.app.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.cart.ShoppingCartActivity;
import com.ixlenia.app.activity.cart.model.AddCartBody;
import com.ixlenia.app.activity.cart.model.AddCartResult;
import com.ixlenia.app.activity.product.model.ProductDetail;
import com.ixlenia.app.dialog.SlideBottomDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.DeleteLineTextView;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.RadioGroup;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import java.util.List;

/**
 * 选择商品SKU
 */
public class ProductSelectDialog extends SlideBottomDialog implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.iv_pic)
    ShapeableImageView mIvPic;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_spec)
    EmptyHideTextView mTvSpec;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_stock)
    TextView mTvStock;
    @BindView(R.id.iv_minus)
    ImageView mIvMinus;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.btn_checked)
    Button mBtnChecked;
    @BindView(R.id.layout_spec_container)
    LinearLayout mLayoutSpecContainer;
    @BindView(R.id.tv_spec_info)
    TextView mTvSpecInfo;
    @BindView(R.id.tv_delete_price)
    DeleteLineTextView mTvDeletePrice;

    /**
     * Set by the cast in onAttach, so the dialog must be attached to a ProductDetailActivity or
     * attaching fails with ClassCastException.
     */
    ProductDetailActivity mParent;
    ProductDetail mProductDetail;

    /**
     * Computed at the end of initView and returned by getLayoutHeight: the measured content
     * height, but never less than 400dp as adapted by DensityUtils.
     */
    int mHeight;
    /**
     * Id of the view that opened the dialog; after a successful add, R.id.tv_purchase opens the
     * cart and anything else only shows a toast.
     */
    int clickId;

    /**
     * The click id travels in the arguments under "id-click", so initArguments can read it back
     * when the dialog is set up.
     */
    public static ProductSelectDialog getInstance(int clickId) {
        ProductSelectDialog dialog = new ProductSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id-click", clickId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mParent = (ProductDetailActivity) context;
    }

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);
        clickId = arguments.getInt("id-click");
        // Relies on onAttach having already set mParent; a null result is handled by initView
        // closing the dialog.
        mProductDetail = mParent.getProductDetail();
    }

    @Override
    protected int getLayoutId() {
        getDialog().setCanceledOnTouchOutside(true);
        return R.layout.dialog_product_select;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Null or spec-less product: the dialog closes and nothing is built, so mHeight stays 0.
        if (mProductDetail == null) {
            setClosed(true);
            return;
        }
        //是否商品异常，无法选择
        if (mProductDetail.isEmptySpec()) {
            setClosed(true);
            return;
        }
        LayoutInflater from = LayoutInflater.from(mParent);
        mTvTitle.setText(mProductDetail.goodsName);
        List<ProductDetail.Spec> specificationItems = mProductDetail.local_specificationItems;
        int childId;
        // With specs, one RadioGroup per spec is inflated; without specs the product is treated as
        // a single SKU, the first entry of itemList.
        if (specificationItems.size() > 0) {
            for (ProductDetail.Spec mSpec : specificationItems) {
                RadioGroup sonRadioGroup = (RadioGroup) from.inflate(R.layout.layout_spec_group, mLayoutSpecContainer, false);
                sonRadioGroup.setTag(mSpec);
                TextView tvSpec = sonRadioGroup.findViewById(R.id.tv_spec_name);
                tvSpec.setText(mSpec.specName);
                // Ids restart at 1 in every group, e.g. a spec with three options gets ids 1, 2
                // and 3; this works because onCheckedChanged resolves ids only inside the group
                // that fired.
                childId = 1;
                FlexboxLayout flexboxLayout = sonRadioGroup.findViewById(R.id.flexbox_spec);
                // The options are added while the flexbox is detached, and it is attached again as
                // the group's last child once it holds all of them.
                sonRadioGroup.removeView(flexboxLayout);     //移除
                for (ProductDetail.Spec.Option option : mSpec.specificationOptionList) {
                    RadioButton radioButtonChild = (RadioButton) from.inflate(R.layout.layout_spec_child, sonRadioGroup, false);
                    radioButtonChild.setId(childId++);
                    radioButtonChild.setTag(option);
                    radioButtonChild.setText(option.optionName);
                    // Identity comparison re-checks the option stored on the spec; this runs
                    // before the listener is set, so building fires no callback.
                    if (option == mSpec.local_checkedOption) {
                        radioButtonChild.setChecked(true);
                    }
                    flexboxLayout.addView(radioButtonChild);
                }
                sonRadioGroup.addView(flexboxLayout);    //添加
                sonRadioGroup.setOnCheckedChangeListener(this);
                mLayoutSpecContainer.addView(sonRadioGroup);
            }
            //展示选中规格
            showCheckedOptions();
        } else {
            showCheckedOptions(mProductDetail.itemList.get(0));
        }
        refreshTvNumber();
        mHeight = TempUtils.measureHeight(rootView, 0, 0, 0, 0);
        mHeight = mHeight > DensityUtils.dip2pxWithAdpater(400.0F) ? mHeight : DensityUtils.dip2pxWithAdpater(400.0F);
    }

    @Override
    protected int getLayoutHeight() {
        return mHeight;
    }

    @OnClick({R.id.iv_close, R.id.iv_minus, R.id.iv_add, R.id.btn_checked})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissDialog();
                break;
            case R.id.iv_minus:
                // Quantity never goes below 1 through the minus button.
                if (mProductDetail.local_shopping_count <= 1) {
                    return;
                }
                mProductDetail.local_shopping_count--;
                refreshTvNumber();
                break;
            case R.id.iv_add:
                // The upper bound is the stock text written by showCheckedOptions(Sku), which is
                // clamped to zero or more.
                if (mProductDetail.local_shopping_count >= Integer.parseInt(mTvStock.getText().toString())) {
                    return;
                }
                mProductDetail.local_shopping_count++;
                refreshTvNumber();
                break;
            case R.id.btn_checked:
                // Final guard before the request: when the count exceeds stock, a toast reports
                // the remaining stock instead of adding.
                int currentStock = Integer.parseInt(mTvStock.getText().toString());
                if (mProductDetail.local_shopping_count > currentStock) {
                    TempUtils.show("库存数量仅剩：" + currentStock);
                    return;
                }
                addShoppingCartHttp();
                break;
        }
    }

    /**
     * The tag holds the spec summary without the quantity, so the quantity can be re-appended
     * without piling up; products without specs have no tag and show only the quantity.
     */
    void refreshTvNumber() {
        mTvNumber.setText(String.valueOf(mProductDetail.local_shopping_count));
        //刷新spec info
        mTvSpecInfo.setText((String) mTvSpecInfo.getTag());
        mTvSpecInfo.append("数量：" + mProductDetail.local_shopping_count);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A check id with no matching button in this group, e.g. after a cleared selection, is
        // ignored.
        View view = group.findViewById(checkedId);
        if (view == null) {
            return;
        }
        //设置显示选中规格
        ProductDetail.Spec spec = (ProductDetail.Spec) group.getTag();
        // The option is stored on the spec model first, so the summary and SKU lookup below see
        // the new choice.
        spec.setLocal_checkedOption((ProductDetail.Spec.Option) view.getTag());
        showCheckedOptions();
        refreshTvNumber();
    }

    void showCheckedOptions() {
        List<ProductDetail.Spec> specificationItems = mProductDetail.local_specificationItems;
        if (specificationItems.isEmpty()) {
            return;
        }
        // For specs Color=Black and Storage=8G this yields key "Color":"Black","Storage":"8G" for
        // the SKU map, content Black、8G, and content1 Color：Black   Storage：8G followed by spaces.
        StringBuilder key = new StringBuilder();
        StringBuilder content = new StringBuilder();
        StringBuilder content1 = new StringBuilder();
        for (ProductDetail.Spec mSpec : specificationItems) {
            key.append("\"");
            key.append(mSpec.specName);
            key.append("\":\"");
            // Assumes every spec already has a checked option.
            key.append(mSpec.local_checkedOption.optionName);
            key.append("\",");

            content.append(mSpec.local_checkedOption.optionName);
            content.append("、");

            content1.append(mSpec.specName).append("：").append(mSpec.local_checkedOption.optionName).append("   ");
        }
        mTvSpecInfo.setText(content1.toString());
        // The tag keeps the text before the quantity is appended; refreshTvNumber rebuilds from
        // it.
        mTvSpecInfo.setTag(content1.toString());
        mTvSpecInfo.append("数量：" + mProductDetail.local_shopping_count);

        // Each trailing separator is one character long; the earlier empty-list return guarantees
        // there is one to remove.
        key.delete(key.length() - 1, key.length());
        content.delete(content.length() - 1, content.length());
        mTvSpec.setText4Invisible(content.toString());    //已选规格-已选“黑色、美版、8G”
        mProductDetail.setLocal_selected_label(content.toString());
        callbackActivity(5);
        //展示SKU规格
        ProductDetail.Sku sku = mProductDetail.local_sku.get(key.toString());
        // When no SKU matches the combination, the add button is disabled and mCheckSku is
        // cleared, while the header keeps the previous SKU's price and stock because the call
        // below returns at once on null.
        if (sku == null) {
            mCheckSku = null;
            mBtnChecked.setEnabled(false);
        }
        showCheckedOptions(sku);
    }

    /**
     * SKU currently shown; its id is what addShoppingCartHttp sends, and it is null while the
     * chosen combination has no SKU.
     */
    ProductDetail.Sku mCheckSku;

    void showCheckedOptions(ProductDetail.Sku sku) {
        if (sku == null) {
            return;
        }
        this.mCheckSku = sku;
        // A blank SKU image falls back to the product's main picture.
        String imgUrl = CheckUtils.isEmptyTrim(sku.image) ? mProductDetail.local_main_picture : sku.image;
        PicassoUtils.showImage(imgUrl, mIvPic);
        mTvPrice.setText(String.valueOf(sku.price));
        mTvDeletePrice.setText4Invisible(TempUtils.getFormatRMB(sku.marketPrice));
        mTvStock.setText(String.valueOf(Math.max(sku.num, 0)));

        // Out of stock sets the quantity to 0 and disables all controls; in stock, a quantity of 0
        // is raised to 1, for example after leaving a sold-out SKU. A quantity above stock is not
        // lowered here, but the confirm button checks it.
        if (sku.num <= 0) {
            mProductDetail.local_shopping_count = 0;
            mBtnChecked.setEnabled(false);
            mIvAdd.setEnabled(false);
            mIvMinus.setEnabled(false);
        } else {
            if (mProductDetail.local_shopping_count == 0) {
                mProductDetail.local_shopping_count = 1;
            }
            mBtnChecked.setEnabled(true);
            mIvAdd.setEnabled(true);
            mIvMinus.setEnabled(true);
        }
    }

    /**
     * 加购物车
     */
    void addShoppingCartHttp() {
        // Without a matched SKU there is nothing to send.
        if (mCheckSku == null) {
            return;
        }
        AddCartBody addCartBody = new AddCartBody();
        addCartBody.itemId = mCheckSku.id;
        addCartBody.num = mProductDetail.local_shopping_count;
        HttpUtil.request(Api.addShoppingCart(addCartBody, true), new ActiveSubscriber<Response<AddCartResult>>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response<AddCartResult> response) {
                //库存刷新
                mCheckSku.setNum(mCheckSku.num - mProductDetail.local_shopping_count);
                mProductDetail.local_shopping_count = 1;  //数量刷新为1
                showCheckedOptions(mCheckSku);
                // The purchase entry opens the cart at the new cart item id; any other entry
                // closes with a success toast.
                if (clickId == R.id.tv_purchase) {
                    dismissDialog();
                    ShoppingCartActivity.open(ProductSelectDialog.this.getActivity(), response.getData().cartItemId);
                } else {    //加入购物车
                    dismissDialog();
                    TempUtils.show("成功加入礼物篮");
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                // Server or network errors are only shown as a toast; the quantity and stock stay
                // unchanged.
                TempUtils.show(response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }


}
