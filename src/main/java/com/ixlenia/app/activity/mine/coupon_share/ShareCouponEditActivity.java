/*
 * Screen for composing the greeting card that goes with a shared coupon. open passes the coupon as
 * JSON and initData parses it back. initView sets up the theme strip and the focus handlers, then
 * loads the card's current greeting info together with the theme picture list in one chained
 * request, and showCard fills the editors from the result. Picked greetings and themes come back
 * through onActivityResult and update the shared mCouponGreetingInfo. generateNewCouponHttp reads
 * that object and the editor text to save the card, then opens ShareCouponActivity.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.greeting.GreetingPicSelectorActivity;
import com.ixlenia.app.activity.greeting.GreetingSelectorActivity;
import com.ixlenia.app.activity.greeting.model.GreetingLabel;
import com.ixlenia.app.activity.greeting.model.GreetingPicture;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.activity.mine.coupon_share.model.CouponGreetingBody;
import com.ixlenia.app.activity.mine.coupon_share.model.CouponGreetingInfo;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.LoadingView;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import org.joda.time.DateTime;

public class ShareCouponEditActivity extends HwActivity {

    /**
     * Returns false without starting anything when checkLogin fails. The coupon travels as a JSON
     * string under "json-creditCard", the key initData reads back.
     */
    public static boolean open(Context context, CouponItem item) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        Intent intent = new Intent(context, ShareCouponEditActivity.class);
        intent.putExtra("json-creditCard", JsonUtils.write(item));
        context.startActivity(intent);
        return true;
    }

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.iv_background)
    FitImageView mIvBackground;
    @BindView(R.id.et_send_object)
    EditText mEtSendObject;
    @BindView(R.id.et_greet)
    EditText mEtGreet;
    @BindView(R.id.et_mine)
    TextInputEditText mEtMine;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_change_theme)
    TextView mTvChangeTheme;
    @BindView(R.id.tv_change_greet)
    TextView mTvChangeGreet;
    @BindView(R.id.tv_generate_card)
    TextView mTvGenerateCard;

    private CouponItem mCouponItem;            //参数
    /**
     * Null until the first request succeeds. Theme clicks, generateNewCouponHttp and
     * onActivityResult all read or write it, so they rely on loading having finished.
     */
    CouponGreetingInfo mCouponGreetingInfo;
    /**
     * Created with no data in initView; showCard supplies the theme list.
     */
    SingleAdapter<GreetingPicture> mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_coupon_edit;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mCouponItem = JsonUtils.read(intent.getStringExtra("json-creditCard"), CouponItem.class);
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();

        // A single item layout renders every picture, and the list stays empty until showCard sets
        // the data.
        mAdapter = new SingleAdapter<GreetingPicture>(this, null)
                .append(new TopCoverItemLayout());
        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());
        mEtGreet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the greeting's last line in view. For example, with 4 lines of 50 px each,
                // scrollY = (4 - 1) * 50 = 150.
                mScrollView.scrollTo(0, (mEtGreet.getLineCount() - 1) * mEtGreet.getLineHeight());
            }
        });
        // When any of the three text fields gains focus, the theme strip moves to offset -90, the
        // same value used by layout_card and by theme clicks. tv_change_theme restores it to 0.
        mEtSendObject.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mRecyclerview.animate().translationY(DensityUtils.dip2pxWithAdpater(-90));
            }
        });
        mEtGreet.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mRecyclerview.animate().translationY(DensityUtils.dip2pxWithAdpater(-90));
            }
        });
        mEtMine.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mRecyclerview.animate().translationY(DensityUtils.dip2pxWithAdpater(-90));
            }
        });
        // Loading starts only after the adapter and listeners exist, because showCard writes into
        // both.
        getGreetingInfo4CouponHttp();
    }

    /**
     * One click listener serves every row; it finds the clicked theme through the view tag that
     * bindItemData2ViewHolder sets.
     */
    public class TopCoverItemLayout extends AbstractLayoutItem<GreetingPicture, ViewHolder> implements View.OnClickListener {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_card_theme;
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            ViewHolder viewHolder = new ViewHolder(view, viewType);
            viewHolder.getView().setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the item last bound to this row, and local_end marks the trailing
            // "more" tile.
            GreetingPicture greetingPic = (GreetingPicture) v.getTag();
            if (!greetingPic.local_end) {
                PicassoUtils.showImage(greetingPic.coverPicPath, mIvBackground);
                // Picking a listed theme changes only the preview and coverId; nothing is sent to
                // the server until the card is generated.
                mCouponGreetingInfo.coverId = greetingPic.id;       //主题id
            } else {
                // The trailing tile opens the full picture selector instead of applying a theme.
                GreetingPicSelectorActivity.open(ShareCouponEditActivity.this, null);
            }
            mRecyclerview.animate().translationY(DensityUtils.dip2pxWithAdpater(-90));
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, GreetingPicture item) {
            // The last position is always drawn as the "more" tile, whatever its item holds.
            // showCard appends a blank GreetingPicture so that no real theme is covered; for
            // example, 5 server themes plus the blank give themes at 0–4 and the tile at 5. The
            // local_end flag is written here so that onClick can tell the tile apart from a theme.
            if (holder.getItemPosition() == mAdapter.getCount() - 1) {
                holder.setImageResource(R.id.iv_theme, R.drawable.icon_more_theme);
                holder.setVisible(R.id.tv_theme_name, false);
                item.setLocal_end(true);
            } else {
                item.setLocal_end(false);
                PicassoUtils.showImage(item.coverPicPath, (ImageView) holder.getView(R.id.iv_theme));
                holder.setText(R.id.tv_theme_name, item.coverName);
            }
            //设置tag
            holder.getView().setTag(item);
        }

        @Override
        public Class<GreetingPicture> getDataClass() {
            return GreetingPicture.class;
        }

        @Override
        public boolean isDeclareItemType(GreetingPicture greetingLabel) {
            // Every item is accepted with view type 0, so this one layout handles the whole list.
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }
    }

    /**
     * 获取主题的网络请求
     */
    void getGreetingInfo4CouponHttp() {
        // flatMap starts the theme-list request only after the greeting info arrives, then
        // attaches that list to the same response through setLocal_pic_list. The subscriber
        // therefore receives one Response holding both, and a failure in either request reaches
        // _onError.
        HttpUtil.request(Api.getGreetingInfo4Coupon(mCouponItem).flatMap(couponGreetingInfoResponse -> {
            return Api.getGreetingTopPicList().map(greetingPictureListResponse -> {
                couponGreetingInfoResponse.getData().setLocal_pic_list(greetingPictureListResponse.getData());
                return couponGreetingInfoResponse;
            });
        }), new ActiveSubscriber<Response<CouponGreetingInfo>>(mLoadingView) {

            @Override
            protected void _onNext(Response<CouponGreetingInfo> result) {
                // Results that arrive after the activity is destroyed are dropped, so no views are
                // touched.
                if (isDestroy()) return;
                showCard(result.getData());
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                mLoadingView.setErrorText(errorResponse.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    /**
     * 显示卡片UI
     */
    private void showCard(CouponGreetingInfo couponGreetingInfo) {
        mCouponGreetingInfo = couponGreetingInfo;
        GreetingPicture item = new GreetingPicture();
        // Appends the blank trailing item that becomes the "more" tile. When the list is null, the
        // strip is emptied and no tile appears at all.
        if (couponGreetingInfo.local_pic_list != null) {
            couponGreetingInfo.local_pic_list.add(item);
            mAdapter.setDataSource(couponGreetingInfo.local_pic_list);
        } else {
            mAdapter.setDataSource(null);
        }
        // The recipient overwrites the field only when it is non-empty; otherwise any text already
        // in the field stays.
        if (!CheckUtils.isEmpty(couponGreetingInfo.recipient)) {                       //赠送的对象
            mEtSendObject.setText(couponGreetingInfo.recipient);
        }
        //设置背景图片
        PicassoUtils.showImage(couponGreetingInfo.giftCover.coverPicPath, mIvBackground);
        // The greeting is displayed with a six-space indent, the same prefix onActivityResult
        // adds. mCouponGreetingInfo.greeting keeps the unindented text.
        String greet = "      " + couponGreetingInfo.greeting;
        mEtGreet.setText(greet);                                                //祝福语

        // Falls back to the logged-in account's userName when the server returned no sender.
        if (CheckUtils.isEmpty(couponGreetingInfo.sender)) {
            mEtMine.setText(SessionManager.getInstance().mAccount.userName);       //落款
        } else {
            mEtMine.setText(couponGreetingInfo.sender);
        }
    }

    /**
     * 生成一张新的卡片
     */
    void generateNewCouponHttp() {
        // isEmptyTrim treats whitespace-only input as empty, so a greeting of just the indent
        // spaces is rejected along with an empty one.
        if (CheckUtils.isEmptyTrim(mEtGreet.getText())) {
            SnackbarUtils.show(this, "请输入祝福语");
            return;
        }
        if (CheckUtils.isEmptyTrim(mEtMine.getText())) {
            SnackbarUtils.show(this, "请输入落款人昵称");
            return;
        }
        CouponGreetingBody couponGreetingBody = new CouponGreetingBody();
        couponGreetingBody.coverId = mCouponGreetingInfo.coverId;        //主题id
        couponGreetingBody.extractPackageId = mCouponItem.id;
        couponGreetingBody.greeting = mCouponGreetingInfo.greeting;
        couponGreetingBody.recipient = mEtSendObject.getText().toString();
        // sendTime is the device's current local date in year-month-day form.
        couponGreetingBody.sendTime = JodaFormatUtils.formatDate(new DateTime(), "yyyy-MM-dd");
        couponGreetingBody.sender = mEtMine.getText().toString();
        couponGreetingBody.greeting = mEtGreet.getText().toString();

        //保存
        HttpUtil.request(Api.generateNewCoupon(couponGreetingBody), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {

            @Override
            protected void _onNext(Response result) {
                if (isDestroy()) return;
                // On success, ShareCouponActivity opens with the same coupon, and this editor is
                // not finished here.
                ShareCouponActivity.open(ShareCouponEditActivity.this, mCouponItem);
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                SnackbarUtils.show(ShareCouponEditActivity.this, errorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }


    @OnClick({R.id.tv_change_theme, R.id.tv_change_greet, R.id.layout_card, R.id.tv_generate_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_theme:      //更换主题
                // Only this button moves the theme strip to offset 0; every other action here sets
                // -90.
                mRecyclerview.animate().translationY(DensityUtils.dip2pxWithAdpater(0));
                break;
            case R.id.layout_card:          //卡片
                mRecyclerview.animate().translationY(DensityUtils.dip2pxWithAdpater(-90));
                break;
            case R.id.tv_change_greet:      //更换祝福语
                GreetingSelectorActivity.open(this, null);
                mRecyclerview.animate().translationY(DensityUtils.dip2pxWithAdpater(-90));
                break;
            case R.id.tv_generate_card:
                generateNewCouponHttp();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, change nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // The greeting label arrives as JSON under "json-greeting". The editor gets the
            // indented text with the cursor at its end, and the model stores the unindented
            // greeting.
            case 16:                //更换祝福语
                GreetingLabel greetingLabel = JsonUtils.read(data.getStringExtra("json-greeting"), GreetingLabel.class);
                String greet = "      " + greetingLabel.greeting;
                mEtGreet.setText(greet);
                mEtGreet.setSelection(greet.length());
                mCouponGreetingInfo.greeting = greetingLabel.greeting;
                break;
            case 17:                //更换主题
                // A theme picture arrives under the same "json-greeting" key and updates coverId
                // and the preview in the same way a strip click does.
                GreetingPicture greetingPicture = JsonUtils.read(data.getStringExtra("json-greeting"), GreetingPicture.class);
                mCouponGreetingInfo.coverId = greetingPicture.id;
                PicassoUtils.showImage(greetingPicture.coverPicPath, mIvBackground);
                break;
        }
    }
}
