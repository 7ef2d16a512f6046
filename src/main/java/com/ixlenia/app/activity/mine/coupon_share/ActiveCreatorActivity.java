/*
 * Runs the creator's management screen for a coupon package activity. It loads the activity detail
 * and its members from the server, then shows the coupon counts, a sortable member list with
 * per-member and select-all checkboxes, and a countdown that ends the activity when it reaches
 * zero. Loaded data goes into mActivePackageDetail and is drawn by showPage. showPage runs again
 * locally after overPackageActivityHttp marks the detail as ended. Selection state lives on each
 * ActiveMemberItem and is kept in step by the select-all listener, the row click handler and row
 * binding. Sharing, the group chat entry and unread counts all do nothing until the detail has
 * loaded.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon_share.model.ActiveMemberItem;
import com.ixlenia.app.activity.mine.coupon_share.model.ActivePackageDetail;
import com.ixlenia.app.activity.web.WebActivity;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.SortEnum;
import com.ixlenia.app.utils.SortUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.platform.RongPlatform;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.NumberTipsTextView;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@SuppressWarnings("all")
//优惠拼团/优惠分享%包裹活动 的状态报名之后,创建者的管理界面
public class ActiveCreatorActivity extends HwActivity implements CompoundButton.OnCheckedChangeListener, HwDialog.OnDialogCallback {
    /**
     * Returns false and starts nothing when the login check fails; otherwise it launches the
     * screen with the activity id under the extra key that initData reads back.
     */
    public static boolean open(Context context, String id) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        Intent intent = new Intent(context, ActiveCreatorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id-active", id);
        context.startActivity(intent);
        return true;
    }

    @OnClick({R.id.tv_all_send, R.id.tv_end_send, R.id.tv_guide, R.id.layout_enter_group})
    public void onClick(View view) {
        // The end button ends the activity right away, the same call the countdown makes when it
        // finishes. The group entry clears the unread badge before opening the group conversation,
        // and does nothing until the detail has loaded.
        switch (view.getId()) {
            case R.id.tv_all_send:
                showShareMemberDialog();
                break;
            case R.id.tv_end_send:
                overPackageActivityHttp();
                break;
            case R.id.tv_guide:
                WebActivity.open(this, "送礼指南", "https://www.giftapp.example/app/cardpackageguide");
                break;
            case R.id.layout_enter_group:
                if (mActivePackageDetail == null) {
                    break;
                }
                mTvMessageCount.setNumber(0);
                ConversationActivity.open4Group(this, mActivePackageDetail.userGroupId, null);
                break;
        }
    }

    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    @BindView(R.id.ptr_framelayout)
    PtrFrameLayout mPtrFramelayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.iv_background)
    FitImageView mIvBackground;
    @BindView(R.id.tv_coupon_count)
    TextView mTvCouponCount;
    /**
     * Not bound by the view binder: it lives in the list header and is looked up by hand in
     * initView.
     */
    TextView mTvSendCount;

    @BindView(R.id.tv_message_count)
    NumberTipsTextView mTvMessageCount;
    @BindView(R.id.tv_member_type)
    TextView mTvMemberType;//排序

    @BindView(R.id.tv_all_send)
    TextView mTvAllSend;
    @BindView(R.id.tv_time_down)
    TextView mTvTimeDown;
    @BindView(R.id.layout_activity)
    LinearLayout mLayoutActivity;//进行中的layout
    @BindView(R.id.layout_end)
    LinearLayout mLayoutEnd;
    @BindView(R.id.tv_end_send)
    TextView mTvEndSend;

    @BindView(R.id.widget_appbar)
    AppBarLayout mWidgetAppbar;

    /**
     * Header and footer holders are inflated once and added to the adapter, so their texts can be
     * changed directly from showPage.
     */
    ViewHolder mHeadView;
    ViewHolder mFootView;
    CheckBox mCheckBoxAll;//全选
    SingleAdapter<ActiveMemberItem> mAdapter;
    String mActivityId;//活动Id
    /**
     * Only one timer is live at a time: showPage cancels the previous one before creating another,
     * and ends it when the activity has ended.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Null until the first successful load; the click handlers, the share menu and onStart check
     * it before use.
     */
    ActivePackageDetail mActivePackageDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_creator;
    }

    /**
     * True only while the app bar is fully expanded, so pull-to-refresh does not compete with
     * collapsing the bar.
     */
    boolean isCanDoRefresh;

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mActivityId = intent.getStringExtra("id-active");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();
        // Builds a share sheet from the loaded detail with two targets; taps before the detail
        // arrives are ignored.
        mToolbar.menuIcon.setOnClickListener(v -> {
            if (mActivePackageDetail == null) {
                return;
            }
            ShareClient.Builder
                    .create()
                    .append(new RongPlatform(mActivePackageDetail.getCouponShareContent()))//融云分享
                    .append(new WeChatSession(mActivePackageDetail.getMiniProgramShareContent()))
                    .build()
                    .show(this);
        });
        mHeadView = new ViewHolder(this, R.layout.item_package_title, 0);
        mCheckBoxAll = (CheckBox) mHeadView.getView(R.id.checkbox_all);
        mTvSendCount = (TextView) mHeadView.getView(R.id.tv_send_count);
        mFootView = new ViewHolder(this, R.layout.item_package_foot, 0);
        // The adapter starts with no data and one row layout that handles every item; showPage
        // supplies the member list.
        mAdapter = new SingleAdapter<ActiveMemberItem>(this, null)
                .append(new ActivityMemberItemLayout());
        mAdapter.addHeaderView(mHeadView.getView());
        mAdapter.addFootView(mFootView.getView());
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
        // The tag holds the current sort order and starts as descending. showPage reads it too, so
        // a refreshed list keeps the order the user picked.
        mTvMemberType.setTag(SortEnum.ACTIVE_MEMBER_DESC);
        mTvMemberType.setOnClickListener(v -> {

            // Sorting is skipped when there are no members, so the arrow state does not flip on an
            // empty list.
            if (mActivePackageDetail == null
                    || mActivePackageDetail.activityMemberInfo == null
                    || mActivePackageDetail.activityMemberInfo.size() == 0
            ) {
                return;
            }
            // Each tap flips the activated state, and with it the order: activated means
            // ascending, otherwise descending. The adapter's own data is then sorted in place.
            mTvMemberType.setActivated(!mTvMemberType.isActivated());
            if (mTvMemberType.isActivated()) {
                mTvMemberType.setTag(SortEnum.ACTIVE_MEMBER_ASC);
            } else {
                mTvMemberType.setTag(SortEnum.ACTIVE_MEMBER_DESC);
            }

            SortUtils.sort(
                    mAdapter.getDataSource(),
                    (SortEnum) mTvMemberType.getTag()
            );
            mAdapter.notifyDataSetChanged();
        });
        mWidgetAppbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0) {
                isCanDoRefresh = true;
            } else {
                isCanDoRefresh = false;
            }
        });
        mPtrFramelayout = TempUtils.configPullFramelayout(this, mPtrFramelayout);
        // Pull-to-refresh is refused once the activity has ended, and otherwise only while the app
        // bar is at offset 0.
        mPtrFramelayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (mActivePackageDetail != null && mActivePackageDetail.isActiveEnd()) {
                    return false;
                }
                return isCanDoRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The select-all box is unchecked before reloading so old selections do not carry
                // over. A null component means errors appear as a snackbar instead of on the
                // loading view.
                mCheckBoxAll.setChecked(false);
                getActivityInfoHttp(null);
            }
        });

        // The first load passes the page loading view, so an empty or failed result replaces the
        // page content.
        getActivityInfoHttp(mLoadingView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the detail is still null and nothing happens; on later starts, such
        // as returning from the group chat, the unread badge is refreshed.
        getUnreadMsgCount(mActivePackageDetail);
    }

    void getUnreadMsgCount(ActivePackageDetail packageDetail) {
        if (packageDetail == null) {
            return;
        }
        RongIM.getInstance().getUnreadCount(
                Conversation.ConversationType.GROUP,
                packageDetail.userGroupId,
                new RongIMClient.ResultCallback<Integer>() {

                    @Override
                    public void onSuccess(Integer integer) {
                        if (isDestroy()) {
                            return;
                        }
                        // A positive count shows it on the badge; zero or less resets it and hides
                        // the badge. Errors leave the badge as it is.
                        if (integer > 0) {
                            mTvMessageCount.setNumber(integer);
                        } else {
                            mTvMessageCount.setNumber(0);
                            mTvMessageCount.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                }
        );
    }

    /**
     * Draws the whole page from one detail object. It is called both after a fetch and after a
     * local end, so every branch sets visibility both ways.
     */
    void showPage(ActivePackageDetail detail) {

        //显示活动
        PicassoUtils.showImage(detail.coverPicPath, mIvBackground);

        getUnreadMsgCount(detail);

        // The wording depends on activityType: type 1 means all coupons go to one person, any
        // other value means one coupon each.
        String title = detail.activityType == 1
                ? "当前卡劵总数" + detail.totalNum + "张,送给同一个人领取"
                : "当前卡劵总数" + detail.totalNum + "张,每人可领取一张";
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // Only the number is coloured black. The prefix is 6 characters long, so with totalNum 12
        // the span covers characters 6 to 8, which are the two digits.
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black_000)),
                "当前卡劵总数".length(), "当前卡劵总数".length() + String.valueOf(detail.totalNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvCouponCount.setText(builder);//数量用黑色显示


        // The count label is reset to zero. The listener is attached after the label is set, and
        // the box itself is not changed here.
        mCheckBoxAll.setText("全选（0）");
        mCheckBoxAll.setOnCheckedChangeListener(this);
        // The sent count is totalNum minus notSendNum; for example, 10 total with 3 not sent shows
        // 7/10.
        mTvSendCount.setText("已经赠送" + (detail.totalNum - detail.notSendNum)
                + "/" + detail.totalNum + "份");

        if (detail.activityMemberInfo == null || detail.activityMemberInfo.size() == 0) {
            mFootView.setText(R.id.tv_foot, "还没有人参与进来，下拉刷新看看哦！");
        } else {
            // When the activity has ended, every row's checkbox is hidden by clearing the item
            // flag, and select-all is hidden too.
            if (detail.isActiveEnd()) {
                for (ActiveMemberItem item : detail.activityMemberInfo) {
                    item.setLocal_isVisibility(false);
                }
                mCheckBoxAll.setVisibility(View.GONE);
            }
            // Select-all starts disabled and is enabled only if at least one member has cardNum 0,
            // meaning someone is still waiting for a coupon.
            mCheckBoxAll.setEnabled(false);
            //判断全选check能不能用
            for (ActiveMemberItem item : detail.activityMemberInfo) {
                if (item.cardNum == 0) {
                    mCheckBoxAll.setEnabled(true);
                    break;
                }
            }
            // The fresh list is sorted by the current tag before it is handed to the adapter.
            SortUtils.sort(detail.activityMemberInfo, (SortEnum) mTvMemberType.getTag());
            mAdapter.setDataSource(detail.activityMemberInfo);
            mFootView.setText(R.id.tv_foot, "暂无更多人参与~");
        }

        if (detail.isActiveEnd()) {
            mTvTimeDown.setVisibility(View.GONE);
            mLayoutEnd.setVisibility(View.VISIBLE);
            mLayoutActivity.setVisibility(View.GONE);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            mToolbar.menuIcon.setVisibility(View.GONE);
            mFootView.setText(R.id.tv_foot, "卡包活动已结束!");
        } else {
            mTvTimeDown.setVisibility(View.VISIBLE);
            mLayoutEnd.setVisibility(View.GONE);
            mLayoutActivity.setVisibility(View.VISIBLE);
            //倒计时结束时主动结束活动

            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            // The duration is the server's end time minus the server's current time, so the device
            // clock does not matter. If that difference is zero or negative, Android's
            // CountDownTimer calls onFinish at once and the activity is ended straight away.
            mCountDownTimer = new CountDownTimer(
                    detail.endTime - detail.currentTime,
                    1000) {

                @Override
                public void onTick(long l) {
                    // If the text view is gone, the timer stops itself and clears the field
                    // instead of updating the text.
                    if (mTvTimeDown == null || mTvTimeDown.getContext() == null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                        return;
                    }
                    // For example, 3,725,000 ms gives 3725 s, which is hour 1, minute 62 % 60 = 2
                    // and second 5, shown as 1:02:05. With 125,000 ms the hour part is left out
                    // and it reads 02:05.
                    long totalS = l / 1000;
                    long hour = totalS / 3600;
                    long minute = totalS / 60 % 60;
                    long s = totalS % 60;

                    String sb =
                            (hour > 0 ? hour + ":" : "") +
                                    (minute < 10 ? "0" + minute : minute + "") +
                                    ":" + (s < 10 ? "0" + s : s + "") + "后自动结束";

                    mTvTimeDown.setText(sb);
                }

                @Override
                public void onFinish() {
                    // When the countdown reaches zero, the creator's screen asks the server to end
                    // the activity.
                    overPackageActivityHttp();
                }
            };
            mCountDownTimer.start();
        }

    }

    void getActivityInfoHttp(ActiveProgressComponent component) {
        HttpUtil.request(
                Api.getPackageActiveWithJoinMember(mActivityId),
                new ActiveSubscriber<Response<ActivePackageDetail>>(component) {
                    @Override
                    protected void _onNext(Response<ActivePackageDetail> response) {
                        if (isDestroy()) {
                            return;
                        }

                        // The first-time tips preference is read as a Boolean and set to false
                        // right after the tips are shown, so the overlay appears only once.
                        boolean isFirst = (Boolean) SpfManager.getInstance().getValue(AppPrefKey.LOCAL_FIRST_TIPS_ACTIVE_CREATOR);

                        if (isFirst) {
                            TempUtils.showTipsView(
                                    (ViewGroup) findViewById(android.R.id.content),
                                    R.drawable.tips_active_share_creater1
                                    , R.drawable.tips_active_share_creater2);

                            SpfManager.getInstance().setValue(AppPrefKey.LOCAL_FIRST_TIPS_ACTIVE_CREATOR, false);
                        }

                        // The pull-to-refresh spinner is stopped whether the request succeeded or
                        // failed.
                        mPtrFramelayout.refreshComplete();
                        if (response.getData() == null) {
                            // An empty result switches to the empty view only for the initial
                            // load; a refresh with no data leaves the current page as it is.
                            if (mLoadingView == component) {
                                mLoadingView.empty();
                            }
                            return;
                        }
                        // The detail is stored before showPage runs, so the handlers that show
                        // calls can already use it.
                        mActivePackageDetail = response.getData();
                        showPage(response.getData());
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        if (isDestroy()) {
                            return;
                        }
                        mPtrFramelayout.refreshComplete();
                        // Which way an error is reported depends on the component passed in: the
                        // page view for the first load, a snackbar for refreshes.
                        if (mLoadingView == component) {
                            mLoadingView.setErrorText(response.getErrorMsg());
                            mLoadingView.error();
                        } else {
                            SnackbarUtils.show(ActiveCreatorActivity.this, response.getErrorMsg());
                        }
                    }
                },
                mLifecycleSubject
        );
    }

    void overPackageActivityHttp() {
        HttpUtil.request(
                Api.overPackageActivity(mActivityId),
                new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
                    @Override
                    protected void _onNext(Response result) {
                        //更新页面啊~

                        mActivePackageDetail.endActive();
                        showPage(mActivePackageDetail);
                        RxBus.get().post("5");
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        SnackbarUtils.show(ActiveCreatorActivity.this, response.getErrorMsg());
                    }
                },
                mLifecycleSubject
        );
    }

    //未领取才能分享
    void showShareMemberDialog() {
        // Only members that are both checked and enabled are sent to the dialog. Members who
        // already hold coupons are marked checked but disabled during binding, so they are left
        // out here.
        List<ActiveMemberItem> list = new ArrayList<>();
        for (ActiveMemberItem item : mAdapter.getDataSource()) {
            if (item.local_isCheck && item.local_isEnable) {
                list.add(item);
            }
        }
        if (list.size() <= 0) {
            SnackbarUtils.show(this, "请选择赠送人员");
            return;
        }
        showDialog(SelectShareMemberDialog.getInstance(list, mActivityId));
    }

    /**
     * Applies the select-all state to every item, disabled ones included, but the label counts
     * only enabled items. Unchecking therefore always shows 0.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        //全选
        int count = 0;
        for (ActiveMemberItem item : mAdapter.getDataSource()) {
            item.setLocalCheck(b);
            if (b) {
                //只有能用的才选
                if (item.local_isEnable) {
                    count++;
                }
            }
        }

        mCheckBoxAll.setText("全选（" + count + "）");

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds and handles each member row. Every click listener reads its item back from the view
     * tag set in bindItemData2ViewHolder.
     */
    public class ActivityMemberItemLayout extends AbstractLayoutItem<ActiveMemberItem, ViewHolder>
            implements View.OnClickListener {

        @Override
        public int getLayoutId(int type) {
            return R.layout.item_package_member;
        }

        @Override
        public boolean isDeclareItemType(ActiveMemberItem data) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public ViewHolder createViewHolder(View view, int type) {
            ViewHolder holder = new ViewHolder(view, type);
            holder.getView(R.id.tv_look).setOnClickListener(this);
            holder.getView(R.id.layout_item).setOnClickListener(this);
            return holder;
        }

        @Override
        public void onClick(View v) {
            ActiveMemberItem item = (ActiveMemberItem) v.getTag();
            if (v.getId() == R.id.layout_item) {
                // A row tap toggles only the check flag. Disabled members still flip, but they are
                // never counted or sent.
                item.setLocalCheck(!item.local_isCheck);
                //重新查看点击的结果,来修改全选按钮布局....
                List<ActiveMemberItem> data = mAdapter.getDataSource();
                int count = 0;
                int disableMember = 0;
                // Counts checked enabled members and disabled members in one pass. For example, 5
                // members with 2 disabled and 3 checked gives 3 == 5 - 2, so select-all is shown
                // as checked.
                for (ActiveMemberItem item1 : data) {
                    if (item1.local_isCheck && item1.local_isEnable) {
                        count++;
                    } else if (!item1.local_isEnable) {
                        disableMember++;
                    }
                }
                mCheckBoxAll.setText("全选（" + count + "）");
                //需要判断其他全选能选的
                mCheckBoxAll.setOnCheckedChangeListener(null);
                if (count == 0) {
                    mCheckBoxAll.setChecked(false);
                } else {
                    mCheckBoxAll.setChecked(
                            count == (data.size() - disableMember)
                    );
                }
                mCheckBoxAll.setOnCheckedChangeListener(ActiveCreatorActivity.this::onCheckedChanged);
                mAdapter.notifyDataSetChanged();
            } else if (v.getId() == R.id.tv_look) {
                //查看sendDialog卡劵页面.
                showDialog(ReceiveCouponDialog.getInstance(mActivityId,
                        item.uid,
                        item.headPic,
                        item.userName
                ));
            }
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, ActiveMemberItem item) {
            PicassoUtils.showImage(item.headPic, (ImageView) holder.getView(R.id.iv_pic));
            // A member with own equal to 2 is shown under a fixed display name, and the member
            // type label is shown for them.
            if (item.own == 2) {
                holder.setText(R.id.tv_user_name, "神秘人");
                holder.setVisible(R.id.tv_member_type, true);
            } else {
                holder.setText(R.id.tv_user_name, item.userName);
                holder.setVisible(R.id.tv_member_type, false);
            }
            holder.setText(R.id.tv_time, JodaFormatUtils.formatDate(new DateTime(item.createTime), "MM/dd HH:mm"));
            //评论
            if (!CheckUtils.isEmptyTrim(item.message)) {
                holder.setVisible(R.id.tv_reply, true);
                holder.setText(R.id.tv_reply, "回复:   " + item.message);
            } else {
                holder.setVisible(R.id.tv_reply, false);
            }

            //checkBox 布局改变.
            CheckBox checkBox = (CheckBox) holder.getView(R.id.member_checkbox);
            // The checkbox is hidden after the activity ends, through the flag cleared in
            // showPage.
            holder.setVisible(R.id.member_checkbox, item.local_isVisibility);
            // Members with no coupons yet mirror their stored enable and check flags. Members with
            // coupons are forced to checked and disabled, and this is written back to the item, so
            // their state is set once they are bound.
            if (item.cardNum == 0) {
                holder.setText(R.id.tv_receive_count, "待赠送");
                holder.setVisible(R.id.tv_look, false);
                checkBox.setEnabled(item.local_isEnable);
                checkBox.setChecked(item.local_isCheck);
            } else {
                //已经领取了
                holder.setText(R.id.tv_receive_count, "已经收到" + item.cardNum + "张");
                holder.setVisible(R.id.tv_look, true);
                item.setLocalCheck(true);
                item.setLocalEnable(false);
                checkBox.setEnabled(false);
                checkBox.setChecked(true);
            }
            // Both clickable views carry the item, which onClick reads back.
            holder.setTag(R.id.tv_look, item);
            holder.setTag(R.id.layout_item, item);
        }

        @Override
        public Class<ActiveMemberItem> getDataClass() {
            return ActiveMemberItem.class;
        }
    }

    @Override
    public void onDialogCallback(int requestCode, Object... args) {
        // When a dialog returns request code 19, the selection is cleared and the data is reloaded
        // without the page loading view.
        if (requestCode == 19) {
            mCheckBoxAll.setChecked(false);
            mCheckBoxAll.setChecked(false);
            getActivityInfoHttp(null);
        }
    }
}
