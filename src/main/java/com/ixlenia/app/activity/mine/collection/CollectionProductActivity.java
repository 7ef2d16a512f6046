/*
 * Hosts two collection tabs, all products and invalid ones, in a view pager. The toolbar menu text
 * toggles edit mode. Edit mode shows the bottom bar, locks paging and tabs, and calls changeMode
 * on the current tab's fragment. The delete button forwards to that same fragment's
 * deleteCheckedItems. The pager adapter keeps the two fragment fields pointing at the instances
 * actually attached.
 */
package com.ixlenia.app.activity.mine.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.viewpager.CanScrollViewPager;

public class CollectionProductActivity extends HwActivity {

    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    CanScrollViewPager mViewPager;
    /**
     * Returns false without starting anything when the login check fails.
     */
    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context)) return false;
        Intent intent = new Intent(context, CollectionProductActivity.class);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_product;
    }

    @BindView(R.id.checkbox_all) CheckBox mCheckboxAll;
    @BindView(R.id.tv_delete) TextView mTvDelete;
    @BindView(R.id.layout_bottom) LinearLayout mLayoutBottom;
    CollectionListFragment mCollectionFragment;
    InvalidCollectListFragment mLessCollectFragment;
    CollectPagerAdapter mPagerAdapter;
    @Override
    protected void initView(View inflatedView, Bundle savedInstanceState) {
        super.initView(inflatedView, savedInstanceState);
        setTransparentForWindow();
        mToolbar.menuText.setOnClickListener(v -> {
            //改变标题文本，编辑态
            if("取消".equals(mToolbar.menuText.getText())){
                mToolbar.menuText.setText("管理");
                mLayoutBottom.setVisibility(View.GONE);
                // Paging stays locked while editing so changeMode and delete always reach the same
                // fragment.
                mViewPager.setCanScroll(true);
                mTabLayout.setEnabled(true);
                mPagerAdapter.getItem(mViewPager.getCurrentItem()).changeMode( false);
            }else {
                mToolbar.menuText.setText("取消");
                mLayoutBottom.setVisibility(View.VISIBLE);
                mTabLayout.setEnabled(false);
                mViewPager.setCanScroll(false);
                mPagerAdapter.getItem(mViewPager.getCurrentItem()).changeMode( true);
            }
        });
        // Created up front, then replaced in instantiateItem when the pager attaches restored
        // instances.
        mCollectionFragment = new CollectionListFragment();
        mLessCollectFragment = new InvalidCollectListFragment();
        mTabLayout.setupWithViewPager(mViewPager);
        mPagerAdapter = new CollectPagerAdapter(getFmanager());
        mViewPager.setAdapter(mPagerAdapter);
    }
    /**
     * Only the current page's fragment is resumed. getItem returns the held fields instead of
     * creating fragments, and the activity also uses it to reach the current tab.
     */
    public class CollectPagerAdapter extends FragmentPagerAdapter {
        private String[] title = new String[]{
                "全部商品",
                "已失效"
        };

        public CollectPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keep the fields pointing at the fragments actually attached, including restored ones.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                mCollectionFragment = (CollectionListFragment) item;
            } else {
                mLessCollectFragment = (InvalidCollectListFragment) item;
            }
            return item;
        }


        @Override
        public CollectionBaseFragment getItem(int position) {
            return position == 0 ? mCollectionFragment : mLessCollectFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by position; getCount fixes the tab count at 2.
            return title[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
    /**
     * Wired by the generated binding; deletes checked rows on whichever tab is showing.
     */
    @OnClick(R.id.tv_delete) public void onClick(View view){
        mPagerAdapter.getItem(mViewPager.getCurrentItem()).deleteCheckedItems();
    }
}
