/*
 * Opens a page for an orders id string after a login check; the id travels under "id-orders" and
 * here is only stored in mOrdersId.
 */
package com.ixlenia.app.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;

public class PaymentQueryActivity extends HwActivity {

    /**
     * Returns false without starting anything if the login check fails.
     */
    public static boolean open(Context context, String ordersId) {
        if (!LoginActivity.checkLogin(context))
            return false;

        Intent intent = new Intent(context, PaymentQueryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除栈上面存在的所有Activity
        intent.putExtra("id-orders", ordersId);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // Null when the extra is absent.
        mOrdersId = intent.getStringExtra("id-orders");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_query;
    }



    String mOrdersId;
}
