/*
 * Shows one gift reminder fetched by id, with the shopping-cart product list below it in a
 * staggered grid. initData reads the id from the extra that getOpenIntent sets, and initView
 * builds the adapter and header and then starts both requests. Their results fill the header
 * countdown, the content text and the product list independently of each other. mNotifyDetail
 * keeps the last loaded reminder and is passed to the edit screen from the toolbar menu; an OK
 * result with request code 12 reloads it. Delete sends the remove request and, on success, opens
 * the reminder list.
 */
package com.ixlenia.app.activity.mine.giftnotify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.cart.ShoppingCartActivity;
import com.ixlenia.app.activity.home.GiftFragment;
import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.giftnotify.model.GiftNotifyItem;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.recycler.ProductStaggerDivider;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.List;

import org.joda.time.DateTime;

public class GiftNotifyDetailActivity extends HwActivity {

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_mark)
    TextView mTvMark;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.toolbar)
    HwToolbar mToolbar;

    /**
     * Header row placed above the products; the reminder's countdown text goes into its
     * tv_time_down view.
     */
    ViewHolder mHeaderHolder;

    SingleAdapter<Product> mAdapter;

    /**
     * Reminder id from the str-giftNotifyId extra, used by both the detail request and the delete
     * request.
     */
    String mGiftNotifyId;
    /**
     * Stays null until the detail request succeeds, so a menu tap before then passes null to the
     * edit screen.
     */
    GiftNotifyItem mNotifyDetail;

    public static boolean open(Context context, String id) {
        // Returns false without starting anything when LoginActivity.checkLogin reports no login.
        if (!LoginActivity.checkLogin(context)) return false;
        context.startActivity(getOpenIntent(context, id));
        return true;
    }

    public static Intent getOpenIntent(Context context, String id) {
        Intent i = new Intent(context, GiftNotifyDetailActivity.class);
        i.putExtra("str-giftNotifyId", id);
        return i;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mGiftNotifyId = intent.getStringExtra("str-giftNotifyId");
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();

        mToolbar.menuIcon.setOnClickListener((v) -> {
            NewGiftNotifyActivity.open(GiftNotifyDetailActivity.this,mNotifyDetail);
        });

        // The adapter starts with no data; the cart request supplies it later.
        mAdapter = new SingleAdapter<Product>(this,null).append(new GiftFragment.ProductItemLayout(this, mLifecycleSubject));

        // Every product tap opens the shopping cart, whatever position was tapped.
        mAdapter.setOnItemClickListener((view1, position) -> {
            ShoppingCartActivity.open(GiftNotifyDetailActivity.this);
        });

        mHeaderHolder = new ViewHolder(this,R.layout.layout_product_header,0);
        mAdapter.addHeaderView(mHeaderHolder.getView());

        mRecyclerView.addItemDecoration(new ProductStaggerDivider(DensityUtils.dip2pxWithAdpater(10)));
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        // The two requests are started back to back without waiting on each other; the detail
        // request drives the loading view's error state, and the cart request drives its empty and
        // end states.
        getGiftNotifyDetail();
        getShoppingCartProductHttp();
    }


    void getGiftNotifyDetail(){
        // Only this subscriber is given mLoadingView; the cart and delete subscribers are given
        // null.
        HttpUtil.request(Api.getGiftNotifyDetail(mGiftNotifyId),new ActiveSubscriber<Response<GiftNotifyItem>>(mLoadingView) {
            @Override
            protected void _onNext(Response<GiftNotifyItem> response) {
                mNotifyDetail = response.getData();
                GiftNotifyItem item = response.getData();
                mHeaderHolder.setText(R.id.tv_time_down,item.getLocalStartDays2());
                // Example: giftObject Mom and giftReason birthday give Mombirthday, then a
                // newline, then 公历: and the date as yyyy-MM-dd; any other dateType uses the 农历
                // label, which has no colon.
                StringBuilder builder = new StringBuilder().append(item.giftObject).append(item.giftReason).append("\n").append(item.dateType == 1 ?"公历:":"农历")
                        .append(JodaFormatUtils.formatDate(new DateTime(item.giftDate),"yyyy-MM-dd"));
                mTvContent.setText(builder.toString());
                // An empty remark leaves mTvMark's earlier text in place, including after a
                // reload.
                if(!CheckUtils.isEmpty(item.remark)){
                    mTvMark.setText("备注:  "+item.remark);
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        },mLifecycleSubject);
    }

    void getShoppingCartProductHttp() {
        HttpUtil.request(Api.getProductList4ShoppingCart(), new ActiveSubscriber<List<Product>>(null) {
            @Override
            protected void _onNext(List<Product> list) {
                // Results that arrive after the screen is destroyed are dropped.
                if(isDestroy()) return;
                // A null or empty list clears the adapter and shows the empty state; otherwise the
                // loading view is forced to finish and the list is shown.
                if(list == null || list.size() == 0) {
                    mAdapter.setDataSource(null);
                    mLoadingView.empty();
                }else{
                    mLoadingView.forceEnd();
                    mAdapter.setDataSource(list);
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if(isDestroy()) return;
                SnackbarUtils.show(GiftNotifyDetailActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled edit, or any other request code, does nothing.
        if(requestCode == 12 && resultCode == RESULT_OK){
            //重新编辑
            getGiftNotifyDetail();
        }
    }


    @OnClick({R.id.tv_delete})
    public void onClick(View v){
        if(v.getId() == R.id.tv_delete){
            deleteNotifyHttp();
        }
    }

    void deleteNotifyHttp(){
        // Unlike the other two requests, this one is not given mLifecycleSubject, so its callbacks
        // check isDestroy themselves.
        HttpUtil.request(Api.deleteGiftNotify(mGiftNotifyId), new ActiveSubscriber<Response>(null) {
            @Override
            protected void _onNext(Response response) {
                if (isDestroy()) return;
                if (isDestroy()) return;
                // On success it opens the reminder list; this activity is not finished here.
                GiftNotifyListActivity.open(GiftNotifyDetailActivity.this);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDestroy()) return;
                // A failed delete is shown through the loading view's error state.
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_notify_detail;
    }
}
