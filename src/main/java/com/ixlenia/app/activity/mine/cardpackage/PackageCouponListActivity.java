/*
 * Screen listing the coupons of one card package in five tabs, each a PackageCouponListFragment
 * for that package id with its own status code. A toolbar menu toggle shows a manager fragment
 * over the tabs. open starts the screen only for logged-in users, initData reads the package id
 * and name from the intent, and initView builds the fragments and pager from them, so initData
 * must run first.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.viewpager.CanScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class PackageCouponListActivity extends HwActivity {

    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    CanScrollViewPager mViewPager;
    @BindView(R.id.fragment_container)
    LinearLayout mFragmentContainer;

    String mPackageId,mPackageName;

    CardDetailPagerAdapter mPagerAdapter;
    List<PackageCouponListFragment> mFragmentList = new ArrayList<>();
    PackageCouponsManagerFragment mManagerFragment;


    /**
     * Returns false without starting anything when the login check fails, so callers can tell
     * whether the screen opened.
     */
    public static boolean open(Context mContext, String packageId, String packageName, String from) {
        if(!LoginActivity.checkLogin(mContext)) {
            return false;
        }
        Intent intent = new Intent(mContext, PackageCouponListActivity.class);
        intent.putExtra("str-packageId",packageId);
        intent.putExtra("str-packageName",packageName);
        intent.putExtra("str-from",from);
        mContext.startActivity(intent);
        return true;
    }
    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mPackageId = intent.getStringExtra("str-packageId");
        mPackageName = intent.getStringExtra("str-packageName");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_package_coupon_list;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        setTransparentForWindow();

        mToolbar.setTitleText(mPackageName);

        // The menu text doubles as the mode flag. While it reads "取消", a click leaves manage mode:
        // it hides the container, restores the label, re-enables the tabs and switches the manager
        // fragment out. Otherwise the reverse enters manage mode.
        mToolbar.menuText.setOnClickListener(v1 -> {
            if("取消".equals(mToolbar.menuText.getText())) {
                mFragmentContainer.setVisibility(View.GONE);
                mToolbar.menuText.setText("管理");
                mTabLayout.setEnabled(true);
                switchContent(mManagerFragment, null);
            } else {
                mFragmentContainer.setVisibility(View.VISIBLE);
                mToolbar.menuText.setText("取消");
                mTabLayout.setEnabled(false);
                switchContent(null, mManagerFragment);

            }
        });

        // The listener above reads mManagerFragment only when clicked, so creating it after the
        // listener is set still works.
        mManagerFragment = PackageCouponsManagerFragment.getInstance(mPackageId);
        // Order must match the adapter's title array, index by index, with status codes "", "0",
        // "2", "1", "4" for tabs 0 to 4.
        mFragmentList.add(PackageCouponListFragment.getInstance("",mPackageId,""));
        mFragmentList.add(PackageCouponListFragment.getInstance("0",mPackageId,""));
        mFragmentList.add(PackageCouponListFragment.getInstance("2",mPackageId,""));
        mFragmentList.add(PackageCouponListFragment.getInstance("1",mPackageId,""));
        mFragmentList.add(PackageCouponListFragment.getInstance("4",mPackageId,""));
        mPagerAdapter = new CardDetailPagerAdapter(getFmanager());
        mViewPager.setAdapter(mPagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
    }

    public class CardDetailPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount comes from this array, so mFragmentList needs at least as many entries as there
         * are titles, or getItem would go out of range.
         */
        private String[] title = {"全部卡劵","未使用","已使用", "已过期", "已退款"};


        public CardDetailPagerAdapter(FragmentManager supportFragmentManager) {
            // Only the visible page's fragment is resumed; the others are held at started.
            super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }


        @Override
        public PackageCouponListFragment getItem(int position) {
            // Hands back the prebuilt instance; the pager calls this only for pages it has not
            // already added.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }

}
