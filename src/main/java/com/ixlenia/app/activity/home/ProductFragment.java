/*
 * Shows the gift home screen: a collapsing header with search box, location label, cart badge,
 * message marquee and promo logo sits above a tabbed pager of product categories. getProductHttp
 * fetches the home data. showProduct then fills the marquee and the logo, and builds one
 * GiftFragment per category into ProductPagerAdapter. The stored location city and the cart count
 * are watched through preference listeners. Any write of the city, whether from geolocation, the
 * city picker or a switch dialog, updates the label and refetches. On a new install the privacy
 * dialog must be accepted before checkEnvironment starts location and the upgrade check, and the
 * dialogs shown here report their answers through onDialogCallback.
 */
package com.ixlenia.app.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.cart.ShoppingCartActivity;
import com.ixlenia.app.activity.city.CitySelectorActivity;
import com.ixlenia.app.activity.home.model.HomeResult;
import com.ixlenia.app.activity.home.model.ProductType;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon_share.ActiveCreatorActivity;
import com.ixlenia.app.activity.mine.coupon_share.ActiveJoinActivity;
import com.ixlenia.app.activity.mine.coupon_share.model.ActivePackageDetail;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.search.SearchActivity;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.activity.web.WebActivity;
import com.ixlenia.app.dialog.AppUpgradeDialogActivity;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.LocationManager;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.HorizontalTabLayout;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.NumberTipsTextView;
import com.ixlenia.app.widget.viewpager.FixedSpeedScroller;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.ReflectionUtils;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品首页
 */
public class ProductFragment extends HomeFragment implements HwDialog.OnDialogCallback,SharedPreferences.OnSharedPreferenceChangeListener {

    @BindView(R.id.layout_search)
    LinearLayout mLayoutSearch;
    @BindView(R.id.iv_menu_add)
    ImageView mIvMenu;
    @BindView(R.id.marqueeView)
    MarqueeView mMarqueeView;

    @BindView(R.id.iv_menu_shopping_cart)
    ImageView mIvShoppingCar;

    @BindView(R.id.tv_cart_number)
    NumberTipsTextView mTvCartNumber;

    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    @BindView(R.id.tab_layout)
    HorizontalTabLayout mTabLayout;

    @BindView(R.id.widget_appbar)
    AppBarLayout mWidgetAppbar;

    @BindView(R.id.widget_collapsing)
    CollapsingToolbarLayout mWidgetCollapsing;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    @BindView(R.id.iv_active_logo)
    ImageView mIvActiveLogo;

    @BindView(R.id.toolbar_container)
    LinearLayout mToolbarContainer;

    @BindView(R.id.tv_location)
    TextView mTvLocation;

    @BindView(R.id.tv_search)
    TextView mTvSearch;

    /**
     * Latest home response. It is set in the success path of getProductHttp before showProduct
     * reads it, so showProduct must not run earlier.
     */
    HomeResult mResult;

