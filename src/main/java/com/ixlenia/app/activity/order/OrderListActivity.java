/*
 * Shows the user's orders as tabs over a view pager, with one page per order status. open starts
 * the screen only after a login check and passes the starting tab in the "index-page" extra.
 * initData reads that extra, defaulting to 0, before initView builds the pager and selects that
 * tab. Finishing the screen opens MainActivity on its third tab.
 */
package com.ixlenia.app.activity.order;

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
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.login.LoginActivity;

/** 订单列表 */
public class OrderListActivity extends HwActivity {

  @BindView(R.id.tab_layout)
  TabLayout mTabLayout;

  @BindView(R.id.view_pager)
  ViewPager mViewPager;

  /**
   * This is a pager position, not a status code; for example, position 4 shows the status 5 list.
   */
  int mIndex;

  /**
   * Returns false without starting anything when the login check fails. With CLEAR_TOP, an
   * instance already in the task is brought forward and the activities above it are closed.
   */
  public static boolean open(Context context, int tab) {
    if (!LoginActivity.checkLogin(context)) {
      return false;
    }
    Intent intent = new Intent(context, OrderListActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("index-page", tab);
    context.startActivity(intent);
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_order_list;
  }

  @Override
  protected void initData(Intent intent, Bundle savedInstanceState) {
    mIndex = intent.getIntExtra("index-page", 0);
  }

  @Override
  protected void initView(View root, Bundle savedInstanceState) {
    super.initView(root, savedInstanceState);
    setTransparentForWindow();

    PagerAdapter adapter = new PagerAdapter(getFmanager());
    mViewPager.setAdapter(adapter);
    mTabLayout.setupWithViewPager(mViewPager);

    // ViewPager clamps an out-of-range index to the nearest valid page.
    mViewPager.setCurrentItem(mIndex);
  }

  @Override
  public void finish() {
    super.finish();
    // This runs on every finish, including back presses, so leaving the order list always lands on
    // MainActivity's third tab.
    MainActivity.open(this, R.id.rb_third);
  }

  public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Status codes are not contiguous, because 4 is skipped, so position and status differ from
     * position 4 onward.
     */
    State[] mStates = {
        new State("全部订单", 0),
        new State("待付款", 1),
        new State("待发货", 2),
        new State("待收货", 3),
        new State("已完成", 5),
        new State("已取消", 6)
    };

    public PagerAdapter(FragmentManager fmanager) {
      // With this behaviour only the visible page's fragment reaches the resumed state; the other
      // pages' fragments stay started.
      super(fmanager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public HwFragment getItem(int position) {
      // The base adapter calls getItem only when the fragment manager has no fragment for this
      // position yet.
      return OrderListFragment.getInstance(mStates[position].status);
    }

    @Override
    public int getCount() {
      return mStates.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mStates[position].title;
    }

    /**
     * Pairs a tab title with the status code passed to OrderListFragment.
     */
    class State {
      public String title;
      public int status;

      public State(String title, int status) {
        this.title = title;
        this.status = status;
      }
    }
  }
}
