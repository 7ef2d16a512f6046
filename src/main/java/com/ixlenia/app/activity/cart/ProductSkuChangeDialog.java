/*
 * Shows a bottom-sheet dialog for changing the spec combination (sku) and quantity of an item
 * already in the cart, then saves the change to the server. The item arrives as JSON in the
 * arguments, and initView loads the product detail. showPage then builds one radio group per spec.
 * Each option change rebuilds a key from the checked options and looks it up in local_sku; a match
 * updates the picture, prices, stock and enabled controls. Confirming sends the cart item id, sku
 * id and count, posts an RxBus event and closes the dialog.
 */
package com.ixlenia.app.activity.cart;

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
import com.ixlenia.app.activity.cart.model.CartChildItem;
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
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.RadioGroup;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.util.List;

public class ProductSkuChangeDialog extends SlideBottomDialog implements RadioGroup.OnCheckedChangeListener {

    /**
     * Serializes the cart item into the arguments, and initArguments reads it back under the same
     * key; the two key strings must stay equal.
     */
    public static ProductSkuChangeDialog getInstance(CartChildItem cartChildItem) {
        ProductSkuChangeDialog dialog = new ProductSkuChangeDialog();
        dialog.getArguments().putString("json-cart-child-item", JsonUtils.write(cartChildItem));
        return dialog;
    }

