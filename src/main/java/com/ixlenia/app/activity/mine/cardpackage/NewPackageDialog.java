/*
 * Dialog with one name field that does one of three jobs, chosen by the factory that built it: put
 * an order's items into a new card package, rename an existing package, or create a package that
 * holds a list of coupon ids. Each factory writes only its own keys into the arguments bundle, and
 * initArguments reads all of them back. The OK handler then picks a request based on which fields
 * are set. Each request callback does nothing once the dialog is detached; on success it closes
 * the dialog and reports back through callbackFragment.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.cardpackage.model.CreatePackageBody;
import com.ixlenia.app.activity.mine.coupon.model.OrderNewPackageBody;
import com.ixlenia.app.dialog.ScaleDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.util.List;

public class NewPackageDialog extends ScaleDialog{

    @BindView(R.id.et_card_name)
    EditText mInputName;

    /**
     * Coupon ids sent with a new package; filled only from the JSON that the list factory writes.
     */
    List<String> mItemList;

    /**
     * Set from the arguments; which of these are non-null decides the branch that onClick takes.
     */
    String mPackageName,mPackageId,mOrderId;

    public static NewPackageDialog getInstance(List<String> data) {
        NewPackageDialog dialog = new NewPackageDialog();
        Bundle bundle = new Bundle();
        // The list is stored as a JSON string under the key that initArguments parses with a
        // List<String> type token.
        bundle.putString("json-coupons", JsonUtils.write(data));
        dialog.setArguments(bundle);
        return dialog;
    }

    public static NewPackageDialog getInstance(String name, String id) {
        NewPackageDialog dialog = new NewPackageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name-package", name);
        bundle.putString("id-package", id);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static NewPackageDialog getInstance(String OrderId) {
        NewPackageDialog dialog = new NewPackageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("str-orderId", OrderId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initArguments(Bundle argument, Bundle savedInstanceState) {
        super.initArguments(argument, savedInstanceState);
        // All four keys are read whichever factory was used, so any key that factory never wrote
        // comes back null from the bundle.
        mItemList = JsonUtils.read(argument.getString("json-coupons"), new TypeToken<List<String>>(){}.getType());
        mPackageName = argument.getString("name-package");
        mPackageId = argument.getString("id-package");
        mOrderId = argument.getString("str-orderId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_package;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        SoftKeyboardUtils.showDelay(mInputName, getActivity());
        if(mPackageName != null) {
            mInputName.setText(mPackageName);
            // Puts the cursor after the prefilled name, so typing appends; for example, a
            // five-character name leaves it at index 5.
            mInputName.setSelection(mPackageName.length());
        }

    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_ok:
                // Branch order sets precedence: an empty name stops everything, then an order id
                // wins even if other fields are set, then renaming needs both name and id, and
                // anything else creates a package. getInstance("A", "7") leaves mOrderId null and
                // reaches the rename branch; getInstance(list) leaves all three null and reaches
                // the create branch.
                if(CheckUtils.isEmpty(mInputName.getText())){
                    TempUtils.show("请输入卡包名称");
                }else if(!CheckUtils.isEmpty(mOrderId)){ //新增卡包并订单商品
                    OrderNewPackageBody body = new OrderNewPackageBody();
                    body.orderId = mOrderId;
                    body.packageName = mInputName.getText().toString();
                    addOrderCouponHttp(body);
                } else if(mPackageName != null  && mPackageId != null) {//更改卡包名称
                    changePackageName();
                }else { //新增卡包并添加卡券
                    CreatePackageBody body = new CreatePackageBody();
                    body.cardPackageName = mInputName.getText().toString();
                    body.userExtractIds = mItemList;
                    createPackageHttp(body);
                }
                break;
        }
    }

    void addOrderCouponHttp(OrderNewPackageBody body) {
        // On success it posts "5" on the RxBus before closing, then reports 11 with false to the
        // calling fragment; on failure the dialog stays open and shows the server's error message.
        HttpUtil.request(Api.putInNewPackage(body), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response response) {
                // Skips all UI work if the response arrives after the dialog has been detached.
                if(isDetached())return;
                RxBus.get().post("5");
                dismissDialog();
                callbackFragment(11, false);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if(isDetached())return;
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }


    /**
     * Same success and failure handling as addOrderCouponHttp, but creates the package from the
     * typed name and the selected coupon ids.
     */
    void createPackageHttp(CreatePackageBody body) {
        HttpUtil.request(Api.createCardPackage4AddCoupons(body), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response response) {
                if(isDetached())return;
                RxBus.get().post("5");
                dismissDialog();
                callbackFragment(11, false);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if(isDetached())return;
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * Sends the field's current text rather than mPackageName. Unlike the two create paths, it
     * posts nothing on the RxBus and reports 11 with true instead of false.
     */
    void changePackageName() {
        HttpUtil.request(Api.changePackageName(mPackageId, mInputName.getText().toString()), new ActiveSubscriber<Response>(new LoadingDialogComponent(getActivity(), false)) {
            @Override
            protected void _onNext(Response response) {
                if(isDetached())return;
                dismissDialog();
                callbackFragment(11, true);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if(isDetached())return;
                SnackbarUtils.show(getActivity(), response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }
}
