/*
 * Dialog listing the coupons that one member received in an activity, created through getInstance
 * with the activity id, member id, avatar and name. initArguments reads these back. initView fills
 * the header, attaches an empty adapter and starts the request, and the response replaces the
 * adapter's data and the count text. The look-coupon button shows only for the signed-in account.
 * Tapping it or close dismisses the dialog, and tapping a coupon row opens that coupon's product
 * detail.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.coupon.CouponListActivity;
import com.ixlenia.app.activity.mine.coupon_share.model.ReceiveCouponItem;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.dialog.ScaleDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.LoadingView;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

public class ReceiveCouponDialog extends ScaleDialog {

    /**
     * The bundle keys must match the ones read in initArguments.
     */
    public static ReceiveCouponDialog getInstance(String activityId, String userId, String photo, String userName) {
        ReceiveCouponDialog receiveCouponDialog = new ReceiveCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putString("str-activityId", activityId);
        bundle.putString("str-userId", userId);
        bundle.putString("str-photo", photo);
        bundle.putString("str-userName", userName);
        receiveCouponDialog.setArguments(bundle);
        return receiveCouponDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_receive_coupon;
    }

    @Override
    protected int getLayoutWidth() {
        // Fixes the dialog width at 335 dp, converted through the adapter-aware density helper.
        return DensityUtils.dip2pxWithAdpater(335.0F);
    }

    @BindView(R.id.iv_avatar)
    ShapeableImageView mIvAvatar;
    @BindView(R.id.tv_member_name)
    TextView mTvMemberName;
    @BindView(R.id.tv_receive_count)
    TextView mTvReceiveCount;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.tv_look_coupon)
    TextView mTvLookCoupon;

    /**
     * Handed to the request's subscriber and switched to its error state in _onError.
     */
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    String mActivityId;
    String mUserId;
    String mPhoto;
    String mUserName;

    @Override
    protected void initArguments(Bundle bundle, Bundle savedInstanceState) {
        super.initArguments(bundle, savedInstanceState);
        mActivityId = bundle.getString("str-activityId");
        mUserId = bundle.getString("str-userId");
        mPhoto = bundle.getString("str-photo");
        mUserName = bundle.getString("str-userName");
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // An empty avatar URL hides the image view instead of loading an image.
        if(CheckUtils.isEmpty(mPhoto)){
            mIvAvatar.setVisibility(View.GONE);
        }else{
            PicassoUtils.showImage(mPhoto,mIvAvatar);
        }
        // The look-coupon button appears only when the member's id equals the current session
        // account's uid.
        if (mUserId.equals(SessionManager.getInstance().mAccount.uid)) {
            mTvLookCoupon.setVisibility(View.VISIBLE);
        } else {
            mTvLookCoupon.setVisibility(View.GONE);
        }

        mTvMemberName.setText(mUserName);

        // Starts with no data, so the list stays empty until the request result arrives.
        mAdapter = new SingleAdapter(getContext(), null).append(new CouponDialogItemLayout());
        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());
        getMemberReceiveCouponHttp();
    }

    /**
     * Shared between initView and the request callback, which replaces its data source.
     */
    SingleAdapter<ReceiveCouponItem> mAdapter;


    void getMemberReceiveCouponHttp() {
        // The request reports its progress through mLoadingView and is tied to mLifecycleSubject.
        HttpUtil.request(Api.getMemberReceiveCoupon(mActivityId, mUserId), new ActiveSubscriber<QueryResponse<QueryResult<ReceiveCouponItem>>>(mLoadingView) {
            @Override
            protected void _onError(ErrorResponse errorResponse) {
                // Callbacks return early once the dialog is detached so that they do not touch its
                // views.
                if (isDetached())
                    return;
                mLoadingView.setErrorText(errorResponse.getErrorMsg());
                mLoadingView.error();
            }

            @Override
            protected void _onNext(QueryResponse<QueryResult<ReceiveCouponItem>> data) {
                if (isDetached())
                    return;
                // A null or empty list clears the adapter and shows a count of zero; otherwise the
                // count text uses the list size, so three items show 3.
                if (data.getData().list == null || data.getData().list.size() == 0) {
                    mAdapter.setDataSource(null);

                    mTvReceiveCount.setText("共有0张礼券");
                } else {
                    mAdapter.setDataSource(data.getData().list);

                    mTvReceiveCount.setText("共有" + data.getData().list.size() + "张礼券");
                }
            }
        }, mLifecycleSubject);
    }

    @OnClick({R.id.iv_close, R.id.tv_look_coupon})
    public void onClick(View v) {
        // Only the look-coupon button does extra work; both buttons then fall through to
        // dismissDialog.
        switch (v.getId()) {
            case R.id.tv_look_coupon:
                CouponListActivity.open(getContext(), 0);
                break;
            case R.id.iv_close:
                break;
        }
        dismissDialog();
    }

    /**
     * Renders every ReceiveCouponItem as type 0 and makes each whole row clickable.
     */
    public class CouponDialogItemLayout extends AbstractLayoutItem<ReceiveCouponItem, ViewHolder> implements View.OnClickListener {
        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public ViewHolder createViewHolder(View root, int itemType) {
            ViewHolder viewHolder = new ViewHolder(root, itemType);
            viewHolder.getView().setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, ReceiveCouponItem item) {
            PicassoUtils.showImage(item.picPath, (ImageView) holder.getView(R.id.iv_pic));
            holder.setText(R.id.tv_product_title, item.goodsName);
            ((EmptyHideTextView) holder.getView(R.id.tv_spec)).setText(item.getSpec());
            // The item is stored on the row view so that onClick can read its goodsId.
            holder.getView().setTag(item);
        }

        @Override
        public Class<ReceiveCouponItem> getDataClass() {
            return ReceiveCouponItem.class;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_receive_coupon;
        }

        @Override
        public boolean isDeclareItemType(ReceiveCouponItem item) {
            return true;
        }

        @Override
        public void onClick(View v) {
            ReceiveCouponItem item = (ReceiveCouponItem) v.getTag();
            // Opens product detail for the tapped row's goodsId.
            ProductDetailActivity.open(ReceiveCouponDialog.this.getContext(), item.goodsId);
        }
    }


}
