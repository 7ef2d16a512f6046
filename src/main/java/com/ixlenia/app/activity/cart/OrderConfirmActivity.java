/*
 * Order confirmation screen: it shows the cart groups passed in as JSON, totals the item count and
 * price, collects a buyer message for each group, and submits the order to start a WeChat payment.
 * open checks login and starts the activity, initData decodes the order, and initView builds the
 * list and the totals. onClick posts the order and stores the prepay id. receiveEventBus,
 * subscribed to RxBus tag "8", compares each payment result with that id to choose the next
 * screen. keyboardOnShow schedules scrollRunnable so the focused input stays above the bottom bar.
 */
package com.ixlenia.app.activity.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.cart.model.PaymentResult;
import com.ixlenia.app.activity.cart.model.ShoppingOrderBody;
import com.ixlenia.app.activity.cart.model.ShoppingOrderGroup;
import com.ixlenia.app.activity.cart.model.ShoppingOrderItem;
import com.ixlenia.app.activity.cart.model.ShoppingOrderResult;
import com.ixlenia.app.activity.cart.model.WechatPaymentResult;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon.CouponListActivity;
import com.ixlenia.app.activity.order.OrderListActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.WeChatSdk;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.span.TextColorSpan;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.StringUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.RecyclerList;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

public class OrderConfirmActivity extends HwActivity {


    // 打开入口
    public static boolean open(Context context, ShoppingOrderResult orderResult) {

        // When the user is not logged in, nothing starts and false is returned, so callers can
        // tell whether the screen opened.
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        Intent intent = new Intent(context, OrderConfirmActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing instance of this screen in
        // the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The order is passed as JSON under "json-order", which initData reads back.
        intent.putExtra("json-order", JsonUtils.write(orderResult));
        context.startActivity(intent);
        return true;
    }


    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_count_label)
    TextView mTvCountLabel;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    SingleAdapter<ShoppingOrderGroup> mAdapter;


    ShoppingOrderResult mOrderResult;

    @Override
    protected void initData(Intent intent, Bundle bundle) {
        super.initData(intent, bundle);

        // Must run before initView, which reads mOrderResult.cartList.
        mOrderResult = JsonUtils.read(intent.getStringExtra("json-order"), ShoppingOrderResult.class);

    }


    ViewHolder mFootHolder;

    /**
     * Total quantity across all items; initView computes it and receiveEventBus reuses it to
     * choose the coupon list mode.
     */
    int mProductCount;


    @Override
    protected void onDestroy() {
        // Matches the registration in getLayoutId, so the destroyed activity stops receiving
        // payment events.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe(tags = {@Tag("8")})
    public void receiveEventBus(WechatPaymentResult result) {

        // Results for other payments are ignored, and a result that carries a prepay id cannot
        // match while mPrePaymentId is still null.
        if (result.prePaymentId.equals(mPrePaymentId)) {

            // errCode 0 opens the coupon list with extData and a flag for whether more than one
            // item was bought; any other code opens the order list with 1.
            if (result.errCode == 0) {
                CouponListActivity.open(this, result.extData, mProductCount > 1);
            } else {
                OrderListActivity.open(this, 1);
            }

            // The screen closes after either outcome, but only for the matching payment.
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        // Subscribes the activity to RxBus when the layout id is requested; onDestroy unregisters
        // it.
        RxBus.get().register(this);
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // 设置window透明
        setTransparentForWindow();

        // 设置键盘监听
        watchKeyboardState(true);


        // 数据显示

        mAdapter = new SingleAdapter<>(this, mOrderResult.cartList);
        // One layout item handles every group, because it declares type 0 and accepts all groups.
        mAdapter.append(new OrderItemLayout());
        mFootHolder = new ViewHolder(this, R.layout.layout_order_confirm_footer, 0);
        mAdapter.addFootView(mFootHolder.getView());

        // A blank header with a 10 dp minimum height adds space above the first group.
        View headerView = new View(this);
        headerView.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10));
        mAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());


        // Reset before summing, so the count covers only this order.
        mProductCount = 0;
        double totalPrice = 0;

        for (ShoppingOrderGroup group : mOrderResult.cartList) {

            // The total comes from each group's orderPrice, not from item price times num. Groups
            // priced 30.5 and 12 give 42.5, and items with num 2, 1 and 3 give a count of 6.
            totalPrice += group.orderPrice;

            for (ShoppingOrderItem childItem : group.cartItemList) {
                mProductCount += childItem.num;
            }
        }

