/*
 * Lets a logged-in user choose a greeting background picture, sorted into tabs by subject. open
 * starts the screen for a result with request code 17 and passes the current choice as
 * "id-String". initView links the tabs to the pager and fetches the subject list. Each subject
 * becomes one GreetingPicFragment page titled by its catName. The page where the user taps a
 * picture sets RESULT_OK with "json-greeting" and finishes this activity, and that result goes
 * back to the caller.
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

/***
 * 祝福语图片选择
 */
public class GreetingPicSelectorActivity  extends HwActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;



    /**
     * Returns false without starting anything when the user is not logged in. The caller should
     * match request code 17 in onActivityResult.
     */
    public static boolean open(Activity context, String checkId){
        if(!LoginActivity.checkLogin(context))
            return false;
        Intent intent = new Intent(context, GreetingPicSelectorActivity.class);
        intent.putExtra("id-String",checkId);

        context.startActivityForResult(intent,17);
        return true;
    }
    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        setTransparentForWindow();


        // Linking before the adapter exists is fine here: the tabs come from the pager, and they
        // appear once showPage sets its adapter.
        mTabLayout.setupWithViewPager(mViewPager);

        getTabListHttp();
    }


    /**
     * Built in showPage, one fragment per subject in server order; it stays null until the subject
     * list arrives.
     */
    List<GreetingPicFragment> mPageList;
    //显示
    void showPage(List<GreetingSubject> list){
        mPageList = new ArrayList<>();
        for (GreetingSubject subject: list)
            mPageList.add(GreetingPicFragment.getInstance(subject));
        // A new adapter over mPageList replaces any earlier one, so the tabs are rebuilt from the
        // latest list.
        mViewPager.setAdapter(new GreetingPicPagerAdapter(this.getFmanager()));
    }

    void getTabListHttp(){
        // No LoadingView is given to the subscriber, so this callback sets the empty and error
        // states itself.
        HttpUtil.request(Api.getGreetingPicSubjectList(),new ActiveSubscriber<Response<List<GreetingSubject>>>(null){

            @Override
            protected void _onNext(Response<List<GreetingSubject>> greetingSubjectResponse) {
                // The reply can arrive after the activity is destroyed; returning here keeps it
                // from touching views or fragments that are gone.
                if(isDestroy())
                    return;

                // A null or empty subject list shows the empty state and creates no pages.
                if(greetingSubjectResponse.getData() == null || greetingSubjectResponse.getData().size() == 0)
                    mLoadingView.empty();
                else
                    showPage(greetingSubjectResponse.getData());
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if(isDestroy())
                    return;
                mLoadingView.error();
            }
        },mLifecycleSubject);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_greeting_pic_selector;
    }


    public class GreetingPicPagerAdapter extends FragmentPagerAdapter {
        public GreetingPicPagerAdapter(FragmentManager fm) {
            // With this behaviour only the page on screen is resumed; the pages beside it stay at
            // the started state.
            super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
        @Override
        public Fragment getItem(int position) {
            return mPageList.get(position);
        }

        @Override
        public int getCount() {
            // Reports 0 while mPageList is still null, so the pager can exist before any data has
            // arrived.
            return mPageList == null?0:mPageList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label comes from each page's subject, so it matches the order in mPageList.
            return mPageList.get(position).getSubject().catName;
        }
    }
}
