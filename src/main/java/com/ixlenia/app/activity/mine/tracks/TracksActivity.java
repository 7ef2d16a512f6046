/*
 * Hosts the browsing-history screen: a tab strip tied to a ViewPager with a single
 * TrackListFragment page, plus a clear button. Tapping clear on the first tab shows a confirmation
 * dialog. Its result arrives in onDialogCallback, which calls deleteTracksHttp, and on success the
 * activity empties the fragment's list and disables the button. The fragment and the activity
 * share that button, since the fragment enables it when its first page has records.
 */
package com.ixlenia.app.activity.mine.tracks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.SnackbarUtils;

/**
 * 足迹
 */
public class TracksActivity extends HwActivity implements HwDialog.OnDialogCallback {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.tv_clear)
    TextView mTvClear;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Points at the fragment the pager actually shows; instantiateItem overwrites the instance
     * created in initView with the one the fragment manager returns.
     */
    TrackListFragment mTracksFragment;


    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        context.startActivity(new Intent(context, TracksActivity.class));
        return true;
    }

    public class TracksPagerAdapter extends FragmentPagerAdapter {
        private String[] title = new String[]{"全部商品"};
        public TracksPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page is resumed; this pager has a single page.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return mTracksFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already registered under this page's tag
            // instead of calling getItem, for example after the activity is recreated. The field
            // is updated to that instance so deleteTracksHttp acts on the fragment on screen.
            Object item = super.instantiateItem(container, position);
            mTracksFragment = (TrackListFragment) item;
            return item;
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

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        setTransparentForWindow();
        // Must be created before the adapter is set, because getItem returns this field.
        mTracksFragment = new TrackListFragment();
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(new TracksPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tracks;
    }

    @OnClick({R.id.tv_clear})
    public void onClick() {
        // Only the first tab triggers the prompt; with one title, that is the only tab.
        if (mTabLayout.getSelectedTabPosition() == 0) {
            showDialog(TipsDialog.getInstance("提示", "是否清空足迹记录?"));
        }

    }

    void deleteTracksHttp() {
        HttpUtil.request(Api.deleteTracks(),
                new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
                    @Override
                    protected void _onNext(Response response) {
                        if (isDestroy()) return;
                        mTracksFragment.updateDataSource(null);
                        mTracksFragment.mLoadingView.empty();
                        mTvClear.setClickable(false);
                    }

                    @Override
                    protected void _onError(ErrorResponse e) {
                        if (isDestroy()) return;
                        SnackbarUtils.show(TracksActivity.this, e.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }

    @Override
    public void onDialogCallback(int requestCode, Object... vars) {
        switch (requestCode) {
            // Request code 6 carries an int as its first argument, and only -1 starts the
            // server-side clear; any other value leaves the history unchanged.
            case 6:
                int ret = (int) vars[0];
                if (ret == -1) {
                    deleteTracksHttp();
                }
                break;
        }
    }
}
