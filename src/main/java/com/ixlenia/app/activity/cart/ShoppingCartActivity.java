/*
 * Shows the signed-in user's shopping cart as store groups of child items and keeps selection,
 * totals and the greeting footer in step with the server. The server list is loaded into
 * mSourceList. resetAdapterSource then decides whether to show all rows or only the first three,
 * and notifyDateChange redraws and recomputes the totals. Row taps, quantity dialogs and delete
 * dialogs come back through onDialogCallback or direct listeners and end in add, delete or reload
 * requests. Submitting gathers the checked items plus the cover id and greeting stored as tags in
 * the footer, then opens order confirmation.
 */
package com.ixlenia.app.activity.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.cart.model.AddCartResult;
import com.ixlenia.app.activity.cart.model.CartChildItem;
import com.ixlenia.app.activity.cart.model.CartGroupItem;
import com.ixlenia.app.activity.cart.model.ShoppingOrderResult;
import com.ixlenia.app.activity.cart.model.SubmitCartBody;
import com.ixlenia.app.activity.greeting.GreetingPicSelectorActivity;
import com.ixlenia.app.activity.greeting.GreetingSelectorActivity;
import com.ixlenia.app.activity.greeting.model.GreetingDefault;
import com.ixlenia.app.activity.greeting.model.GreetingLabel;
import com.ixlenia.app.activity.greeting.model.GreetingPicture;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.search.SearchActivity;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.DelayCheckBox;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.expandlayout.ExpandableLayoutListener;
import com.ixlenia.app.widget.expandlayout.ExpandableLinearLayout;
import com.ixlenia.app.widget.span.TextColorSpan;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.StringUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.RecyclerList;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Hosts the cart page and receives results from the dialogs it shows through onDialogCallback.
 */
