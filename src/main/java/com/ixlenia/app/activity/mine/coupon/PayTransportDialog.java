/*
 * A dialog that slides up from the bottom. When its view is built, it loads transport options for
 * a store, shows the first option's name and shipping fee, and reports the user's choice through
 * callbackActivity with code 13. The store id goes from getInstance through the arguments Bundle
 * into initArguments, and initView then starts the request. mTransportUpgrade is shared between
 * the response callback and the click handler. The dialog dismisses itself after any click and
 * after a failed load.
 */
package com.ixlenia.app.activity.mine.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.coupon_share.model.TransportUpgrade;
import com.ixlenia.app.dialog.SlideBottomDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;

import java.util.List;

public class PayTransportDialog extends SlideBottomDialog {

    /**
     * Stays null until a response with a non-empty list arrives, and onClick treats null as no
     * selection.
     */
    TransportUpgrade mTransportUpgrade;
    @BindView(R.id.tv_transport_name)
    TextView mTvTransportName;

    String mStoreId;
    /**
     * The store id travels in the arguments Bundle under "storeId", the same key initArguments
     * reads back.
     */
    public static PayTransportDialog getInstance(String storeId) {
        PayTransportDialog dialog = new PayTransportDialog();
        Bundle args = new Bundle();
        args.putString("storeId",storeId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initArguments(Bundle args, Bundle savedInstanceState) {
        super.initArguments(args, savedInstanceState);
        mStoreId= args.getString("storeId");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        getTransportMsgHttp(mStoreId);
    }

    void getTransportMsgHttp(String storeId) {
        HttpUtil.request(Api.getTransportMsg(storeId), new ActiveSubscriber<Response<List<TransportUpgrade>>>(null) {
            @Override
            protected void _onNext(Response<List<TransportUpgrade>> response) {
                // Returns early once the dialog is detached, so a late response leaves the views
                // untouched.
                if (isDetached())
                {return;}
                // With a null or empty list nothing changes, so tapping the option row later still
                // reports false.
                if (response.getData() == null || response.getData().size() == 0) {
                    return;
                }
                // Only the first option in the list is used.
                mTransportUpgrade = response.getData().get(0);
                // The result is the name, two spaces, then the fee span appended after it.
                mTvTransportName.setText(mTransportUpgrade.name + "  ");
                mTvTransportName.append(TempUtils.getFormatRMB4Span(mTransportUpgrade.shippingFee));
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDetached())
                {return;}
                // Shows a load-failure message and closes the dialog without calling
                // callbackActivity.
                SnackbarUtils.show(getActivity(), "物流类型加载失败");
                dismissDialog();
            }
        }, mLifecycleSubject);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_transport;
    }


    @OnClick({R.id.layout_transport, R.id.btn_cancel})
    public void onClick(View view) {
        // Both branches use code 13, and only a tap on the option row after a successful load
        // passes true with the option.
        switch (view.getId()) {
            case R.id.layout_transport:
                if (mTransportUpgrade == null)
                {
                    callbackActivity(13, false);
                } else {
                    callbackActivity(13, true,mTransportUpgrade);
                }
                break;
            case R.id.btn_cancel:
                callbackActivity(13, false);
                break;
        }
        // Runs after every click, whichever branch was taken.
        dismissDialog();
    }

}
