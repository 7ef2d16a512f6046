package com.ixlenia.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

/**
 * Bottom sheet with two operation buttons and a cancel button. It reports code 7 with 1 or 2 for
 * the pressed button, that button's text and the coupon it was opened for (null without one);
 * cancel reports 3 alone.
 */
public class ItemOperationDialog extends SlideBottomDialog {

    public static ItemOperationDialog getInstance(String item1, String item2) {
        return getInstance(item1, item2, null);
    }

    /**
     * The coupon travels as JSON in the arguments, so the one handed back is a copy.
     */
    public static ItemOperationDialog getInstance(String item1, String item2, CouponItem data) {
        ItemOperationDialog dialog = new ItemOperationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("str-item1", item1);
        bundle.putString("str-item2", item2);
        if (data != null) {
            bundle.putString("json-data", JsonUtils.write(data));
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    @BindView(R.id.btn_one)
    TextView mBtnOne;
    @BindView(R.id.btn_tow)
    TextView mBtnTow;

    String mItem1, mItem2;
    CouponItem mData;

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);
        mItem1 = arguments.getString("str-item1");
        mItem2 = arguments.getString("str-item2");
        String json = arguments.getString("json-data");
        mData = json == null ? null : JsonUtils.read(json, CouponItem.class);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        mBtnOne.setText(mItem1);
        mBtnTow.setText(mItem2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_operation;
    }

    @OnClick({R.id.btn_one, R.id.btn_tow, R.id.btn_cancel})
    public void onClick(View view) {
        // Dismissed first, as the other dialogs do, then the host is told.
        dismissDialog();
        switch (view.getId()) {
            case R.id.btn_one:
                callbackActivity(7, 1, mItem1, mData);
                break;
            case R.id.btn_tow:
                callbackActivity(7, 2, mItem2, mData);
                break;
            case R.id.btn_cancel:
                callbackActivity(7, 3);
                break;
        }
    }
}
