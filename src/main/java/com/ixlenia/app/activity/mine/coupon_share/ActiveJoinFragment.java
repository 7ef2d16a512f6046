/*
 * Shows one coupon-sharing activity, built from an ActivePackageDetail passed in as JSON
 * arguments: the sender, the cards this user received, a header with sent and participant counts,
 * and a list of participating members. Create it with getInstance so that initArguments can parse
 * the JSON and activity id before initView reads mActivePackageInfo. initView builds the fixed
 * parts and then calls showPage, which switches between an ended state and a running countdown.
 * When the countdown finishes, the package is marked ended and showPage runs again. Tapping a
 * member who has received cards opens ReceiveCouponDialog for that member with the shared
 * mActivityId.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.mine.coupon_share.model.ActiveMemberItem;
import com.ixlenia.app.activity.mine.coupon_share.model.ActivePackageDetail;
import com.ixlenia.app.utils.PicassoUtils;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import org.joda.time.DateTime;

public class ActiveJoinFragment extends HwFragment {

    @BindView(R.id.tv_send_name)
    TextView mTvSendName;
    @BindView(R.id.tv_countdown)
    TextView mTvCountdown;
    @BindView(R.id.tv_countdown_label)
    TextView mTvCountdownLabel;
    @BindView(R.id.tv_end_tips)
    TextView mTvEndTips;
    @BindView(R.id.tv_active_tips)
    TextView mTvActiveTips;
    @BindView(R.id.tv_receive_label)
    TextView mTvReceiveLabel;
    @BindView(R.id.layout_receive)
    LinearLayout mLayoutReceive;
    @BindView(R.id.scrollview_receive)
    HorizontalScrollView mScrollviewReceive;
    @BindView(R.id.tv_receive_count_label)
    TextView mTvReceiveCountLabel;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty_tips)
    TextView mTvEmptyTips;

    /**
     * Holds the running countdown so onTick can cancel it once the views are unbound; it stays
     * null while the activity is ended.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Activity id read from the arguments; it is passed to ReceiveCouponDialog when a member row
     * is tapped.
     */
    String mActivityId;

    /**
     * Serializes the detail to JSON under "json-active" and stores the id under "id-activity";
     * these keys must match the ones read in initArguments.
     */
    public static ActiveJoinFragment getInstance(ActivePackageDetail activePackageInfo, String id) {
        ActiveJoinFragment activeJoinFragment = new ActiveJoinFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json-active", JsonUtils.write(activePackageInfo));
        bundle.putString("id-activity", id);
        activeJoinFragment.setArguments(bundle);
        return activeJoinFragment;
    }

    /**
     * Parsed package detail that every view method reads, so initArguments must set it before
     * initView runs.
     */
    ActivePackageDetail mActivePackageInfo;

    @Override
    protected void initArguments(Bundle bundle, Bundle savedInstanceState) {
        super.initArguments(bundle, savedInstanceState);
        mActivePackageInfo = JsonUtils.read(bundle.getString("json-active"), ActivePackageDetail.class);
        mActivityId = bundle.getString("id-activity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_join;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mTvSendName.setText(mActivePackageInfo.sender + "(赠)");

        // The received-card strip is built only when the list has entries; otherwise
        // mLayoutReceive keeps the visibility set in the layout.
        if (mActivePackageInfo.receivCardList != null && mActivePackageInfo.receivCardList.size() > 0) {
            mLayoutReceive.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            // All card views go into one horizontal row because a HorizontalScrollView can hold
            // only a single child.
            LinearLayout linearLayout = new LinearLayout(getContext(), null, 0);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (ActivePackageDetail.ReceiveCard card : mActivePackageInfo.receivCardList) {
                // Passing the scroll view as parent with attachToRoot false gives the item its
                // layout params without attaching it there; it is added to the row below instead.
                View view = layoutInflater.inflate(R.layout.item_receive_card, mScrollviewReceive, false);
                PicassoUtils.showImage(card.picPath, (ImageView) view.findViewById(R.id.iv_product));
                TextView textView = view.findViewById(R.id.tv_product_name);
                textView.setText(card.goodsName);
                // Sets a 10 dp start margin on the name through its existing params, so this cast
                // requires the name's parent in item_receive_card to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
                lp.setMarginStart(DensityUtils.dip2pxWithAdpater(10.0F));
                linearLayout.addView(view);
            }
            mScrollviewReceive.addView(linearLayout);
            mTvReceiveCountLabel.setText("您共收到" + mActivePackageInfo.receivCardList.size() + "张礼券");

        }

        ViewHolder memberHeader = new ViewHolder(getActivity(), R.layout.layout_receive_member_header, 0);
        // The sent count is totalNum minus notSendNum; for example, totalNum 10 and notSendNum 3
        // gives 7 of 10.
        memberHeader.setText(R.id.tv_card_number, "已赠送" + (mActivePackageInfo.totalNum - mActivePackageInfo.notSendNum) + "/共" + mActivePackageInfo.totalNum + "张礼券");
        // A null member list counts as zero participants.
        memberHeader.setText(R.id.tv_join_number, (mActivePackageInfo.activityMemberInfo == null ? 0 : mActivePackageInfo.activityMemberInfo.size()) + "人参与");
        ViewHolder memberFooter = new ViewHolder(getActivity(), R.layout.layout_recycler_radius_footer, 0);

        // The adapter receives the raw member list, which may be null; MemberItemLayout renders
        // every entry.
        SingleAdapter singleAdapter = new SingleAdapter(getActivity(), mActivePackageInfo.activityMemberInfo).append(new MemberItemLayout());
        singleAdapter.addHeaderView(memberHeader.getView());
        singleAdapter.addFootView(memberFooter.getView());
        mRecyclerView.setAdapter(singleAdapter.getRecyclerAdapter());

        // With no members the empty tip takes the list's place, although the adapter with its
        // header and footer stays attached.
        if (mActivePackageInfo.activityMemberInfo == null || mActivePackageInfo.activityMemberInfo.size() == 0) {
            mTvEmptyTips.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

        showPage();
    }

    /**
     * Hides every state-dependent view first, so a second call from onFinish leaves only one state
     * visible.
     */
    void showPage() {
        mTvEndTips.setVisibility(View.GONE);
        mTvReceiveLabel.setVisibility(View.GONE);

        mTvCountdown.setVisibility(View.GONE);
        mTvCountdownLabel.setVisibility(View.GONE);
        mTvActiveTips.setVisibility(View.GONE);

        if (mActivePackageInfo.isActiveEnd()) {
            mTvEndTips.setVisibility(View.VISIBLE);
            // In the ended state the receive label shows only when this user received no cards.
            if (mActivePackageInfo.receivCardList == null || mActivePackageInfo.receivCardList.size() == 0)
                mTvReceiveLabel.setVisibility(View.VISIBLE);
        } else {
            mTvCountdown.setVisibility(View.VISIBLE);
            mTvCountdownLabel.setVisibility(View.VISIBLE);
            mTvActiveTips.setVisibility(View.VISIBLE);
            // The remaining time is the package's endTime minus its currentTime, not a reading of
            // the device clock; the timer ticks every 1000 ms.
            long countDown = mActivePackageInfo.endTime - mActivePackageInfo.currentTime;
            mCountDownTimer = new CountDownTimer(countDown, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // unbind sets the view fields to null, so a tick that arrives after the view
                    // is gone cancels the timer instead of touching the view.
                    if (mTvCountdown != null && mTvCountdown.getContext() != null) {
                        long seconds = millisUntilFinished / 1000;
                        long hours = seconds / 3600;
                        long minute = seconds / 60 % 60;
                        long second = seconds % 60;
                        // Hours appear only when they are non-zero, and minutes and seconds are
                        // zero-padded; for example, 3725 s gives 1:02:05 and 125 s gives 02:05.
                        mTvCountdown.setText((hours > 0 ? hours + ":" : "") + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second));
                    } else {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    // Only while the view is still bound is the package marked ended and redrawn
                    // by showPage in its ended state.
                    if (mTvCountdown != null && mTvCountdown.getContext() != null) {
                        mActivePackageInfo.endActive();
                        showPage();
                    }
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * Each tap creates a new tips popup anchored to the tapped label.
     */
    @OnClick(R.id.tv_active_tips)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_active_tips:
                ActiveTipsPopupWindow.getInstance(getActivity()).show(v);
                break;
        }
    }

    /**
     * Row binder for ActiveMemberItem; as type 0 it accepts every item, and it listens for taps on
     * each row's tv_open.
     */
    class MemberItemLayout extends AbstractLayoutItem<ActiveMemberItem, ViewHolder> implements View.OnClickListener {
        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public ViewHolder createViewHolder(View root, int itemType) {
            ViewHolder viewHolder = new ViewHolder(root, itemType);
            viewHolder.setOnClickListener(R.id.tv_open, this);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, ActiveMemberItem item) {
            PicassoUtils.showImage(item.headPic, (ImageView) holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_name, item.userName);
            // A cardNum of 0 shows the not-received text and hides tv_open, so only members who
            // have cards can open the dialog.
            holder.setText(R.id.tv_receive_state, (item.cardNum == 0 ? "未收到" : "已收到" + item.cardNum + "张"));
            holder.setVisible(R.id.tv_open, item.cardNum != 0);
            // createTime is passed to the Joda DateTime constructor and shown as month/day
            // hour:minute.
            holder.setText(R.id.tv_time, JodaFormatUtils.formatDate(new DateTime(item.createTime), "MM/dd HH:mm"));
            // Both branches set the colors because holders are recycled and would otherwise keep a
            // previous row's highlight.
            if (item.isSelf()) {
                holder.setTextColorRes(R.id.tv_name, R.color.yellow_CB9038);
                holder.setTextColorRes(R.id.tv_receive_state, R.color.yellow_CB9038);
            } else {
                holder.setTextColorRes(R.id.tv_name, R.color.gray_333);
                holder.setTextColorRes(R.id.tv_receive_state, R.color.gray_333);
            }

            // The item is stored as tv_open's tag so that onClick can recover which member was
            // tapped.
            holder.setTag(R.id.tv_open, item);
        }

        @Override
        public Class<ActiveMemberItem> getDataClass() {
            return ActiveMemberItem.class;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_join_active_member;
        }

        @Override
        public boolean isDeclareItemType(ActiveMemberItem item) {
            return true;
        }

        @Override
        public void onClick(View v) {
            ActiveMemberItem item = (ActiveMemberItem) v.getTag();
            // Passes the tapped member's uid, avatar and name together with the fragment's
            // activity id.
            ActiveJoinFragment.this.showDialog(ReceiveCouponDialog.getInstance(mActivityId, item.uid, item.headPic, item.userName));
        }
    }
}