        mTvCountLabel.setText("共" + mProductCount + "件");
        mTvTotalPrice.setText("合计:");
        // Applies TextColorSpan to the formatted amount and appends it after the label.
        mTvTotalPrice.append(StringUtils.getMatchAll(TempUtils.getFormatRMB4Span(totalPrice),
                new TextColorSpan(R.color.yellow_FF6C00)));

    }

    @OnClick(R.id.btn_submit)
    public void onClick() {


        ShoppingOrderBody body = new ShoppingOrderBody();

        // Cover, greeting and recipient from the incoming order are sent unchanged.
        body.setGreeting(mOrderResult.coverId, mOrderResult.greeting, mOrderResult.recipient);



        for (ShoppingOrderGroup group : mOrderResult.cartList) {
            // Each group is added before its items, so the body gets them in list order; buyer
            // messages typed in the list are already stored on these group objects.
            body.addOrderGroup(group);

            for (ShoppingOrderItem childItem : group.cartItemList) {
                body.addOrderItem(childItem);
            }
        }

        // The loading dialog shows while the request runs, and the activity's lifecycle subject is
        // passed along with it.
        HttpUtil.request(Api.submitShoppingOrder(1, body),
                new ActiveSubscriber<Response<PaymentResult>>(new LoadingDialogComponent(this, false)) {
                    @Override
                    protected void _onNext(Response<PaymentResult> response) {

                        // Without WeChat order data, the response is accepted but no payment
                        // starts.
                        if (response.getData().wxPayAppOrderVO != null) {
                            // Stored before payment starts, so the later bus event can be matched
                            // to this order.
                            mPrePaymentId = response.getData().wxPayAppOrderVO.prepayId;
                            WeChatSdk.getInstance().payment(response.getData().wxPayAppOrderVO, response.getData().orderId);
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        SnackbarUtils.show(OrderConfirmActivity.this, response.getErrorMsg());
                    }
                }, mLifecycleSubject
        );
    }

    /**
     * Prepay id of the payment this screen started; it stays null until a submission returns
     * WeChat order data.
     */
    String mPrePaymentId;

    /**
     * Shows one store group: the logo, the name, its items filled into a container through
     * mRecyclerList, the group total, and a buyer-message field whose edits are written back into
     * the group.
     */
    class OrderItemLayout extends AbstractLayoutItem<ShoppingOrderGroup, ViewHolder> implements
            RecyclerList.RecyclerListener<ShoppingOrderItem> {

        RecyclerList<ShoppingOrderItem> mRecyclerList;

        public OrderItemLayout() {
            super();
            // A single RecyclerList serves every group row; each bind refills that row's container
            // with the group's items.
            mRecyclerList = new RecyclerList<>(R.layout.item_shopping_order_child);
            mRecyclerList.setRecyclerListener(this);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_shopping_order_group;
        }

        @Override
        public Class<ShoppingOrderGroup> getDataClass() {
            return ShoppingOrderGroup.class;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public boolean isDeclareItemType(ShoppingOrderGroup group) {
            return true;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            ViewHolder viewHolder = new ViewHolder(itemView, viewType);
            TextInputEditText textInputEditText = viewHolder.getView(R.id.input_content);
            // The watcher is added once per holder and reads its target group from the field's
            // tag, so a recycled row writes to whichever group it currently shows.
            textInputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    ShoppingOrderGroup group = (ShoppingOrderGroup) textInputEditText.getTag();
                    // Fires on every edit, including the setText in bindItemData2ViewHolder, which
                    // writes the same message back.
                    group.setBuyerMessage(s == null ? null : s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, ShoppingOrderGroup item) {

            PicassoUtils.showImage(item.storeLogo, viewHolder.<ImageView>getView(R.id.iv_store));
            viewHolder.setText(R.id.tv_store_name, item.storeName);
            mRecyclerList.dynamicFill(viewHolder.<ViewGroup>getView(R.id.layout_order_container), item.cartItemList);
            viewHolder.setText(R.id.tv_total_price, String.valueOf(item.orderPrice));
            TextInputEditText textInputEditText = viewHolder.getView(R.id.input_content);
            // The tag is set before setText, so the watcher fired by setText updates this group
            // and not the one the recycled row showed before.
            textInputEditText.setTag(item);
            textInputEditText.setText(item.buyerMessage);
        }

        @Override
        public View onCreatedItemView(ViewGroup viewGroup, View view) {
            return view;
        }

        @Override
        public void onFillData2ItemView(int position, ViewHolder holder, ShoppingOrderItem item, Object... payloadItems) {

            PicassoUtils.showImage(item.picPath, holder.<ImageView>getView(R.id.iv_pic));
            holder.setText(R.id.tv_title, item.goodsName);
            holder.<EmptyHideTextView>getView(R.id.tv_spec)
                    .setText4Invisible(item.getSpec());
            holder.setText(R.id.tv_price, String.valueOf(item.price));
            // Shows the quantity as " x " followed by num, e.g. " x 2".
            holder.setText(R.id.tv_num, " x " + item.num);
        }
    }

    @Override
    protected void keyboardOnShow(int keyboardHeight, int keyboardTop) {
        // Cancelling first leaves at most one pending scroll, so repeated keyboard events within
        // 150 ms push the scroll back.
        cancelRunnableOnMainThread(scrollRunnable);
        postRunnableOnMainThread(scrollRunnable, 150);
    }

    @BindView(R.id.layout_bottom_bar)
    LinearLayout mLayoutBottomBar;

    /**
     * Scrolls the list so the focused text field, plus a 20 dp margin, ends up above the bottom
     * bar.
     */
    Runnable scrollRunnable = () -> {
        View view = OrderConfirmActivity.this.getCurrentFocus();

        // Only a focused text input field triggers scrolling; any other focused view, or none,
        // does nothing.
        if (!(view instanceof TextInputEditText)) {
            return;
        }

        int[] location = new int[2];

        view.getLocationInWindow(location);
        // 当前需要定位目标所在的y坐标
        int targetY = location[1];
        // 加上高度
        targetY += view.getHeight();
        // 偏移值
        targetY += DensityUtils.dip2pxWithAdpater(20);


        // 已知 包裹输入窗口父容器的 top值
        int[] location2 = new int[2];

        mLayoutBottomBar.getLocationInWindow(location2);

        // The field is already above the bar, so no scroll is needed.
        if (targetY <= location2[1]) {
            return;
        }

        // For example, a field bottom plus margin at 1260 px and a bar top at 1100 px scroll the
        // list up by 160 px.
        int visualSize = targetY - location2[1];
        mRecyclerView.smoothScrollBy(0, visualSize, new DecelerateInterpolator());

    };
}