    @BindView(R.id.iv_pic)
    ShapeableImageView mIvPic;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_spec)
    EmptyHideTextView mTvSpec;

    @BindView(R.id.tv_price)
    TextView mTvPrice;

    @BindView(R.id.tv_delete_price)
    DeleteLineTextView mTvDeletePrice;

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

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    ProductDetail mProductDetail;

    /**
     * The sku matching the current option combination, or null when none matches;
     * addShoppingCartHttp does nothing while it is null.
     */
    ProductDetail.Sku mCheckSku;

    CartChildItem mCartChildItem;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);
        // The JSON is written by getInstance; any other construction path leaves this string
        // absent.
        mCartChildItem = JsonUtils.read(arguments.getString("json-cart-child-item"), CartChildItem.class);
    }

    @Override
    protected int getLayoutId() {
        getDialog().setCanceledOnTouchOutside(true);
        return R.layout.dialog_product_change_sku;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        getProductDetailHttp();
    }

    void getProductDetailHttp() {
        // initData runs inside map, before the subscriber, so the detail is already prepared for
        // the cart item's itemId when _onNext sees it.
        HttpUtil.request(Api.getProductDetail(mCartChildItem.goodsId).map(response -> {
            if(response.success) {
                response.getData().initData(mCartChildItem.itemId);
            }
            return response;
        }), new ActiveSubscriber<Response<ProductDetail>>(mLoadingView) {
            @Override
            protected void _onNext(Response<ProductDetail> pResponse) {
                // Skips UI work once the dialog has left its host, since the bound views may no
                // longer be usable.
                if (isDetached()) {
                    return;
                }

                mProductDetail = pResponse.getData();
                // Starts the quantity at the count already in the cart; showCheckedOptions(Sku)
                // may still force it to 0 or 1 from stock.
                mProductDetail.local_shopping_count = mCartChildItem.num;
                showPage();
            }

            @Override
            protected void _onError(ErrorResponse pErrorResponse) {
                if (isDetached()) {
                    return;
                }

                TempUtils.show(pErrorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }



    void showPage() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mTvTitle.setText(mProductDetail.goodsName);
        List<ProductDetail.Spec> specItems = mProductDetail.local_specificationItems;
        // Products with specs get radio groups; without specs the first entry of itemList is shown
        // directly, and no key lookup is done.
        if(specItems.size() > 0) {
            for (ProductDetail.Spec item : specItems) {
                RadioGroup specGroup = (RadioGroup) inflater.inflate(R.layout.layout_spec_group, mLayoutSpecContainer, false);
                specGroup.setTag(item);
                ((TextView) specGroup.findViewById(R.id.tv_spec_name)).setText(item.specName);
                FlexboxLayout flexboxLayout = specGroup.findViewById(R.id.flexbox_spec);
                // The flexbox is filled while detached and only re-added to the group once it
                // holds every option.
                specGroup.removeView(flexboxLayout);
                // Ids restart at 1 in each group; findViewById in onCheckedChanged searches only
                // the group it is given, so equal ids in different groups do not clash.
                int id = 1;
                for (ProductDetail.Spec.Option option : item.specificationOptionList) {
                    RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.layout_spec_child, specGroup, false);
                    radioButton.setId(id++);
                    radioButton.setTag(option);
                    radioButton.setText(option.optionName);
                    if (option == item.local_checkedOption) {
                        // Checked before the listener is set on the next lines, so preselection
                        // does not fire onCheckedChanged; showCheckedOptions() runs once after the
                        // loop.
                        radioButton.setChecked(true);
                    }
                    flexboxLayout.addView(radioButton);
                }
                specGroup.addView(flexboxLayout);
                specGroup.setOnCheckedChangeListener(this);
                mLayoutSpecContainer.addView(specGroup);
            }

            showCheckedOptions();
        }else{
            ProductDetail.Sku sku = mProductDetail.itemList.get(0);
            showCheckedOptions(sku);
        }
        refreshTvNumber();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View checkedView = group.findViewById(checkedId);
        // A checked id with no view in this group, such as a cleared selection, is ignored.
        if(checkedView == null) {
            return;
        }

        ProductDetail.Spec spec = (ProductDetail.Spec) group.getTag();
        // The option is stored on the Spec object held in the group's tag, which is the same
        // object held in local_specificationItems, so showCheckedOptions sees the new choice.
        spec.setLocal_checkedOption((ProductDetail.Spec.Option)checkedView.getTag());
        showCheckedOptions();
        refreshTvNumber();
    }

    void showCheckedOptions() {
        if(mProductDetail.local_specificationItems.isEmpty()) {
            return;
        }
        List<ProductDetail.Spec> data = mProductDetail.local_specificationItems;

        // json: key into local_sku; text: selected label; info: spec summary line
        StringBuilder json = new StringBuilder();
        StringBuilder text = new StringBuilder();
        StringBuilder info = new StringBuilder();
        for (ProductDetail.Spec spec : data) {
            // For specs Color=Red and Size=L this builds "Color":"Red","Size":"L", with a trailing
            // comma that is cut off below; the result must match the keys of local_sku exactly.
            json.append("\"").append(spec.specName).append("\":")
                    .append("\"").append(spec.local_checkedOption.optionName).append("\",");
            text.append(spec.local_checkedOption.optionName).append("、");

            info.append(spec.specName).append("：")
                    .append(spec.local_checkedOption.optionName).append("   ");
        }

        mTvSpecInfo.setText(info.toString());
        // The summary without the count is kept in the tag so refreshTvNumber can rebuild the line
        // with a new count.
        mTvSpecInfo.setTag(info.toString());
        mTvSpecInfo.append("数量：" + mProductDetail.local_shopping_count);

        // Drops the trailing comma from json and the trailing separator from text; the early
        // return above keeps both builders non-empty.
        json.delete(json.length() - 1, json.length());
        text.delete(text.length() - 1, text.length());
        mTvSpec.setText4Invisible(text.toString());
        mProductDetail.setLocal_selected_label(text.toString());
        callbackActivity(5);

        // Null when no sku has this combination; mCheckSku is then cleared and confirming is
        // disabled, while the shown sku and price stay as they were.
        ProductDetail.Sku skuValue = mProductDetail.local_sku.get(json.toString());
        if(skuValue == null) {
            mCheckSku = null;
            mBtnChecked.setEnabled(false);
        }
        showCheckedOptions(skuValue);

    }

    void showCheckedOptions(ProductDetail.Sku skuValue) {
        if(skuValue == null) {
            return;
        }
        mCheckSku = skuValue;
        // Uses the product's main picture when the sku image is blank or whitespace.
        PicassoUtils.showImage(CheckUtils.isEmptyTrim(skuValue.image) ? mProductDetail.local_main_picture : skuValue.image, mIvPic);
        mTvPrice.setText(String.valueOf(skuValue.price));
        mTvDeletePrice.setText4Invisible(TempUtils.getFormatRMB(skuValue.marketPrice));
        mTvStock.setText(String.valueOf(Math.max(skuValue.num, 0)));
        // An out-of-stock sku forces the count to 0 and disables confirm, plus and minus. For a
        // sku with stock, a count of 0 left by such a sku becomes 1, so switching from stock 0 to
        // stock 4 shows 1.
        if(skuValue.num <= 0) {
            mProductDetail.local_shopping_count = 0;
            mBtnChecked.setEnabled(false);
            mIvAdd.setEnabled(false);
            mIvMinus.setEnabled(false);
        }else{
            if(mProductDetail.local_shopping_count == 0) {
                mProductDetail.local_shopping_count = 1;
            }
            mBtnChecked.setEnabled(true);
            mIvAdd.setEnabled(true);
            mIvMinus.setEnabled(true);
        }
    }


    @OnClick({R.id.iv_close, R.id.iv_add, R.id.iv_minus, R.id.btn_checked})
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_close:{
                dismissDialog();
                break;
            }
            case R.id.iv_add:{
                // The stock limit is read back from the text set by showCheckedOptions(Sku), which
                // is never below 0.
                int max = Integer.parseInt(mTvStock.getText().toString());
                if(mProductDetail.local_shopping_count >= max) {
                    return;
                }
                mProductDetail.local_shopping_count++;
                refreshTvNumber();
                break;
            }
            case R.id.iv_minus:{
                // The count never goes below 1 through the minus button.
                if(mProductDetail.local_shopping_count <= 1) {
                    return;
                }
                mProductDetail.local_shopping_count--;
                refreshTvNumber();
                break;
            }
            case R.id.btn_checked:{
                int max = Integer.parseInt(mTvStock.getText().toString());
                // The count can exceed stock when it was taken from the cart, e.g. 5 in the cart
                // against a stock of 3; the toast shows the limit and nothing is sent.
                if(mProductDetail.local_shopping_count > max) {
                    TempUtils.show("库存数量仅剩：" + max);
                    return;
                }
                addShoppingCartHttp();
                break;
            }
        }
    }

    void refreshTvNumber() {
        mTvNumber.setText(String.valueOf(mProductDetail.local_shopping_count));
        // Restores the count-free summary from the tag and appends the current count, replacing
        // the count written earlier.
        mTvSpecInfo.setText((String)mTvSpecInfo.getTag());
        mTvSpecInfo.append("数量：" + mProductDetail.local_shopping_count);
    }



    void addShoppingCartHttp() {
        if(mCheckSku == null) {
            return;
        }
        HttpUtil.request(Api.changeGoodsSku(mCartChildItem.id, mCheckSku.id, mProductDetail.local_shopping_count), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {

            @Override
            protected void _onNext(Response pResponse) {
                if(isDetached()) {
                    return;
                }

                // Posts the event only after the server accepts the change; the dialog then
                // closes.
                RxBus.get().post("12");
                dismissDialog();
            }

            @Override
            protected void _onError(ErrorResponse pErrorResponse) {
                // Unlike _onNext, this shows the message without checking whether the dialog is
                // detached.
                TempUtils.show(pErrorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }
}
