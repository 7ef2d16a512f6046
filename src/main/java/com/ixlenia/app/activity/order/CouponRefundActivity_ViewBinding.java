/*
 * Binds CouponRefundActivity's views by id into its fields and wires the reason row and submit
 * button to its onClick through debounced listeners. unbind undoes this by nulling the fields and
 * detaching both listeners, and it can run only once per binding. The two view fields keep the
 * clickable views so their listeners can still be removed after the activity's fields are cleared.
 */
package com.ixlenia.app.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.UploadImageLayout;

public class CouponRefundActivity_ViewBinding implements Unbinder {
    private CouponRefundActivity target;

    private View layoutReasonView;
    private View btnSubmitView;

    public CouponRefundActivity_ViewBinding(CouponRefundActivity target) {
        // Without a source view, binding runs against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CouponRefundActivity_ViewBinding(final CouponRefundActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the id is missing or the view has another type; the string
        // names the field for that error message.
        target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_reason, "field 'mLayoutReason' and method 'onClick'");
        target.mLayoutReason = Utils.castView(view, R.id.layout_reason, "field 'mLayoutReason'", LinearLayout.class);
        // Kept so unbind can detach the listener after the activity's field is nulled.
        layoutReasonView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap triggers a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.mTvRefundValue = Utils.findRequiredViewAsType(source, R.id.tv_refund_value, "field 'mTvRefundValue'", TextView.class);
        target.mTvRefundTips = Utils.findRequiredViewAsType(source, R.id.tv_refund_tips, "field 'mTvRefundTips'", TextView.class);
        target.mInputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'mInputContent'", TextInputEditText.class);
        target.mUploadImageLayout = Utils.findRequiredViewAsType(source, R.id.upload_image_layout, "field 'mUploadImageLayout'", UploadImageLayout.class);

        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        CouponRefundActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mTvReason = null;
        target.mLayoutReason = null;
        target.mTvRefundValue = null;
        target.mTvRefundTips = null;
        target.mInputContent = null;
        target.mUploadImageLayout = null;
        target.mBtnSubmit = null;
        target.mLoadingView = null;

        // The anonymous listeners hold the activity, so they are removed along with the view
        // references.
        layoutReasonView.setOnClickListener(null);
        layoutReasonView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
