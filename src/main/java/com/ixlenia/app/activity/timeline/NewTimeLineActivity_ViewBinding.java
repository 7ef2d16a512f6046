/*
 * Looks up each view of the composer screen, stores it in the matching field of
 * NewTimeLineActivity, and attaches the related-product button to its onClick. Each required
 * lookup fails with an exception that names the field if the id is missing or the view has a
 * different type. unbind reverses this one time: it nulls the fields, detaches the listener, and
 * rejects any second call.
 */
package com.ixlenia.app.activity.timeline;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.PriceTexView;
import com.ixlenia.app.widget.UploadImageLayout;

public class NewTimeLineActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while the bindings are live; unbind sets it to null to mark them as cleared.
     */
    private NewTimeLineActivity target;

    public NewTimeLineActivity_ViewBinding(NewTimeLineActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // content can be found.
        this(target, target.getWindow().getDecorView());
    }

    public NewTimeLineActivity_ViewBinding(NewTimeLineActivity target, View source) {
        this.target = target;

        // Each call throws if the id is absent or the view is not the given class; the description
        // string names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar.class);
        target.mUploadImageLayout = Utils.findRequiredViewAsType(source, R.id.upload_image_layout, "field 'mUploadImageLayout'", UploadImageLayout.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", TextInputEditText.class);
        target.mIvProductPic0 = Utils.findRequiredViewAsType(source, R.id.iv_product_pic0, "field 'mIvProductPic0'", ShapeableImageView.class);
        target.mTvProductName0 = Utils.findRequiredViewAsType(source, R.id.tv_product_name0, "field 'mTvProductName0'", TextView.class);
        target.mTvProductPrice0 = Utils.findRequiredViewAsType(source, R.id.tv_product_price0, "field 'mTvProductPrice0'", PriceTexView.class);
        target.mLayoutProduct0 = Utils.findRequiredViewAsType(source, R.id.layout_product0, "field 'mLayoutProduct0'", ConstraintLayout.class);
        target.mIvProductPic1 = Utils.findRequiredViewAsType(source, R.id.iv_product_pic1, "field 'mIvProductPic1'", ShapeableImageView.class);
        target.mTvProductName1 = Utils.findRequiredViewAsType(source, R.id.tv_product_name1, "field 'mTvProductName1'", TextView.class);
        target.mTvProductPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_product_price1, "field 'mTvProductPrice1'", PriceTexView.class);
        target.mLayoutProduct1 = Utils.findRequiredViewAsType(source, R.id.layout_product1, "field 'mLayoutProduct1'", ConstraintLayout.class);
        target.mIvProductPic2 = Utils.findRequiredViewAsType(source, R.id.iv_product_pic2, "field 'mIvProductPic2'", ShapeableImageView.class);
        target.mTvProductName2 = Utils.findRequiredViewAsType(source, R.id.tv_product_name2, "field 'mTvProductName2'", TextView.class);
        target.mTvProductPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_product_price2, "field 'mTvProductPrice2'", PriceTexView.class);
        target.mLayoutProduct2 = Utils.findRequiredViewAsType(source, R.id.layout_product2, "field 'mLayoutProduct2'", ConstraintLayout.class);
        target.mLayoutScrollView = Utils.findRequiredViewAsType(source, R.id.layout_scroll_view, "field 'mLayoutScrollView'", HorizontalScrollView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iconview_related_product, "method 'onClick'");
        // Kept so unbind can remove the listener later.
        iconviewRelatedProductView = view;
        // The debouncing listener drops repeated taps that come in quick succession and forwards a
        // single tap to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    private View iconviewRelatedProductView;

    @Override
    public void unbind() {
        // Clearing the target first makes a second unbind throw instead of nulling the fields
        // again.
        NewTimeLineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the activity holding no views once it is unbound.
        target.mToolbar = null;
        target.mUploadImageLayout = null;
        target.mEtContent = null;
        target.mIvProductPic0 = null;
        target.mTvProductName0 = null;
        target.mTvProductPrice0 = null;
        target.mLayoutProduct0 = null;
        target.mIvProductPic1 = null;
        target.mTvProductName1 = null;
        target.mTvProductPrice1 = null;
        target.mLayoutProduct1 = null;
        target.mIvProductPic2 = null;
        target.mTvProductName2 = null;
        target.mTvProductPrice2 = null;
        target.mLayoutProduct2 = null;
        target.mLayoutScrollView = null;

        iconviewRelatedProductView.setOnClickListener(null);
        iconviewRelatedProductView = null;
    }
}