@SuppressWarnings("AlibabaSwitchStatement")
public class ShoppingCartActivity extends HwActivity
        implements HwDialog.OnDialogCallback {

    /**
     * Opens the cart with no item preselected.
     */
    public static boolean open(Context context) {
        return open(context, null);
    }

    /**
     * Returns false and starts nothing when the login check fails, so callers can tell whether the
     * page opened. The cartItemId may be null; when set, that item is checked after the first
     * successful load.
     */
    public static boolean open(Context context, String cartItemId) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        Intent starter = new Intent(context, ShoppingCartActivity.class);
        // CLEAR_TOP reuses an existing cart instance in the task and drops the activities above
        // it, instead of stacking a second cart.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra("id-cartItem", cartItemId);
        context.startActivity(starter);
        return true;
    }

    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_submit)
    TextView mBtnSubmit;
    @BindView(R.id.btn_delete)
    TextView mBtnDelete;
    @BindView(R.id.checkbox_all)
    DelayCheckBox mCheckboxAll;

    /**
     * The full server list. Calls reassign it rather than copy it, so the adapter can hold either
     * this list or a trimmed list from pickShowList.
     */
    List<CartGroupItem> mSourceList = new ArrayList<>();
    /**
     * Footer row holding the expand toggle, the item count, the greeting text and the cover
     * choice. Its view tags carry the greeting and cover ids used at submit.
     */
    ViewHolder mFootHolder;
    SingleAdapter<CartGroupItem> mAdapter;
    /**
     * One-shot preselect id. It is cleared after the first non-empty load so later reloads keep
     * the user's own checks.
     */
    String mCartItemId;
    /**
     * Set when a reload event arrives while the page is paused, so the reload runs in the next
     * onStart instead.
     */
    boolean isNeedRefresh;

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the flag before reloading so a single deferred event causes a single request.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            getShoppingCartListHttp();
        }
    }

    @Subscribe
    public void receiveEventBus(
            String action) {
        // Only the action string "12" triggers a reload; any other string posted on the bus is
        // ignored.
        if (action.equals("12")) {
            // While paused, the reload is postponed to onStart rather than running in the
            // background.
            if (isInPaused()) {
                isNeedRefresh = true;
                return;
            }
            getShoppingCartListHttp();
        }
    }


    @Override
    protected void onDestroy() {
        // Balances the RxBus registration made in getLayoutId, so the destroyed activity stops
        // receiving events.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Bus registration is placed in getLayoutId, so it depends on the base class calling that
        // method during creation.
        RxBus.get().register(this);
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mCartItemId = intent.getStringExtra("id-cartItem");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();
        watchKeyboardState(true);
        // Switches between normal mode (price and submit shown) and manage mode (delete shown),
        // using the current menu label as the only record of which mode is active.
        mToolbar.menuText.setOnClickListener(v -> {
            if ("管理".equals(mToolbar.menuText.getText())) {
                mToolbar.menuText.setText("取消");
                mTvPrice.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);
                mBtnDelete.setVisibility(View.VISIBLE);
            } else {
                mToolbar.menuText.setText("管理");
                mTvPrice.setVisibility(View.VISIBLE);
                mBtnSubmit.setVisibility(View.VISIBLE);
                mBtnDelete.setVisibility(View.GONE);
            }
        });

        // Starts the total at zero before any data arrives; refreshPageElement rewrites it after
        // each change.
        mTvPrice.setText("合计:");
        mTvPrice.append(
                StringUtils.getMatchAll(TempUtils.getFormatRMB4Span(0.0)
                        , new TextColorSpan(R.color.yellow_FF6C00)));

        // Select-all sets every valid item to the opposite of the box's current state, then lets
        // refreshPageElement set the box itself from the recomputed selection. Invalid items are
        // never changed.
        mCheckboxAll.setEventListener((v, event) -> {
            // With an empty cart the tap is consumed and nothing changes.
            if (mSourceList.isEmpty()) {
                return true;
            }
            for (CartGroupItem groupItem : mSourceList) {
                for (CartChildItem childItem : groupItem.cartItemList) {
                    if (childItem.isInvalid()) {
                        continue;
                    }
                    childItem.setLocal_ischecked(
                            !mCheckboxAll.isChecked());
                }
            }
            notifyDateChange();
            return true;
        });

        // One layout type renders each CartGroupItem, and its children are filled into the group
        // row by CartItemLayout.
        mAdapter = new SingleAdapter<CartGroupItem>(this, mSourceList)
                .append(new CartItemLayout());

        // The footer is built once and kept, because submit and the greeting callbacks read and
        // write its views directly.
        mFootHolder = new ViewHolder(this, R.layout.layout_shopping_cart_foot, 0);

        // One shared click handler for the footer views, told apart by view id.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.tv_product_add:
                    SearchActivity.open(this);
                    break;
                case R.id.layout_expand_list:
                    // The expand label is hidden when the cart has three or fewer items, so taps
                    // on the area then do nothing.
                    if (mFootHolder.getView(R.id.tv_expand_list).getVisibility() == View.GONE) {
                        return;
                    }
                    TextView textView = mFootHolder.getView(R.id.tv_expand_list);
                    // The label is flipped first, because pickShowList reads the new label to
                    // choose between the trimmed list and the full list.
                    if ("展开全部".equals(textView.getText().toString())) {
                        textView.setText("收回");
                    } else {
                        textView.setText("展开全部");
                    }
                    mAdapter.setDataSource(pickShowList());
                    break;

                case R.id.tv_greeting:
                    // The tag holds the current greeting id, set from the defaults or from a
                    // picker result.
                    GreetingSelectorActivity.open(this, (String) v.getTag());
                    break;

                case R.id.iv_greeting_pic:
                case R.id.layout_greeting_pic:
                    // The image and its surrounding layout both open the cover picker with the
                    // current cover id from the image's tag.
                    GreetingPicSelectorActivity.open(this, (String) v.getTag());
                    break;
            }
        };


        mFootHolder.setOnClickListener(R.id.layout_expand_list, listener);
        mFootHolder.setOnClickListener(R.id.tv_product_add, listener);
        mFootHolder.setOnClickListener(R.id.tv_greeting, listener);
        mFootHolder.setOnClickListener(R.id.iv_greeting_pic, listener);
        mFootHolder.setOnClickListener(R.id.layout_greeting_pic, listener);


        // A blank header view of 10 dp puts space above the first group.
        View headView = new View(this);
        headView.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10.0F));
        mAdapter.addHeaderView(headView);
        mAdapter.addFootView(mFootHolder.getView());
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());


        // Loads the default greeting and cover without a loading view. The greeting id goes on
        // tv_greeting's tag and the cover id on iv_greeting_pic's tag, where submit later reads
        // the cover id.
        HttpUtil.request(Api.getGreetingDefault(), new ActiveSubscriber<Response<GreetingDefault>>(null) {
            @Override
            protected void _onNext(Response<GreetingDefault> response) {
                // The response can arrive after the activity is destroyed, so it returns early
                // rather than touching views.
                if (isDestroy() || mFootHolder == null) {
                    return;
                }
                mFootHolder.setText(R.id.input_content, response.getData().giftGreetingCatOption.greeting);
                mFootHolder.setTag(R.id.tv_greeting, response.getData().giftGreetingCatOption.id);

                mFootHolder.setText(R.id.tv_greeting_pic, "DIY礼券(" + response.getData().giftCover.coverName + ")");
                mFootHolder.setTag(R.id.iv_greeting_pic, response.getData().giftCover.id);
            }
        }, mLifecycleSubject);

        getShoppingCartListHttp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 16:
                // Request code 16 returns a GreetingLabel as JSON under "json-greeting", replacing
                // the greeting text and its id tag.
                GreetingLabel greetingLabel = JsonUtils.read(data.getStringExtra("json-greeting"), GreetingLabel.class);
                mFootHolder.setText(R.id.input_content, greetingLabel.greeting);
                mFootHolder.setTag(R.id.tv_greeting, greetingLabel.id);
                break;
            case 17:
                // Request code 17 returns a GreetingPicture under the same extra key, replacing
                // the cover label and the cover id tag that submit reads.
                GreetingPicture pic = JsonUtils.read(data.getStringExtra("json-greeting"), GreetingPicture.class);
                mFootHolder.setText(R.id.tv_greeting_pic, "DIY礼券(" + pic.coverName + ")");
                mFootHolder.setTag(R.id.iv_greeting_pic, pic.id);
                break;
        }
    }

    /**
     * Reloads the whole cart with mLoadingView as the progress and error surface. On success the
     * list is replaced or cleared, and then the adapter source is recomputed.
     */
    void getShoppingCartListHttp() {
        HttpUtil.request(Api.getShoppingCartList()
                , new ActiveSubscriber<QueryResponse<QueryResult<CartGroupItem>>>(mLoadingView) {
                    @Override
                    protected void _onNext(QueryResponse<QueryResult<CartGroupItem>> response) {
                        // A null body, null list or empty list all clear mSourceList in place, so
                        // the adapter's current list becomes empty too.
                        if (response.getData() == null || response.getData().list == null || response.getData().list.size() == 0) {
                            mSourceList.clear();
                        } else {
                            // Takes the server list as the new source. Local check state therefore
                            // starts again from whatever the new objects hold.
                            mSourceList = response.getData().list;
                            if (mCartItemId != null) {
                                // 指定选中购物车的项
                                for (CartGroupItem group : response.getData().list) {
                                    for (CartChildItem child : group.cartItemList) {
                                        // Only the first child whose id matches is checked, and
                                        // only if valid. The inner loop stops there but other
                                        // groups are still scanned.
                                        if (child.id.equals(mCartItemId)) {
                                            if (!child.isInvalid()) {
                                                child.setLocal_ischecked(true);
                                            }
                                            break;
                                        }
                                    }
                                }
                                // Cleared even when no child matched, so the preselect applies at
                                // most once.
                                mCartItemId = null;
                            }
                        }
                        resetAdapterSource();
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        // On failure the loading view shows the server message instead of the
                        // list.
                        mLoadingView.setErrorText(response.getErrorMsg());
                        mLoadingView.error();
                    }
                }, mLifecycleSubject);
    }

    @OnClick({R.id.btn_submit, R.id.btn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitShoppingCartHttp();
                break;
            case R.id.btn_delete:
                // The batch delete asks for confirmation first. The deletion itself happens in
                // onDialogCallback, which collects every checked item.
                showDialog(TipsDialog.getInstance("提示", "确认要删除该商品？"));
                break;
        }
    }

    @Override
    public void onDialogCallback(int action, Object... args) {
        if (action == 6) {
            // Only the positive button proceeds; any other button leaves the cart untouched.
            if ((int) args[0] == DialogInterface.BUTTON_POSITIVE) {
                if (mSourceList.isEmpty()) {
                    return;
                }
                // Builds a comma-joined id list of checked items. For example, checked ids a and b
                // give "a,b," and then "a,b" once the trailing comma is removed.
                StringBuilder cartIdBuild = new StringBuilder();
                for (CartGroupItem groupItem : mSourceList) {
                    for (CartChildItem childItem : groupItem.cartItemList) {
                        if (childItem.local_ischecked) {
                            cartIdBuild.append(childItem.id).append(",");
                        }
                    }
                }
                // With nothing checked, no request is sent.
                if (cartIdBuild.length() == 0) {
                    return;
                }
                cartIdBuild.delete(cartIdBuild.length() - 1, cartIdBuild.length());
                deleteShoppingCartHttp(cartIdBuild.toString());
            }
        } else if (action == -1) {
            // 单个删除
            if ((int) args[0] != DialogInterface.BUTTON_POSITIVE) {
                return;
            }
            // args[1] is the JSON of the row item stored with setTarget, so only its id is used
            // for the delete.
            deleteShoppingCartHttp(JsonUtils.read((String) args[1], CartChildItem.class).id);
        } else if (action == 20) {
            int number = (int) args[0];
            // A typed quantity of zero is ignored rather than treated as a delete.
            if (number == 0) {
                return;
            }
            CartChildItem inputCartItem = (CartChildItem) args[1];
            // Quantities are sent as a difference. For example, an item at 2 with 5 typed sends
            // +3, and 5 with 2 typed sends -3. Equal values send nothing.
            int subtract = number - inputCartItem.num;
            if (subtract == 0) {
                return;
            }
            // 找到源数据
            for (CartGroupItem groupItem : mSourceList) {
                for (CartChildItem childItem : groupItem.cartItemList) {
                    if (childItem.id.equals(inputCartItem.id)) {
                        // Replaces the dialog's copy with the matching object in mSourceList, so
                        // the later local count update lands on the item the adapter displays. If
                        // no id matches, the dialog's copy is used.
                        inputCartItem = childItem;
                        break;
                    }
                }
            }

            addShoppingCart(inputCartItem, subtract);
        }

    }

    /**
     * Validates in a fixed order (cover chosen, greeting entered, at least one item checked),
     * showing one message for the first failure. It then posts the order under a blocking loading
     * dialog.
     */
    public void submitShoppingCartHttp() {
        // An empty cart submits nothing and shows no message.
        if (mSourceList.isEmpty()) {
            return;
        }
        String imgId = (String) mFootHolder.getView(R.id.iv_greeting_pic).getTag();
        if (CheckUtils.isEmptyTrim(imgId)) {
            SnackbarUtils.show(this, "请选择DIY礼券封面");
            return;
        }
        TextInputEditText inputContent = mFootHolder.getView(R.id.input_content);
        if (CheckUtils.isEmptyTrim(inputContent.getText())) {
            SnackbarUtils.show(this, "请输入赠予对方的祝福语");
            return;
        }
        List<CartChildItem> shoppingList = new ArrayList<>();
        for (CartGroupItem groupItem : mSourceList) {
            for (CartChildItem childItem : groupItem.cartItemList) {
                if (childItem.local_ischecked) {
                    shoppingList.add(childItem);
                }
            }
        }
        if (shoppingList.isEmpty()) {
            SnackbarUtils.show(this, "请选择提交的礼品");
            return;
        }

        TextInputEditText inputRecipent = mFootHolder.getView(R.id.input_name);

        SubmitCartBody submitCartBody = new SubmitCartBody();
        submitCartBody.coverId = imgId;
        submitCartBody.greeting = inputContent.getText().toString();
        submitCartBody.cartItemList = shoppingList;
        // An empty recipient field is sent as null, not as an empty string.
        submitCartBody.recipient = inputRecipent.length() == 0 ? null : inputRecipent.getText().toString();

        HttpUtil.request(
                Api.submitShoppingCart(submitCartBody)
                , new ActiveSubscriber<Response<ShoppingOrderResult>>(new LoadingDialogComponent(this, false)) {
                    @Override
                    protected void _onNext(Response<ShoppingOrderResult> response) {
                        // Success hands the returned order result to the confirmation page; the
                        // cart is not reloaded here.
                        OrderConfirmActivity.open(ShoppingCartActivity.this, response.getData());
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        SnackbarUtils.show(ShoppingCartActivity.this, response.getErrorMsg());
                    }
                }, mLifecycleSubject
        );
    }

    /**
     * Deletes the given comma-joined ids and reloads the cart in one chained request, so the list
     * updates with a single loading dialog.
     */
    void deleteShoppingCartHttp(String cartItems) {
        HttpUtil.request(Api.deleteShoppingCart(cartItems)
                .flatMap(response -> {
                    // A failed delete is turned into an empty QueryResponse carrying the error
                    // through copyErr2Response, so the subscriber sees one response type either
                    // way.
                    if (response.success) {
                        return Api.getShoppingCartList();
                    }
                    return Observable.just(response.copyErr2Response(new QueryResponse<QueryResult<CartGroupItem>>()));
                })
                , new ActiveSubscriber<QueryResponse<QueryResult<CartGroupItem>>>(new LoadingDialogComponent(this, false)) {
                    @Override
                    protected void _onNext(QueryResponse<QueryResult<CartGroupItem>> response) {
                        if (response.getData() == null || response.getData().list == null || response.getData().list.size() == 0) {
                            mSourceList.clear();
                        } else {
                            // The reloaded list replaces mSourceList, as in
                            // getShoppingCartListHttp, without the preselect step.
                            mSourceList = response.getData().list;
                        }
                        resetAdapterSource();
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        SnackbarUtils.show(ShoppingCartActivity.this, response.getErrorMsg());
                    }
                }, mLifecycleSubject
        );
    }

    /**
     * Sends a quantity change of add (for example +1 or -1) for one item. On success it passes the
     * same delta to setShoppingNum and redraws locally without reloading the list.
     */
    void addShoppingCart(CartChildItem childItem, int add) {
        HttpUtil.request(Api.addShoppingCart(childItem.createCardBody(add), false)
                , new ActiveSubscriber<Response<AddCartResult>>(null) {
                    @Override
                    protected void _onNext(Response<AddCartResult> response) {
                        // Both callbacks ignore responses that arrive after the activity is
                        // destroyed.
                        if (isDestroy()) {
                            return;
                        }
                        childItem.setShoppingNum(add);
                        notifyDateChange();
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        if (isDestroy()) {
                            return;
                        }
                        SnackbarUtils.show(ShoppingCartActivity.this, response.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }

    /**
     * Every data change ends here: rows redraw, then the totals, select-all state and labels are
     * recomputed from mSourceList.
     */
    public void notifyDateChange() {
        mAdapter.notifyDataSetChanged();
        refreshPageElement();
    }

    /**
     * Totals are taken from mSourceList, not the trimmed display list, so hidden items still
     * count. For example, a checked item with num 2 and totalFee 20.0 plus an unchecked valid item
     * with num 1 gives goodCount 2, price 20.0, a total of 3 and selectedAll false.
     */
    public void refreshPageElement() {
        double price = 0;
        int totalProductCount = 0;
        int goodCount = 0;
        boolean selectedAll = true;

        for (CartGroupItem groupItem : mSourceList) {
            for (CartChildItem childItem : groupItem.cartItemList) {
                totalProductCount += childItem.num;
                // Checked items add their num to the selected count and their totalFee to the
                // price. An unchecked item clears selectedAll only when it is valid, so invalid
                // items never stop select-all.
                if (childItem.local_ischecked) {
                    goodCount += childItem.num;
                    price += childItem.totalFee;
                } else if (!childItem.local_ischecked && !childItem.isInvalid()) {
                    selectedAll = false;
                }
            }
        }


        // Delete is enabled only while at least one item with a positive count is checked.
        mBtnDelete.setEnabled(goodCount > 0);
        // An empty cart never shows select-all as checked, even though selectedAll stays true with
        // no items.
        mCheckboxAll.setChecked(!mSourceList.isEmpty() && selectedAll);
        mCheckboxAll.setText("全选（" + goodCount + "）");

        // The footer count covers every item's num, checked or not.
        mFootHolder.setText(R.id.tv_product_count, "合计：" + totalProductCount + " 件礼物");
        mTvPrice.setText("合计：");
        mTvPrice.append(
                StringUtils.getMatchAll(TempUtils.getFormatRMB4Span(price)
                        , new TextColorSpan(R.color.yellow_FF6C00)));
    }

    /**
     * When true, group rows always bind their full child list and any trimmed list is ignored.
     * pickShowList and resetAdapterSource keep it in sync with the expand label.
     */
    boolean isShowAll = true;

    /**
     * Counts children across groups, stopping once the count passes three. Above three the expand
     * label is shown and the label decides between the trimmed and full list; otherwise the full
     * list is always shown.
     */
    public void resetAdapterSource() {
        int totalCount = 0;
        for (CartGroupItem groupItem : mSourceList) {
            totalCount += groupItem.cartItemList.size();
            if (totalCount > 3) {
                break;
            }
        }

        if (totalCount > 3) {
            mFootHolder.setVisible(R.id.tv_expand_list, true);
            mAdapter.setDataSource(pickShowList());
        } else {
            // For short carts, show-all is forced so that trimmed lists left by an earlier state
            // are not used.
            isShowAll = true;
            mFootHolder.setVisible(R.id.tv_expand_list, false);
            mAdapter.setDataSource(mSourceList);
        }

        notifyDateChange();
    }


    /**
     * Returns the list the adapter should show. With the label at "展开全部" it is the groups needed
     * to reach three children, otherwise mSourceList itself. Only visited groups are reset and
     * expanded.
     */
    public List<CartGroupItem> pickShowList() {
        if (mSourceList.isEmpty()) {
            return mSourceList;
        }
        String action = ((TextView) mFootHolder.getView(R.id.tv_expand_list)).getText().toString();
        if ("展开全部".equals(action)) {
            isShowAll = false;

            List<CartGroupItem> tempList = new ArrayList<>();
            int count = 0;
            childForItem:
            for (CartGroupItem groupItem : mSourceList) {
                // Each visited group has its trimmed list cleared and is marked expanded before
                // the count is checked.
                groupItem.clearLocalShowCartList();
                groupItem.setLocal_is_expand(true);
                List<CartChildItem> childItems = groupItem.cartItemList;

                // Holds the child count before this group. It is recomputed at the cut point to
                // decide how many of this group's children fit.
                int llen = count;
                count += childItems.size();
                tempList.add(groupItem);

                // Trace with groups of 2 and 3 children. The first group brings the count to 2 and
                // is added whole. The second brings it to 5, so the count before it is 2 and one
                // child is added to its trimmed list before stopping. That gives 3 rows in total.
                if (count > 3) {
                    llen = count - childItems.size();
                    for (int i = 0; llen < 3; i++) {
                        groupItem.addLocalShowCartList(childItems.get(i));
                        llen++;
                    }
                    break childForItem;
                } else if (count == 3) {
                    break childForItem;
                }
            }

            return tempList;
        }
        // The full list is returned as is, so the adapter then shares mSourceList.
        isShowAll = true;
        return mSourceList;
    }


    /**
     * Binds one group row (store checkbox, count, expand arrow) and fills its children into a
     * container through a RecyclerList. It acts as the listener for each child row.
     */
    class CartItemLayout
            extends AbstractLayoutItem<CartGroupItem, ViewHolder>
            implements RecyclerList.RecyclerListener<CartChildItem> {

        public CartItemLayout() {
            // Child rows use their own layout and are created and filled through the callbacks
            // below.
            mRecyclerList = new RecyclerList<>(R.layout.item_shoppingcart_child);
            mRecyclerList.setRecyclerListener(this);
        }

        RecyclerList<CartChildItem> mRecyclerList;

        /**
         * Toggles a single child's check. Disabled boxes (invalid items) are ignored, and
         * notifyDateChange updates the group and select-all boxes.
         */
        DelayCheckBox.EventListener childCheckListener = (v, event) -> {
            if (!v.isEnabled()) {
                return true;
            }
            // The tag is the CartChildItem set in onFillData2ItemView, so a recycled row always
            // acts on its current item.
            CartChildItem cartChildItem = (CartChildItem) v.getTag();
            cartChildItem.setLocal_ischecked(!cartChildItem.local_ischecked);
            notifyDateChange();
            return true;
        };

        /**
         * One handler for all child-row controls. Each control's tag holds the row's
         * CartChildItem.
         */
        View.OnClickListener childClickListener = (v) -> {
            CartChildItem childItem = (CartChildItem) v.getTag();
            switch (v.getId()) {
                case R.id.tv_spec:
                    // The spec dialog receives the item, and it is disabled for invalid items in
                    // onFillData2ItemView.
                    showDialog(ProductSkuChangeDialog.getInstance(childItem));
                    break;

                case R.id.layout_item:
                    ProductDetailActivity.open(ShoppingCartActivity.this, childItem.goodsId);
                    break;

                case R.id.tv_number:
                    showDialog(CartNumberInputDialog.getInstance(childItem));
                    break;

                case R.id.iv_minus:
                    // Minus at a quantity of 1 asks to delete instead of going to 0. The item is
                    // passed as JSON and returns through onDialogCallback with action -1.
                    if (childItem.num == 1) {

                        showDialog(TipsDialog.getInstance("提示", "确定要删除改商品？")
                                .setTarget(JsonUtils.write(childItem))
                                .setAction(-1));

                    } else {
                        addShoppingCart(childItem, -1);
                    }
                    break;

                case R.id.iv_add:
                    // Plus is blocked once num reaches itemNum, and a snackbar is shown instead of
                    // sending a request.
                    if (childItem.num >= childItem.itemNum) {
                        SnackbarUtils.show(ShoppingCartActivity.this, "已达库存上限，无法继续添加");
                    } else {
                        addShoppingCart(childItem, 1);
                    }
                    break;

                case R.id.tv_delete:
                    showDialog(TipsDialog.getInstance("提示", "确定要删除改商品？")
                            .setTarget(JsonUtils.write(childItem))
                            .setAction(-1));
                    break;
            }
        };

        @Override
        public Class<CartGroupItem> getDataClass() {
            return CartGroupItem.class;
        }

        /**
         * Single group type 0, and isDeclareItemType accepts every CartGroupItem.
         */
        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_shoppingcart_group;
        }

        @Override
        public boolean isDeclareItemType(CartGroupItem item) {
            return true;
        }

        /**
         * Listeners are attached once per created holder and find the current group through view
         * tags, because holders are reused for different groups.
         */
        @Override
        public ViewHolder createViewHolder(View view, final int viewType) {
            ViewHolder viewHolder = new ViewHolder(view, viewType);
            ImageView ivArrow = viewHolder.getView(R.id.iv_arrow);
            ExpandableLinearLayout expandableLayout = viewHolder.getView(R.id.expand_layout);
            DelayCheckBox checkboxGroup = viewHolder.getView(R.id.checkbox_group);
            // Same rule as select-all, applied to one group. Valid children take the opposite of
            // the group box's current state, and notifyDateChange then sets the box from the data.
            checkboxGroup.setEventListener((v, event) -> {
                CartGroupItem groupItem = (CartGroupItem) view.getTag();
                for (CartChildItem childItem : groupItem.cartItemList) {
                    if (childItem.isInvalid()) {
                        continue;
                    }
                    childItem.setLocal_ischecked(
                            !checkboxGroup.isChecked());
                }
                ShoppingCartActivity.this.notifyDateChange();
                return true;
            });

            View.OnClickListener listener = v -> {
                if (v.getId() == R.id.layout_expand_toggle) {
                    // The toggle does nothing while the arrow is invisible.
                    if (v.findViewById(R.id.iv_arrow).getVisibility() == View.INVISIBLE) {
                        return;
                    }
                    expandableLayout.toggle();
                }
            };

            expandableLayout.setExpandListener(new ExpandableLayoutListener() {

                @Override
                public void onAnimationStart(View view) {

                }

                @Override
                public void onAnimationEnd(View view) {
                }

                // The arrow turns to 90 degrees when opening and back to 0 when closing. The null
                // checks guard the captured view.
                @Override
                public void onPreOpen(View view) {
                    if (ivArrow != null && ivArrow.getContext() != null) {
                        ivArrow.animate().rotation(90f);
                    }
                }

                @Override
                public void onPreClose(View view) {
                    if (ivArrow != null && ivArrow.getContext() != null) {
                        ivArrow.animate().rotation(0f);
                    }
                }

                @Override
                public void onOpened(View view) {
                    // Open and closed states are saved on the group taken from the tag set in
                    // bindItemData2ViewHolder, so a rebind restores the same state.
                    CartGroupItem groupItem = (CartGroupItem) view.getTag();
                    groupItem.setLocal_is_expand(true);
                }

                @Override
                public void onClosed(View view) {
                    CartGroupItem groupItem = (CartGroupItem) view.getTag();
                    groupItem.setLocal_is_expand(false);
                }

                @Override
                public void unChange(View view) {
                }
            });
            // 设置关闭展开事件
            viewHolder.setOnClickListener(R.id.layout_expand_toggle, listener);
            return viewHolder;
        }


        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, CartGroupItem data) {
            // The group checkbox shows the store name and is checked from isAllchecked on every
            // bind.
            CheckBox checkboxGroup = viewHolder.getView(R.id.checkbox_group);
            checkboxGroup.setText(data.storeName);
            checkboxGroup.setChecked(data.isAllchecked());
            viewHolder.setText(R.id.tv_product_count, "共 " + data.getProductCount() + " 件礼物");

            // The trimmed child list is used only while not showing all and when it has entries. A
            // group whose trimmed list was cleared in pickShowList therefore shows all its
            // children.
            if (!isShowAll &&
                    data.local_show_cartItemList != null && data.local_show_cartItemList.size() > 0) {
                // dynamicFill receives the child list, its size and the group, and these later
                // arrive in onFillData2ItemView as adapterArgs[0] and adapterArgs[1].
                mRecyclerList.dynamicFill(viewHolder.< ViewGroup >getView(R.id.layout_product_container)
                        , data.local_show_cartItemList, data.local_show_cartItemList.size(), data);
            } else {
                mRecyclerList.dynamicFill(viewHolder.< ViewGroup >getView(R.id.layout_product_container)
                        , data.cartItemList, data.cartItemList.size(), data);
            }


            // 重置箭头是否修改.
            viewHolder.getView(R.id.iv_arrow).setRotation(data.local_is_expand ? 90f : 0);

            ExpandableLinearLayout expandableLayout = viewHolder.getView(R.id.expand_layout);
            // 设置展开和关闭.
            expandableLayout.setExpanded(data.local_is_expand, false);
            // resetInAdapter is called after setExpanded, as its comment notes, for layouts used
            // inside a RecyclerView adapter.
            expandableLayout.resetInAdapter();// 在RecyclerView的adapter中调用.

            // 同步tag数据源.
            expandableLayout.setTag(data);
            checkboxGroup.setTag(data);
        }

        /**
         * Fills one child row. It sets the data tags that the shared listeners read and switches
         * the row between its valid and invalid look.
         */
        @Override
        public void onFillData2ItemView(int position, ViewHolder viewHolder, CartChildItem data, Object... adapterArgs) {
            PicassoUtils.showImage(data.picPath
                    , viewHolder.< ImageView >getView(R.id.iv_pic));
            CheckBox checkboxChild = viewHolder.getView(R.id.checkbox_child);
            checkboxChild.setChecked(data.local_ischecked);
            // Invalid items get a disabled checkbox, which childCheckListener then ignores.
            checkboxChild.setEnabled(!data.isInvalid());
            viewHolder.setText(R.id.tv_title, data.goodsName);
            viewHolder.setText(R.id.tv_price, String.valueOf(data.price));
            viewHolder.setText(R.id.tv_number, String.valueOf(data.num));
            EmptyHideTextView tvSpec = viewHolder.getView(R.id.tv_spec);
            tvSpec.setTag(data);
            tvSpec.setText4Invisible(data.getSpec());
            // adapterArgs[0] is treated as the child count, so the divider line is hidden under
            // the last child only.
            viewHolder.setVisible(R.id.line, position != ((int) adapterArgs[0]) - 1);

            checkboxChild.setTag(data);
            viewHolder.setTag(R.id.layout_item, data);
            viewHolder.setTag(R.id.iv_minus, data);
            viewHolder.setTag(R.id.iv_add, data);
            viewHolder.setTag(R.id.tv_delete, data);
            viewHolder.setTag(R.id.tv_number, data);
            // The minus button also carries the group from adapterArgs[1] under a separate tag
            // key.
            viewHolder.getView(R.id.iv_minus).setTag(R.id.target_key_a, adapterArgs[1]);

            // Invalid items show their label, hide the quantity controls and disable the spec
            // button. Valid items reverse all three, because recycled rows may carry the other
            // state.
            if (data.isInvalid()) {
                viewHolder.setVisible(R.id.tv_invalid_label, true);
                viewHolder.setVisible(R.id.layout_number, false);
                tvSpec.setEnabled(false);
            } else {
                viewHolder.setVisible(R.id.tv_invalid_label, false);
                viewHolder.setVisible(R.id.layout_number, true);
                tvSpec.setEnabled(true);
            }
        }

        /**
         * Listeners are attached once when a child row is created. The per-bind tags from
         * onFillData2ItemView tell them which item to act on.
         */
        @Override
        public View onCreatedItemView(ViewGroup listContainer, View itemView) {
            DelayCheckBox checkboxChild = itemView.findViewById(R.id.checkbox_child);
            checkboxChild.setEventListener(childCheckListener);
            View view = itemView.findViewById(R.id.layout_item);
            view.setOnClickListener(childClickListener);

            View imgMinus = itemView.findViewById(R.id.iv_minus);
            imgMinus.setOnClickListener(childClickListener);
            View imgAdd = itemView.findViewById(R.id.iv_add);
            imgAdd.setOnClickListener(childClickListener);
            View tvDelete = itemView.findViewById(R.id.tv_delete);
            tvDelete.setOnClickListener(childClickListener);
            View tvNum = itemView.findViewById(R.id.tv_number);
            tvNum.setOnClickListener(childClickListener);
            View spec = itemView.findViewById(R.id.tv_spec);
            spec.setOnClickListener(childClickListener);
            return itemView;
        }
    }
}
