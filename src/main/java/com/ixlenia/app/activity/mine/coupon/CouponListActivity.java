/*
 * Shows the user's coupons in five tabs of a view pager, with a manage mode toggled from the
 * toolbar. Both open overloads check login and use CLEAR_TOP: one picks a starting tab, the other
 * passes an order id and flag to the first tab's fragment. initData reads those extras, initView
 * builds the five fragments, the pager, the manage toggle and a one-time tip overlay, and onStart
 * puts the screen back in normal mode each time it becomes visible. Finishing this activity also
 * opens MainActivity.
 */
package com.ixlenia.app.activity.mine.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.cardpackage.PackageListActivity;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.viewpager.CanScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends HwActivity {

    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    CanScrollViewPager mViewPager;
    @BindView(R.id.fragment_container)
    LinearLayout mFragmentContainer;
    @BindView(R.id.layout_card_bag)
    FrameLayout mLayoutCardBag;

    /**
     * Fragment order matches tabTitles in the adapter, so list index i is shown under title i.
     */
    List<CouponListFragment> mFragmentList = new ArrayList<>();
    CouponManageFragment mManagerFragment;
    CouponPagerAdapter mPagerAdapter;

    int mIndex;
    String mOrderId;
    /**
     * Boxed, but always set from getBooleanExtra with a false default, so it is never null after
     * initData.
     */
    Boolean mIsMore;

    /**
     * index selects the starting tab, 0 to 4 in tabTitles order.
     */
    public static boolean open(Context context, int index) {
        if (!LoginActivity.checkLogin(context))
            return false;
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index-page", index);
        context.startActivity(intent);
        return true;
    }

    public static boolean open(Context context, String orderId, boolean isMore) {
        if (!LoginActivity.checkLogin(context))
            return false;
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Despite the "array" prefix in the key, the value stored is a single String.
        intent.putExtra("array-orderId", orderId);
        intent.putExtra("boolean-isMore", isMore);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    /**
     * Runs on every start, so returning from another screen always leaves manage mode; the steps
     * match the cancel branch of the toolbar handler.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mLayoutCardBag.setVisibility(View.VISIBLE);
        mFragmentContainer.setVisibility(View.GONE);
        mToolbar.menuText.setText("管理");
        mTabLayout.setEnabled(true);

        switchContent(mManagerFragment, null);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mIndex = intent.getIntExtra("index-page", 0);
        mOrderId = intent.getStringExtra("array-orderId");
        mIsMore = intent.getBooleanExtra("boolean-isMore", false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // 设置状态栏透明
        setTransparentForWindow();

        // The menu text holds the mode: "取消" means manage mode is on, so a tap restores normal
        // mode; any other text enters manage mode, hiding the card bag entry and disabling the
        // tabs.
        mToolbar.menuText.setOnClickListener(v -> {
            if ("取消".equals(mToolbar.menuText.getText())) {
                mLayoutCardBag.setVisibility(View.VISIBLE);
                mFragmentContainer.setVisibility(View.GONE);
                mToolbar.menuText.setText("管理");
                mTabLayout.setEnabled(true);

                switchContent(mManagerFragment, null);
            } else {
                mLayoutCardBag.setVisibility(View.GONE);
                mFragmentContainer.setVisibility(View.VISIBLE);
                mToolbar.menuText.setText("取消");
                mTabLayout.setEnabled(false);

                switchContent(null, mManagerFragment);
            }
        });

        mManagerFragment = new CouponManageFragment();
        // Only the first tab gets the order id and flag, with an empty status; the others get
        // statuses "0", "2", "1" and "4", matching titles 未使用, 已使用, 已过期 and 已退款 in order.
        mFragmentList.add(CouponListFragment.getInstance(0, "", mOrderId, mIsMore));
        mFragmentList.add(CouponListFragment.getInstance(0, "0", null, false));
        mFragmentList.add(CouponListFragment.getInstance(0, "2", null, false));
        mFragmentList.add(CouponListFragment.getInstance(0, "1", null, false));
        mFragmentList.add(CouponListFragment.getInstance(0, "4", null, false));
        mPagerAdapter = new CouponPagerAdapter(getFmanager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Applied after setupWithViewPager so the tab strip and the pager start on the same page.
        mViewPager.setCurrentItem(mIndex);


        // 第一次进入显示操作提示
        Boolean firstTips = (Boolean) SpfManager.getInstance().getValue(AppPrefKey.LOCAL_FIRST_TIPS_COUPON_LIST);
        // The stored value is unboxed here, so this key must hold a Boolean; the tip is shown once
        // and the flag is then set false so later visits skip it.
        if (firstTips) {
            TempUtils.showTipsView((ViewGroup) findViewById(android.R.id.content), R.drawable.tips_coupon_list);
            SpfManager.getInstance().setValue(AppPrefKey.LOCAL_FIRST_TIPS_COUPON_LIST, false);
        }
    }

    @Override
    public void finish() {
        // Every finish, including the back key, also opens MainActivity with the rb_third tab id.
        super.finish();
        MainActivity.open(this, R.id.rb_third);
    }

    @OnClick(R.id.layout_card_bag)
    public void onClick() {
        PackageListActivity.open(this);
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible tab's fragment reach RESUMED;
     * the others stay at most STARTED.
     */
    public class CouponPagerAdapter extends FragmentPagerAdapter {
        // Array of tab titles displayed in order from left to right
        private String tabTitles[] = new String[]{"全部卡劵", "未使用", "已使用", "已过期", "已退款"};

        public CouponPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public CouponListFragment getItem(int position) {
            // Returns the fragments built in initView; FragmentPagerAdapter calls getItem only
            // when no fragment for that position is already attached.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the titles, so mFragmentList must hold at least five fragments
            // or getItem throws.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