    /**
     * Reacts to writes of the two registered keys. For the city key, the label's tag holds the raw
     * stored city, so writing the same value again is ignored. A new value updates the label and
     * reloads the home data for that city. For the cart key only the badge is refreshed.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(mTvLocation == null){
            return;
        }

        if(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY.getKey().equals(key)){
            if(mTvLocation == null){
                return;
            }

            String cityText = SpfManager.getInstance().getValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY);
            if(cityText != null && cityText.equals(mTvLocation.getTag())){
                return;
            }
            mTvLocation.setText(TempUtils.getShowTextLocation(cityText));
            mTvLocation.setTag(cityText);

            getProductHttp();

        }else if(AppPrefKey.ACCOUNT_CART_NUMBER.getKey().equals(key)){
            mTvCartNumber.setNumber(((int) SpfManager.getInstance().getValue(AppPrefKey.ACCOUNT_CART_NUMBER)));
        }

    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        SpfManager.getInstance().getSharedPreference(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY).unregisterOnChangedListener(this);
        SpfManager.getInstance().getSharedPreference(AppPrefKey.ACCOUNT_CART_NUMBER).unregisterOnChangedListener(this);
        super.onDestroy();
    }

    /**
     * Besides returning the layout, registers this fragment on RxBus and as change listener on the
     * city and cart preferences; onDestroy removes exactly these registrations.
     */
    @Override
    protected int getLayoutId() {

        RxBus.get().register(this);
        SpfManager.getInstance().getSharedPreference(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY).registerOnChangedListener(this);
        SpfManager.getInstance().getSharedPreference(AppPrefKey.ACCOUNT_CART_NUMBER).registerOnChangedListener(this);

        return R.layout.fragment_product;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping restarts only when showProduct has already loaded messages; an empty marquee
        // stays idle.
        if (mMarqueeView != null && mMarqueeView.getMessages().size() > 0) {
            mMarqueeView.startFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMarqueeView != null && mMarqueeView.getMessages().size() > 0) {
            mMarqueeView.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped while paused; onResume or the header offset listener starts it again.
        if (mMarqueeView != null) {
            mMarqueeView.stopFlipping();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Base pixel distance for the header animation, derived from 40dp through the project's
        // density helper.
        int dimen = DensityUtils.dip2pxWithAdpater(40);
        mWidgetAppbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {

            // A zero scroll range would divide by zero below, and the search layout may be null
            // once views are unbound.
            if (appBarLayout.getTotalScrollRange() == 0 || mLayoutSearch == null) {
                return;
            }

            // offset runs from 0 when expanded to 1 when fully collapsed. Example: verticalOffset
            // -60 with a range of 120 gives 0.5, so the search box scales to 0.85 and moves down
            // by 0.15 × dimen, while the search text scales to 1.15 and shifts right by the same
            // amount.
            float offset = Math.abs(verticalOffset) * 1f / appBarLayout.getTotalScrollRange();
            // Full collapse hides the marquee; any partial offset shows and restarts it, but only
            // if messages exist.
            if (offset == 1) {
                mMarqueeView.setVisibility(View.GONE);
            } else {
                if (mMarqueeView.getMessages().size() > 0) {
                    mMarqueeView.setVisibility(View.VISIBLE);
                    mMarqueeView.startFlipping();
                }
            }
            // Pivot on the left edge so the shrinking search box stays anchored to the left side
            // of the toolbar.
            mLayoutSearch.setPivotX(0);
            mLayoutSearch.setPivotY(1);
            mLayoutSearch.setScaleX(1 - 0.3f * offset);
            mLayoutSearch.setScaleY(1 - 0.3f * offset);
            mLayoutSearch.setTranslationY(dimen * offset * 0.3f);

            // The text grows by the factor the box shrinks, so at full collapse its net size is
            // 0.7 × 1.3 = 0.91 of the original instead of 0.7.
            mTvSearch.setScaleX(1 + 0.3f * offset);
            mTvSearch.setScaleY(1 + 0.3f * offset);
            mTvSearch.setTranslationX(dimen * offset * 0.3f);

            // The line indicator is used only at full collapse; every other offset shows the arrow
            // indicator.
            if(offset == 1){
                mTabLayout.setIndicatorType(HorizontalTabLayout.INDICATOR_LINE);
            }else{
                mTabLayout.setIndicatorType(HorizontalTabLayout.INDICATOR_ARROW);
            }

        });

        // Swaps ViewPager's private mScroller through reflection for a linear scroller set to 200
        // ms, so page changes use that duration.
        FixedSpeedScroller scroller = new FixedSpeedScroller(getActivity(), new LinearInterpolator());
        scroller.setDuration(200);
        ReflectionUtils.setFieldValue(ViewPager.class, "mScroller", mViewpager, scroller);

        // The raw city goes into the tag so onSharedPreferenceChanged can skip writes of the same
        // value; the label is set only when the display helper returns text.
        String city = SpfManager.getInstance().getValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY);
        String cityText = TempUtils.getShowTextLocation(city);
        if(cityText != null){
            mTvLocation.setText(cityText);
            mTvLocation.setTag(city);
        }

        // A new install must first accept the privacy dialog, and checkEnvironment then runs from
        // onDialogCallback; the home data is fetched in both cases.
        boolean isNewInstall = SpfManager.getInstance().getValue(AppPrefKey.LOCAL_IS_NEW_INSTALL);
        if(isNewInstall) {
            showDialog(PolicyDialog.getInstance().setCallbackFragment(true));
        }else{
            checkEnvironment();
        }

        getProductHttp();

    }

