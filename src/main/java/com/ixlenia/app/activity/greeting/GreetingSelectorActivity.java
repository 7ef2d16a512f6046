/*
 * Shows a tabbed pager of greeting categories. open checks login and starts the activity for a
 * result. initView links the tab layout to the pager and requests the category list. On success,
 * showPage builds one GreetingFragment per category and sets a new GreetingPagerAdapter on the
 * pager. The tabs take their titles from the adapter's pages. An empty list or a failed request
 * puts the loading view into its empty or error state instead.
 */
package com.ixlenia.app.activity.greeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.greeting.model.GreetingSubject;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class GreetingSelectorActivity extends HwActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    List<GreetingFragment> mPageList;

    /**
     * Returns false without starting anything when LoginActivity.checkLogin rejects the context.
     * Otherwise it starts this screen with request code 16 and the id stored under "id-String".
     */
    public static boolean open(Activity context, String id) {
        if (!LoginActivity.checkLogin(context)) return false;
        Intent intent = new Intent(context, GreetingSelectorActivity.class);
        intent.putExtra("id-String", id);
        context.startActivityForResult(intent, 16);
        return true;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        setTransparentForWindow();
        // The link is made before any adapter exists, so the tabs are filled once showPage sets
        // the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        getTabListHttp();
    }

    /**
     * Pages keep the order of dataList; for example, three subjects give three fragments and three
     * tabs. Each call replaces mPageList and sets a fresh adapter on the pager.
     */
    void showPage(List<GreetingSubject> dataList) {
        mPageList = new ArrayList<>();
        for (GreetingSubject temp : dataList) {
            mPageList.add(GreetingFragment.getInstance(temp));
        }
        mViewPager.setAdapter(new GreetingPagerAdapter(getFmanager()));
    }

    /**
     * An inner class, so it reads the activity's mPageList directly. It keeps only the visible
     * fragment in the resumed state.
     */
    public class GreetingPagerAdapter extends FragmentPagerAdapter {

        public GreetingPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return mPageList.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages while mPageList has not been built yet.
            return mPageList == null ? 0 : mPageList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the category name of the subject that the fragment at this position
            // was built from.
            return mPageList.get(position).getSubject().catName;
        }
    }


    void getTabListHttp() {
        HttpUtil.request(
                Api.getGreetingSubjectList(),
                new ActiveSubscriber<Response<List<GreetingSubject>>>(null) {
                    @Override
                    protected void _onNext(Response<List<GreetingSubject>> response) {
                        // The response may arrive after the activity is gone, so any view update
                        // is skipped in that case.
                        if (isDestroy()) return;
                        // A null or empty list shows the empty state, and no pager adapter is set.
                        if (response.getData() == null || response.getData().size() == 0) {
                            mLoadingView.empty();
                        } else {
                            showPage(response.getData());
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {
                        if (isDestroy()) return;
                        mLoadingView.error();
                    }
                }, mLifecycleSubject);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_greeting_selector;
    }
}
