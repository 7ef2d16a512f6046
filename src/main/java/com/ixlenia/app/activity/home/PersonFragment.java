/*
 * Shows the account header, counts and order badges in the person tab and sends each tapped entry
 * to its screen. initView binds the views and click targets, registers with SessionManager for
 * account changes and draws the current account. Each time the tab becomes visible, refreshHttp
 * fetches the home info, merges it into the shared SessionManager account, saves it and redraws.
 * The unread message count is fetched by a separate request. All header and count drawing goes
 * through showAccount, and the listener registered in initView is removed in onDestroy.
 */
package com.ixlenia.app.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.distribution.DistributionActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.address.AddressListActivity;
import com.ixlenia.app.activity.mine.attention.AttentionStoreActivity;
import com.ixlenia.app.activity.mine.cardpackage.PackageListActivity;
import com.ixlenia.app.activity.mine.collection.CollectionProductActivity;
import com.ixlenia.app.activity.mine.coupon.CouponListActivity;
import com.ixlenia.app.activity.mine.giftnotify.GiftNotifyListActivity;
import com.ixlenia.app.activity.mine.message.MessageTypeListActivity;
import com.ixlenia.app.activity.mine.setting.AccountSettingActivity;
import com.ixlenia.app.activity.mine.tracks.TracksActivity;
import com.ixlenia.app.activity.order.OrderListActivity;
import com.ixlenia.app.activity.timeline.UserTimeLineActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.sharepreference.model.AccountChangeListener;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.NumberTipsTextView;

/**
 * "我的" tab of MainActivity: the account header, the counts and order badges from the account's
 * home info, and the entries to the account's screens. Every entry but the header needs login
 * (the screens' open() asks for it).
 */
public class PersonFragment extends HomeFragment implements AccountChangeListener, View.OnClickListener {

    /**
     * These views are bound in initView and showAccount writes to all of them, so nothing may call
     * showAccount or refreshHttp before initView has run.
     */
    ImageView mIvAvatar;
    TextView mTvName;
    TextView mTvPhone;
    TextView mTvPackageNum;
    TextView mTvCollectNum;
    TextView mTvAttentionNum;
    /**
     * The badges take an int through setNumber rather than text; the logged-out branch of
     * showAccount sets each one to 0.
     */
    NumberTipsTextView mTvWaitPayNum;
    NumberTipsTextView mTvWaitDeliverNum;
    NumberTipsTextView mTvWaitReceiveNum;
    NumberTipsTextView mTvMessageCount;
    /**
     * Holds the distribution entry, which is also a click target; showAccount shows it only for
     * distributors.
     */
    View mLayoutDistribution;
    TextView mTvEarnings;

    public PersonFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mIvAvatar = rootView.findViewById(R.id.iv_avatar);
        mTvName = rootView.findViewById(R.id.tv_name);
        mTvPhone = rootView.findViewById(R.id.tv_phone);
        mTvPackageNum = rootView.findViewById(R.id.tv_package_num);
        mTvCollectNum = rootView.findViewById(R.id.tv_collect_num);
        mTvAttentionNum = rootView.findViewById(R.id.tv_attention_num);
        mTvWaitPayNum = rootView.findViewById(R.id.tv_wait_pay_num);
        mTvWaitDeliverNum = rootView.findViewById(R.id.tv_wait_deliver_num);
        mTvWaitReceiveNum = rootView.findViewById(R.id.tv_wait_receive_num);
        mTvMessageCount = rootView.findViewById(R.id.tv_message_count);
        mLayoutDistribution = rootView.findViewById(R.id.layout_distribution);
        mTvEarnings = rootView.findViewById(R.id.tv_earnings);