    /**
     * Starts a single location request and, after three seconds, the non-forced upgrade check.
     * Located cities are written to the city preference, which updates the label and triggers the
     * reload through onSharedPreferenceChanged.
     */
    void checkEnvironment(){

        LocationManager.getInstance().startOnce(new LocationManager.LocationListener() {
            @Override
            public void onLocationStart() {
                // Every callback does nothing while the fragment is hidden. The locating
                // placeholder is shown only if the label is still empty.
                if(isHidden()){
                    return;
                }
                if(mTvLocation != null &&  mTvLocation.length() == 0){
                    mTvLocation.setText("定位中...");
                }
            }

            @Override
            public void onLocationStop() {
                if(isHidden()){
                    return;
                }
                if(mTvLocation == null){
                }
            }

            @Override
            public void onLocationError(Exception error) {
                error.printStackTrace();
                if(isHidden()){
                    return;
                }
                if(mTvLocation == null){
                    return;
                }
                // Only the placeholder is replaced by the choose-city prompt; a city already shown
                // is kept.
                if("定位中...".equals(mTvLocation.getText())) {
                    mTvLocation.setText("选择城市");
                }
            }

            @Override
            public void onLocationChange(AMapLocation amapLocation) {
                if(isHidden()){
                    return;
                }
                if(mTvLocation == null){
                    return;
                }

                // Joins province, city and district with dashes, skipping null parts, then drops
                // the trailing dash. Example: province A, city B and district null give A-B-, then
                // A-B.
                StringBuilder sb = new StringBuilder();
                if(amapLocation.getProvince() != null) {
                    sb.append(amapLocation.getProvince());
                    sb.append("-");
                }
                if(amapLocation.getCity() != null) {
                    sb.append(amapLocation.getCity());
                    sb.append("-");
                }
                if(amapLocation.getDistrict() != null) {
                    sb.append(amapLocation.getDistrict());
                    sb.append("-");
                }

                // With no part present there is nothing to store, and the delete below would fail
                // on an empty builder.
                if(sb.length() == 0){
                    return;
                }

                sb.delete(sb.length()-1, sb.length());
                String cityText = sb.toString();

                {
                    // The located city is stored directly when nothing is stored yet, when the
                    // stored value is the placeholder, or when it equals the new one. A different
                    // stored city is kept, and the user is asked whether to switch, unless this
                    // exact city was refused before.
                    String locationCityText = SpfManager.getInstance().getValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY);
                    if ("定位中...".equals(locationCityText)) {
                        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY, cityText);
                    } else if (locationCityText == null || locationCityText.equals(cityText)) {
                        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY, cityText);
                    } else {
                        // LOCAL_CONFIG_LOCATION_CITY_NOT_TIPS holds the last city the user refused
                        // to switch to; onDialogCallback writes it.
                        boolean isDeclinedCity = cityText.equals(SpfManager.getInstance().getValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY_NOT_TIPS));
                        if (!isDeclinedCity) {
                            showDialog(TipsDialog.getInstance("位置提示：", "您是否需要从 " + locationCityText + " 切位到 " + cityText + "？", "取消", "切换")
                                    .setTarget(cityText).setCallbackFragment(true));

                        }
                    }
                }

            }
        });

        // 稍做延迟
        postRunnableOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppUpgradeDialogActivity.checkUpgrade(false);
            }
        }, 3*1000);
    }

    @Override
    public void onDialogCallback(int action, Object... args) {
        if(action == 6){
            String target = ((String) args[1]);
            if(-1 == ((int)args[0])){
                // Switching stores the target city, which updates the label and reloads, and
                // clears any earlier refusal.
                SpfManager.getInstance().setValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY, target);
                SpfManager.getInstance().setValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY_NOT_TIPS, null);

            }else{
                // The refused city is remembered, so the same located city does not prompt again.
                SpfManager.getInstance().setValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY_NOT_TIPS, target);
            }

        }else if(action == 18){

            if(-1 == ((int)args[0])){
                SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
                checkEnvironment();
            }else{
                TipsDialog tipsDialog = TipsDialog.getInstance("温馨提示", "你需要同意《用户隐私协议》，才能继续使用我们的服务", "仍不同意", "去同意");
                // Not cancelable, so the user must press one of its buttons; action -1 routes the
                // answer to the branch below.
                tipsDialog.setCancelable_(false).setAction(-1).setCallbackFragment(true);
                showDialog(tipsDialog);
            }

        }else if(action == -1){
            if(-1 == ((int)args[0])){
                showDialog(PolicyDialog.getInstance().setCallbackFragment(true));
            }else {
                TipsDialog tipsDialog = TipsDialog.getInstance("温馨提示", "要不要再想想？", "退出应用", "再次查看");
                tipsDialog.setCancelable_(false).setAction(-2).setCallbackFragment(true);
                showDialog(tipsDialog);
            }

        }else if(action == -2){
            if(-1 == ((int)args[0])){
                showDialog(PolicyDialog.getInstance().setCallbackFragment(true));
            }else {
                getActivity().finish();
            }
        }
    }

    /**
     * Loads the home data with mLoadingView as the subscriber's loading component, tied to
     * mLifecycleSubject. On success it sets mResult and the cart badge, then shows either the
     * pages or, when no category list came back, the empty state. On failure it shows the error
     * state with a retry button that calls this method again.
     */
    void getProductHttp() {
        HttpUtil.request(Api.getHomeResult(), new ActiveSubscriber<Response<HomeResult>>(mLoadingView) {

                    @Override
                    protected void _onNext(Response<HomeResult> response) {
                        mResult = response.getData();
                        mTvCartNumber.setNumber(mResult.cartNum);
                        if(mResult.giftGoodsIndexResponseList == null){
                            mLoadingView.empty();
                        }else{
                            showProduct();
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {
                        mLoadingView.setErrorText(error.getErrorMsg());
                        if(error.isNetworkError()) {
                            // Only network errors relabel the button to refresh; other errors keep
                            // its current text.
                            mLoadingView.setErrorBtnText("刷新");
                        }
                        mLoadingView.error();
                        mLoadingView.errorView.findViewById(R.id.error_btn).setOnClickListener(view -> getProductHttp());
                    }
                },
                mLifecycleSubject);
    }

    /**
     * Fills the header and pager from mResult, whose category list getProductHttp has already
     * checked for null.
     */
    void showProduct() {

        List<String> messages = mResult.getMobilesCarousel();
        if (messages != null) {
            mMarqueeView.setVisibility(View.VISIBLE);
            mMarqueeView.startWithList(messages);
        } else {
            mMarqueeView.setVisibility(View.GONE);
        }

        // The logo's click target depends on linkTo, with parameters read from local_ParameterMap
        // under url, id or storeId; any linkTo value not listed does nothing.
        HomeResult.LogoImage.Logo activeLogo = mResult.getActiveLogo();
        if(activeLogo != null) {
            PicassoUtils.showCacheImage(activeLogo.logo, mIvActiveLogo, R.drawable.icon_product_active_logo);
            mIvActiveLogo.setOnClickListener(v -> {
                switch (activeLogo.linkTo) {
                    case 55: // in-app web page
                        WebActivity.open(getActivity(), null, activeLogo.local_ParameterMap.get("url"));
                        break;
                    case 57: // external browser
                        TempUtils.openBrowser(getActivity(), activeLogo.local_ParameterMap.get("url"));
                        break;
                    case 54: // package activity
                        // A false result from checkLogin ends the click here, so the package
                        // request is sent only for logged-in users.
                        if (!LoginActivity.checkLogin(getActivity())) {
                            return;
                        }
                        final String actId4Package = activeLogo.local_ParameterMap.get("id");
                        HttpUtil.request(Api.getPackageActiveWithoutJoinMember(actId4Package),
                                new ActiveSubscriber<Response<ActivePackageDetail>>(new LoadingDialogComponent(getActivity(), true)) {
                                    @Override
                                    protected void _onNext(Response<ActivePackageDetail> response) {
                                        // The creator opens the creator page; anyone else opens
                                        // the join page with their participant flag.
                                        if (response.getData() == null) {
                                            return;
                                        }
                                        if(response.getData().iscreator){
                                            ActiveCreatorActivity.open(getActivity(), actId4Package);
                                        }else{
                                            ActiveJoinActivity.open(getActivity(), actId4Package, response.getData().isparticipant);
                                        }
                                    }

                                    @Override
                                    protected void _onError(ErrorResponse error) {
                                        TempUtils.show(error.getErrorMsg());
                                    }
                                },
                                mLifecycleSubject
                        );
                        break;
                    case 53: // goods list of a type
                        // The category is fetched first, and its list page opens with the returned
                        // type.
                        HttpUtil.request(Api.getProductList4Type(activeLogo.local_ParameterMap.get("id")),
                                new ActiveSubscriber<Response<ProductType>>(new LoadingDialogComponent(getActivity(), true)) {
                            @Override
                            protected void _onNext(Response<ProductType> response) {
                                ProductTypeListActivity.open(getActivity(), response.getData());
                            }

                            @Override
                            protected void _onError(ErrorResponse error) {
                                TempUtils.show(error.getErrorMsg());
                            }
                        }, mLifecycleSubject);
                        break;
                    case 52: // goods detail
                        ProductDetailActivity.open(getActivity(), activeLogo.local_ParameterMap.get("id"));
                        break;
                    case 51: // store home
                        StoreActivity.open(getActivity(), activeLogo.local_ParameterMap.get("storeId"));
                        break;
                }
            });
        }

        // One GiftFragment per category in server order, so tab i and page i share the same
        // ProductType.
        List<GiftFragment> fragments = new ArrayList<>();
        for(ProductType productType : mResult.giftGoodsIndexResponseList) {
            GiftFragment giftFragment = GiftFragment.getInstance(productType);
            fragments.add(giftFragment);
        }
        // GiftFragments left from a previous load are removed before the new adapter is set, so a
        // reload, for example after a city change, does not keep stale pages.
        clearGiftFragments();
        ProductPagerAdapter adapter = new ProductPagerAdapter(getChildFragmentManager(), fragments);
        mViewpager.setAdapter(adapter);
        // Every reload returns to the first page, and the tab layout is rebound to the new
        // adapter.
        mViewpager.setCurrentItem(0);
        mTabLayout.setViewPager(mViewpager);

    }

    /**
     * Removes each GiftFragment held by the manager from getFmanager, committing immediately even
     * after state is saved. A missing or destroyed manager is skipped, and a failure is only
     * logged.
     */
    public void clearGiftFragments(){
        FragmentManager fragmentManager = getFmanager();
        if(fragmentManager == null || fragmentManager.isDestroyed()){
            return;
        }
        try {
            List<Fragment> fragments = fragmentManager.getFragments();

            for (Fragment fragment : fragments) {
                if (fragment instanceof GiftFragment) {
                    fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_menu_add, R.id.iv_menu_shopping_cart, R.id.layout_search, R.id.tv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu_add:
                HomeMenuPopupWindow.getInstance(getActivity()).show(view);
                break;
            case R.id.iv_menu_shopping_cart:
                ShoppingCartActivity.open(getActivity());
                break;
            case R.id.layout_search:
                SearchActivity.open(getActivity());
                break;
            case R.id.tv_location:
                CitySelectorActivity.open(this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 18: city selector request
        if(requestCode == 18 && resultCode == Activity.RESULT_OK){
            String cityText = data.getStringExtra("location");
            // Commas from the picker become dashes to match the dash-joined form built from
            // geolocation; the write then updates the label and reloads through
            // onSharedPreferenceChanged.
            SpfManager.getInstance().setValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY, cityText.replace(",","-"));
        }
    }

    /**
     * Pager adapter over a fixed list of GiftFragments that also gives HorizontalTabLayout custom
     * tab views, each with an icon and title from its page's ProductType.
     */
    public class ProductPagerAdapter extends FragmentPagerAdapter implements HorizontalTabLayout.TabProvider{

        List<GiftFragment> fragmentList;
        FragmentManager mFragmentManager;

        public ProductPagerAdapter(FragmentManager fm, List<GiftFragment> list) {
            // Only the visible page is moved to resumed; the neighbouring pages stay started.
            super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragmentList = list;
            mFragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentList.get(position).getSource().title;
        }

        /**
         * FragmentPagerAdapter tags fragments by item id and reattaches an existing tagged
         * fragment instead of calling getItem. Using the fragment's hash code gives each new list
         * fresh ids, so pages from an older list are not reused by position.
         */
        @Override
        public long getItemId(int position) {
            return getItem(position).hashCode();
        }

        @Override
        public View getTabView(ViewGroup parent, int i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_product_type_tab, parent, false);
            ImageView iconView = view.findViewById(R.id.tab_icon);
            TextView nameView = view.findViewById(R.id.tab_name);
            ProductType productType = fragmentList.get(i).getSource();
            nameView.setText(productType.title);
            PicassoUtils.showIcon(productType.navPicture, iconView);
            return view;
        }

        /**
         * Fragments in the current list are detached normally; any other object comes from an
         * earlier list and is removed outright.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (fragmentList != null && fragmentList.contains(object) ) {
                super.destroyItem(container, position, object);
            } else {
                mFragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
            }
        }
    }
}
