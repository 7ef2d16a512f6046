/*
 * Hosts three tabs of card packages in a ViewPager. Each tab is a PackageListFragment created with
 * a different filter argument, and the TabLayout follows the pager for its titles. open checks
 * login before starting the screen.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包管理界面
 */
public class PackageListActivity extends HwActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    PackagePagerAdapter mPagerAdapter;
    List<PackageListFragment> mFragmentList = new ArrayList<>();

    /**
     * Returns false without starting anything when checkLogin fails, so callers can tell from the
     * result whether the screen opened.
     */
    public static boolean open(Context activity) {
        // 需要登陆才可以访问该页面
        if (!LoginActivity.checkLogin(activity)) {
            return false;
        }

        activity.startActivity(new Intent(activity, PackageListActivity.class));
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_package_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();
        // The order here must match the title array: "", "1" and "2" sit under 全部卡包, 待赠送 and 赠送中.
        mFragmentList.add(PackageListFragment.getInstance(""));
        mFragmentList.add(PackageListFragment.getInstance("1"));
        mFragmentList.add(PackageListFragment.getInstance("2"));
        mPagerAdapter = new PackagePagerAdapter(getFmanager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public class PackagePagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount uses this array's length, so mFragmentList needs at least as many entries, or
         * getItem throws.
         */
        private String[] title = {"全部卡包", "待赠送", "赠送中"};

        public PackagePagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment reaches the resumed state; the others stop at
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public PackageListFragment getItem(int position) {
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
