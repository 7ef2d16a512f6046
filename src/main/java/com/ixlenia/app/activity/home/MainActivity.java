/*
 * Main screen with three tabs in a radio group, each showing its own fragment. The tab to show
 * arrives as a button resource id in the "index-resId" extra, read in initData on first launch and
 * in onNewIntent when an existing instance is reused. onCheckedChanged checks the button, swaps
 * the visible fragment, toggles the timeline indicator and sets the status bar, and it is the only
 * code that changes mCurrentFragment. initView relies on mCheckedId already being set by initData.
 * A session is started in initView and ended in both finish and onDestroy.
 */
package com.ixlenia.app.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.timeline.NewTimeLineActivity;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.StatusBarUtils;
import com.ixlenia.app.widget.RadioGroup;
import com.cyvirel.quick.ui.fragment.BaseFragment;

/**
 * 主 Activity
 */
public class MainActivity extends HwActivity {

    /**
     * Opens on the first tab and always returns true.
     */
    public static boolean open(Context context) {
        context.startActivity(getOpenIntent(context, R.id.rb_first));
        return true;
    }

    public static boolean open(Context context, int resId) {
        context.startActivity(getOpenIntent(context, resId));
        return true;
    }

    public static Intent getOpenIntent(Context context, int resId) {
        Intent intent = new Intent(context, MainActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an existing MainActivity has the activities above it
        // removed and receives this intent in onNewIntent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index-resId", resId);
        return intent;
    }

    @BindView(R.id.rg_container)        RadioGroup mRgContainer;
    @BindView(R.id.tv_timeline_checked) TextView   mTvTimelineChecked;
    @BindView(R.id.rb_first)            RadioButton mRbFirst;
    @BindView(R.id.rb_second)           RadioButton mRbSecond;
    @BindView(R.id.rb_third)            RadioButton mRbThird;

    /**
     * Holds the resource id of a tab button, not a position.
     */
    private int          mCheckedId;
    /**
     * This is null until the first onCheckedChanged call, so the first switchContent call gets
     * null as the outgoing fragment.
     */
    private BaseFragment mCurrentFragment;
    private HomeFragment        mFragmentFirst;
    private HomeFragment        mFragmentSecond;
    private HomeFragment        mFragmentThird;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Intent intent, Bundle bundle) {

        super.initData(intent, bundle);

        // A missing extra defaults to the first tab, and an explicit 0 is also mapped to the first
        // tab on the next line.
        mCheckedId = intent.getIntExtra("index-resId", R.id.rb_first);
        // 如果为 0 则 设置为 首页
        mCheckedId = mCheckedId != 0 ? mCheckedId : R.id.rb_first;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaulting to mCheckedId means that an intent without the extra re-runs the switch for
        // the current tab; values of 0 or below are ignored.
        int resId = intent.getIntExtra("index-resId", mCheckedId);
        if(resId > 0) {
            mCheckedId = resId;
            onCheckedChanged(mCheckedId);
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        super.initView(rootView, savedInstanceState);

        SessionManager.getInstance().start();

        setTransparentForWindow();

        // The fragments must exist before the onCheckedChanged call below, because that call hands
        // them to switchContent.
        mFragmentFirst  = new ProductFragment();
        mFragmentSecond = new TimeLineFragment();
        mFragmentThird  = new PersonFragment();

        onCheckedChanged(mCheckedId);

        // Tapping the first or third tab again does nothing. Tapping the second tab again opens
        // NewTimeLineActivity and leaves the current tab as it is.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.rb_first:
                    if(mFragmentFirst == mCurrentFragment) {
                        return;
                    }
                    break;
                case R.id.rb_second:

                    if(mFragmentSecond == mCurrentFragment) {
                        NewTimeLineActivity.open(this);
                        return;
                    }
                    break;
                case R.id.rb_third:
                    if(mFragmentThird == mCurrentFragment) {
                        return;
                    }
                    break;
            }

            onCheckedChanged(v.getId());
        };

        mRbFirst.setOnClickListener(onClickListener);
        mRbSecond.setOnClickListener(onClickListener);
        mRbThird.setOnClickListener(onClickListener);
    }

    public void onCheckedChanged(int checked) {

        // The indicator is hidden on every call and shown again only in the second-tab case.
        mTvTimelineChecked.setVisibility(View.INVISIBLE);
        mRgContainer.check(checked);

        switch (checked) {
            case R.id.rb_first:
                switchContent(mCurrentFragment, mFragmentFirst);
                mCurrentFragment = mFragmentFirst;

                // Only the second tab calls setTransparentForWindow with true; the other two pass
                // false.
                StatusBarUtils.setTransparentForWindow(this,false);
                break;
            case R.id.rb_second:
                mTvTimelineChecked.setVisibility(View.VISIBLE);
                switchContent(mCurrentFragment, mFragmentSecond);
                mCurrentFragment = mFragmentSecond;
                StatusBarUtils.setTransparentForWindow(this,true);

                break;
            case R.id.rb_third:
                switchContent(mCurrentFragment, mFragmentThird);
                mCurrentFragment = mFragmentThird;
                StatusBarUtils.setTransparentForWindow(this,false);
                break;
            // For an unknown id, the button is still checked and the indicator hidden, but the
            // fragment does not change.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().end();
    }

    @Override
    public void finish() {
        super.finish();
        SessionManager.getInstance().end();
    }
}