        // Every id here is routed to onClick, so an entry added to the layout needs its id both
        // here and in the switch. A listed id that is absent from the layout would make
        // findViewById return null and the loop throw.
        int[] clickIds = {
                R.id.tv_setting, R.id.layout_account,
                R.id.layout_package, R.id.layout_collect, R.id.layout_attention,
                R.id.layout_order_all, R.id.layout_order_wait_pay, R.id.layout_order_wait_deliver,
                R.id.layout_order_wait_receive, R.id.layout_order_complete,
                R.id.layout_coupon, R.id.layout_gift_notify, R.id.layout_message, R.id.layout_timeline,
                R.id.layout_tracks, R.id.layout_address, R.id.layout_distribution
        };
        for (int id : clickIds) {
            rootView.findViewById(id).setOnClickListener(this);
        }

        // SessionManager holds listeners weakly; the fragment unregisters in onDestroy.
        SessionManager.getInstance().registerAccountChangeListener(this);
        // Draws the current account at once, so the header is filled before any change arrives.
        showAccount(SessionManager.getInstance().mAccount);
    }

    @Override
    public void onDestroy() {
        SessionManager.getInstance().unregisterAccountChangeListener(this);
        super.onDestroy();
    }

    /**
     * The counts are fetched again each time the tab shows (MainActivity hides and shows tabs).
     */
    @Override
    public void onResume() {
        super.onResume();
        // A tab hidden by MainActivity still receives onResume along with the activity, so only
        // the visible tab refreshes here; a later show goes through onHiddenChanged.
        if (!isHidden()) {
            refreshHttp();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshHttp();
        }
    }

    /**
     * Login, logout and every saved account change arrive here.
     */
    @Override
    public void onAccountChange(AccountModel accountModel) {
        showAccount(accountModel);
    }

    void showAccount(AccountModel account) {
        // The account must be non-null. When logged out, every count and badge is reset so the
        // previous user's figures do not stay on screen; mTvEarnings keeps its text but is hidden
        // with the distribution layout.
        if (!account.isLogin()) {
            mIvAvatar.setImageResource(R.drawable.icon_head_default);
            mTvName.setText("登录/注册");
            mTvPhone.setText("登录后享受更多服务");
            mTvPackageNum.setText("0");
            mTvCollectNum.setText("0");
            mTvAttentionNum.setText("0");
            mTvWaitPayNum.setNumber(0);
            mTvWaitDeliverNum.setNumber(0);
            mTvWaitReceiveNum.setNumber(0);
            mTvMessageCount.setNumber(0);
            mLayoutDistribution.setVisibility(View.GONE);
            return;
        }
        // icon_head_default is passed as the fallback image when the account has no usable head
        // picture.
        PicassoUtils.showCacheImage(account.headPic, mIvAvatar, R.drawable.icon_head_default);
        mTvName.setText(account.userName);
        mTvPhone.setText(TempUtils.showPhoneNumber(account.mobile));
        mTvPackageNum.setText(String.valueOf(account.packageNum));
        mTvCollectNum.setText(String.valueOf(account.collectNum));
        mTvAttentionNum.setText(String.valueOf(account.attentionNum));
        // userOrderStatistics may be null, for example before any home info has been copied in;
        // each of the three badges then shows 0 instead of throwing.
        AccountModel.OrderNumber orders = account.userOrderStatistics;
        mTvWaitPayNum.setNumber(orders == null ? 0 : orders.waitPaidNum);
        mTvWaitDeliverNum.setNumber(orders == null ? 0 : orders.waitDeliverNum);
        mTvWaitReceiveNum.setNumber(orders == null ? 0 : orders.waitReceiveNum);
        // Distribution is only for distributors, with their earnings beside it.
        if (account.isDistributor()) {
            mLayoutDistribution.setVisibility(View.VISIBLE);
            // The earnings text is "收益" followed by account.earnings formatted by
            // TempUtils.getFormatRMB4Span.
            mTvEarnings.setText("收益" + TempUtils.getFormatRMB4Span(account.earnings));
        } else {
            mLayoutDistribution.setVisibility(View.GONE);
        }
    }

    /**
     * Logged in: the home info (counts, orders, distribution) is copied into the saved account,
     * and the unread message count fills the message badge.
     */
    void refreshHttp() {
        // When logged out, neither request is sent, so the badges keep the zeros that showAccount
        // set.
        if (!SessionManager.getInstance().mAccount.isLogin()) {
            return;
        }
        // Both requests pass mLifecycleSubject, which ties their delivery to this fragment's
        // lifecycle.
        HttpUtil.request(Api.getUserInof4Home(), new ActiveSubscriber<Response<AccountModel>>(null) {
            @Override
            protected void _onNext(Response<AccountModel> response) {
                // The account is read again when the response arrives, because the user may have
                // logged out while the request was in flight. A late response must not refill a
                // logged-out header.
                AccountModel account = SessionManager.getInstance().mAccount;
                if (response.getData() == null || !account.isLogin()) {
                    return;
                }
                // Saving also notifies the listeners, but only when a value changed.
                account.copyHomeInfo(response.getData()).save();
                // Redraws without waiting for a listener call, because save() notifies only on
                // change. When it does notify, the header is simply drawn twice with the same
                // values.
                showAccount(account);
            }
        }, mLifecycleSubject);
        HttpUtil.request(Api.getUnreadMessageCount(), new ActiveSubscriber<Response<Integer>>(null) {
            @Override
            protected void _onNext(Response<Integer> response) {
                if (!SessionManager.getInstance().mAccount.isLogin()) {
                    return;
                }
                // Only this request sets the message badge, because the logged-in branch of
                // showAccount never touches it. A null count shows 0.
                mTvMessageCount.setNumber(response.getData() == null ? 0 : response.getData());
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onClick(View v) {
        Context context = getActivity();
        // The account is read once per tap; only the header and timeline entries use its uid.
        AccountModel account = SessionManager.getInstance().mAccount;
        switch (v.getId()) {
            case R.id.layout_account:
                // The header opens the user's own page, or login.
                if (LoginActivity.checkLogin(context)) {
                    UserTimeLineActivity.open(context, account.uid);
                }
                break;
            case R.id.tv_setting:
                AccountSettingActivity.open(context);
                break;
            case R.id.layout_package:
                PackageListActivity.open(context);
                break;
            case R.id.layout_collect:
                CollectionProductActivity.open(context);
                break;
            case R.id.layout_attention:
                AttentionStoreActivity.open(context);
                break;
            // OrderListActivity takes a tab position: 0 all, 1 to pay, 2 to ship, 3 to receive,
            // 4 completed.
            case R.id.layout_order_all:
                // The index picks the OrderListActivity tab. For example, the "wait pay" entry
                // opens tab 1.
                OrderListActivity.open(context, 0);
                break;
            case R.id.layout_order_wait_pay:
                OrderListActivity.open(context, 1);
                break;
            case R.id.layout_order_wait_deliver:
                OrderListActivity.open(context, 2);
                break;
            case R.id.layout_order_wait_receive:
                OrderListActivity.open(context, 3);
                break;
            case R.id.layout_order_complete:
                OrderListActivity.open(context, 4);
                break;
            case R.id.layout_coupon:
                CouponListActivity.open(context, 0);
                break;
            case R.id.layout_gift_notify:
                GiftNotifyListActivity.open(context);
                break;
            case R.id.layout_message:
                MessageTypeListActivity.open(context);
                break;
            case R.id.layout_timeline:
                // Opens the same page as the header, but through openWithLogin rather than the
                // checkLogin guard used above.
                UserTimeLineActivity.openWithLogin(context, account.uid);
                break;
            case R.id.layout_tracks:
                TracksActivity.open(context);
                break;
            case R.id.layout_address:
                AddressListActivity.open(context);
                break;
            case R.id.layout_distribution:
                DistributionActivity.open(context);
                break;
        }
    }
}
