/*
 * Hosts the debug screen: a toolbar with a crash-capture switch and a ViewPager of four
 * DebugFragment tabs served by an inner FragmentPagerAdapter over mFragmentList. Keyboard show and
 * dismiss callbacks go to the fragment on the current page, so list index and page index must stay
 * aligned. open is the static entry point.
 */
package com.cyvirel.quick.debug;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.cyvirel.quick.base_library.utils.android.CrashHandlerWrap;

import java.util.ArrayList;
import java.util.List;

public class DebugActivity extends HwActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tablayout_indicator)
    TabLayout mTablayoutIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.switch_crash)
    SwitchCompat mSwitchCrash;

    /**
     * Holds the tab fragments in tab order; the adapter, tab titles and keyboard forwarding all
     * index into it.
     */
    List<DebugFragment> mFragmentList = new ArrayList<>();

    public static boolean open(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance forward, finishing activities
        // above it, instead of stacking a second debug screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        watchKeyboardState(true);
        // 透明状态栏，内容延伸到状态栏下方
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Light status bar icons need API 23; older versions only get the full-screen layout flag,
        // so content still extends under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
        // Because content is laid out under the status bar, the toolbar is pushed down by 64 more
        // pixels, as setMargins takes pixels.
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin + 64, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);

        mToolbar.setNavigationOnClickListener(v -> finish());
        // The switch shows and updates the crash-catch state held by the CrashHandlerWrap
        // instance.
        mSwitchCrash.setChecked(CrashHandlerWrap.getInstance().isCatchCrash());
        mSwitchCrash.setOnCheckedChangeListener((buttonView, isChecked) -> {
            CrashHandlerWrap.getInstance().catchCrash(isChecked);
        });

        // The list must be filled before setAdapter, because the adapter reads its size and items
        // directly; insertion order is tab order.
        mFragmentList.add(new SpfFragment());
        mFragmentList.add(new LogFragment());
        mFragmentList.add(new ExceptionFragment());
        mFragmentList.add(new WatchInfoFragment());

        DebugPagerAdapter adapter = new DebugPagerAdapter(getFmanager());
        mViewpager.setAdapter(adapter);
        mTablayoutIndicator.setupWithViewPager(mViewpager);
        mViewpager.setCurrentItem(0);
    }


    public class DebugPagerAdapter extends FragmentPagerAdapter {

        public DebugPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the prebuilt instance; FragmentPagerAdapter calls this only when no fragment is
         * attached for that position yet.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentList.get(position).getTitle();
        }
    }

    @Override
    protected void keyboardOnShow(int keyboardHeight, int canUseHeight) {
        View view = getCurrentFocus();
        // Picks the fragment by the ViewPager's current index and passes the focused view, which
        // may be null.
        DebugFragment fragment = mFragmentList.get(mViewpager.getCurrentItem());
        fragment.keyboardOnShow(keyboardHeight, canUseHeight, view);
    }

    @Override
    protected void keyboardOnDismiss() {
        DebugFragment fragment = mFragmentList.get(mViewpager.getCurrentItem());
        fragment.keyboardOnDismiss();
    }

    /**
     * Returns null when nothing has focus or the focused view is not an EditText.
     */
    public EditText getFocusView() {
        View view = getCurrentFocus();
        if (view instanceof EditText) {
            return (EditText) view;
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.debug_activity;
    }
}
