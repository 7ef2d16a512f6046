/*
 * Runs a city picker that loads provinces, cities and areas from a bundled JSON asset, flattens
 * the cities into one sorted list with a letter label before each initial-letter group, and hands
 * the chosen place back to the caller as a comma-joined "location" result. A location request runs
 * at the same time, and whichever of it and the data load finishes second fills the header with
 * the detected city's areas. Typing in the header's search box swaps the adapter's data for
 * filtered cities. Scrolling and the letter bar share letterIndex and a floating overlay window
 * that shows the current letter for one second.
 */
package com.ixlenia.app.activity.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.reflect.TypeToken;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.city.model.Area;
import com.ixlenia.app.activity.city.model.City;
import com.ixlenia.app.activity.city.model.Province;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.manager.LocationManager;
import com.ixlenia.app.utils.PingYinUtils;
import com.ixlenia.app.utils.SortEnum;
import com.ixlenia.app.utils.SortUtils;
import com.ixlenia.app.widget.LetterView;
import com.ixlenia.app.widget.LoadingView;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class CitySelectorActivity extends HwActivity implements AbsListView.OnScrollListener, LetterView.OnTouchingLetterChangedListener {

    /**
     * Starts the picker so the calling activity receives the result in onActivityResult under
     * request code 18; the return value is always true.
     */
    public static boolean open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CitySelectorActivity.class), 18);
        return true;
    }

    /**
     * Same as the activity variant, but the result is delivered to the fragment.
     */
    public static boolean open(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), CitySelectorActivity.class), 18);
        return true;
    }

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.letter_view)
    LetterView mLetterView;

    TextInputEditText mSearchEditText;
    TextView mTvLocation;
    ViewHolder mHeadView;

    MultiAdapter mAdapter;

    /**
     * True only while the user drags or flings the list, so overlay updates in onScroll come from
     * user scrolling and not from jumps made by the letter bar.
     */
    private boolean isScroll;
    Filter mFilter;

    private TextView mTipsOverlay;
    /**
     * Maps each initial letter to its label's index in the unfiltered data list (header not
     * counted); the "↑" entry holds -1 to mean the top of the list.
     */
    private Map<String, Integer> letterIndex = new HashMap<>();
    /**
     * Unfiltered data with letter labels; the filter reads it and restores it when the query is
     * empty.
     */
    List<Object> mOriginalList = new ArrayList<>();

    /**
     * Click handler for area chips in the header: each chip's tag is its Area, whose parent links
     * were set during loading. Non-null names are joined as "province,city,area" and the final
     * comma is removed before returning RESULT_OK.
     */
    View.OnClickListener areaClick = v -> {
        Area area = (Area) v.getTag();
        Intent data = new Intent();
        StringBuilder sb = new StringBuilder();
        if (area.local_city.local_province.name != null) {
            sb.append(area.local_city.local_province.name);
            sb.append(",");
        }
        if (area.local_city.name != null) {
            sb.append(area.local_city.name);
            sb.append(",");
        }
        if (area.name != null) {
            sb.append(area.name);
            sb.append(",");
        }
        sb.delete(sb.length() - 1, sb.length());
        data.putExtra("location", sb.toString());
        setResult(RESULT_OK, data);
        finish();
    };

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setTransparentForWindow();

        // Adds the letter overlay as its own 60dp window that can neither take focus nor touches,
        // so it floats above the list without blocking it; onDestroy must remove it from the same
        // window service.
        mTipsOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_letter_overlay, null);
        mTipsOverlay.setVisibility(View.GONE);
        int dip2px = DensityUtils.dip2pxWithAdpater(60F);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(dip2px, dip2px, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(mTipsOverlay, windowParams);

        mHeadView = new ViewHolder(this, R.layout.layout_city_header, 0);
        mFilter = createFilter();
        mSearchEditText = mHeadView.getView(R.id.edit_search);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs the filter; the results replace the adapter's data when
                // publishResults runs.
                mFilter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mAdapter = new MultiAdapter(this).append(new CityItemLayout()).append(new CityLabelItemLayout());
        mListView.setAdapter(mAdapter.getAbsAdapter());
        mListView.setOnScrollListener(this);
        mLetterView.setOnTouchingLetterChangedListener(this);
        // Header holds the search box, the location text and the area chips, and shifts every list
        // position by getHeaderViewsCount.
        mListView.addHeaderView(mHeadView.getView());
        mTvLocation = mHeadView.getView(R.id.tv_location);
        // The location text doubles as state: the in-progress text, the retry text, or a city
        // name. The callbacks below check it, and each callback returns early once the activity is
        // destroyed.
        LocationManager.LocationListener locationListener = new LocationManager.LocationListener() {
            @Override
            public void onLocationStart() {
                if (isDestroy()) {
                    return;
                }
                mTvLocation.setText("定位中...");
            }

            @Override
            public void onLocationStop() {
            }

            @Override
            public void onLocationError(Exception e) {
                e.printStackTrace();
                if (isDestroy()) {
                    return;
                }
                // Only switches to the retry text if still in progress, so a city the user already
                // chose is kept.
                if ("定位中...".equals(mTvLocation.getText())) {
                    mHeadView.setText(R.id.tv_location, "重新定位");
                }
            }

            @Override
            public void onLocationChange(AMapLocation aMapLocation) {
                if (isDestroy()) {
                    return;
                }
                // Replaces the text only while it is the in-progress or retry text, so a manual
                // choice is not overwritten. If the city list is not loaded yet, only the name is
                // set and _onNext later matches it against the loaded cities.
                if ("定位中...".equals(mTvLocation.getText()) || "重新定位".equals(mTvLocation.getText())) {
                    String cityName = aMapLocation.getCity();
                    mTvLocation.setText(cityName);
                    if (mAdapter.getCount() == 0) {
                        return;
                    }
                    for (Object obj : mAdapter.getDataSource()) {
                        if (obj instanceof City) {
                            City city = (City) obj;
                            if (cityName.equals(city.name)) {
                                showCurrentLocation(city);
                                break;
                            }
                        }
                    }
                }
            }
        };
        // Tapping the location text starts a new request only when it shows the retry text.
        mTvLocation.setOnClickListener(v -> {
            if ("重新定位".equals(mTvLocation.getText())) {
                LocationManager.getInstance().startOnce(locationListener);
            }
        });
        LocationManager.getInstance().startOnce(locationListener);

        loadingCityData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_selector;
    }

    /**
     * Shows the city in the header and rebuilds its area chips from scratch; a city without areas
     * leaves the chip row empty.
     */
    void showCurrentLocation(City city) {
        mHeadView.setText(R.id.tv_location, city.name);
        FlexboxLayout flexbox = mHeadView.getView(R.id.flexbox);
        flexbox.removeAllViews();
        if (city.areaList == null || city.areaList.isEmpty()) {
            return;
        }
        final int padding = DensityUtils.dip2pxWithAdpater(8F);
        final int minWidth = DensityUtils.dip2pxWithAdpater(76F);
        for (Area area : city.areaList) {
            TextView tv = new TextView(this, null, 0, R.style.hw_label_gray_border);
            tv.setMinWidth(minWidth);
            tv.setPadding(padding, padding, padding, padding);
            tv.setText(area.name);
            tv.setTextColor(ResourceUtils.getColor(R.color.gray_333));
            tv.setOnClickListener(areaClick);
            tv.setTag(area);
            flexbox.addView(tv);
            // Margins are set after addView because that is when the flexbox assigns the chip's
            // layout params.
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) tv.getLayoutParams();
            lp.leftMargin = DensityUtils.dip2pxWithAdpater(10F);
            lp.topMargin = DensityUtils.dip2pxWithAdpater(10F);
        }
    }

    /**
     * Parses the asset on the request pipeline and delivers the flat list to the subscriber, which
     * is tied to the loading view and to the activity lifecycle.
     */
    void loadingCityData() {
        HttpUtil.request(Observable.just("city.json")
                        .map(filePath -> {
                            List<Object> cities = new ArrayList<>();
                            String json = FileUtils.readStringFromAssetsFile(filePath);
                            List<Province> provinceList = JsonUtils.read(json, new TypeToken<List<Province>>() {
                            }.getType());
                            // Provinces without cities are skipped. Each city gets a back link to
                            // its province, and each area a back link to its city, which the click
                            // handlers use to build the result string. A missing pingyin is filled
                            // with the first-letter pinyin of the name so sorting and labelling
                            // work.
                            for (Province province : provinceList) {
                                if (province.cityList != null && province.cityList.size() > 0) {
                                    cities.addAll(province.cityList);
                                    for (City city : province.cityList) {
                                        city.setLocal_province(province);
                                        if (city.pingyin == null) {
                                            city.setPingyin(PingYinUtils.getFirstCharPinYin(city.name));
                                        }
                                        if (city.areaList != null && city.areaList.size() > 0) {
                                            for (Area area : city.areaList) {
                                                area.setLocal_city(city);
                                            }
                                        }
                                    }
                                }
                            }
                            SortUtils.sort(cities, SortEnum.CITY);
                            // insert a letter label before each group of cities and remember its position
                            String last = null;
                            // Adding a label shifts the list, so the extra i++ steps over the city
                            // that moved. Example with B, B, C cities: "B" goes in at 0 (B→0), the
                            // second B city is skipped, "C" goes in at 3 (C→3), giving [B, city,
                            // city, C, city].
                            for (int i = 0; i < cities.size(); i++) {
                                String s = ((City) cities.get(i)).pingyin.substring(0, 1);
                                if (s.equals(last)) {
                                    continue;
                                }
                                cities.add(i, s);
                                last = s;
                                letterIndex.put(last, i);
                                i++;
                            }
                            // "↑" is the top entry on the letter bar; -1 makes
                            // onTouchingLetterChanged scroll to the very top so the header shows.
                            letterIndex.put("↑", -1);
                            return cities;
                        }),
                new ActiveSubscriber<List<Object>>(mLoadingView) {
                    @Override
                    protected void _onNext(List<Object> cities) {
                        // Covers the case where location finished before the data: if the text
                        // already holds a city name, that city's areas are shown now.
                        String cityName = mTvLocation.getText() == null ? null : mTvLocation.getText().toString();
                        if (cityName != null && !"定位中...".equals(cityName) && !"重新定位".equals(cityName)) {
                            for (Object obj : cities) {
                                if (obj instanceof City) {
                                    City city = (City) obj;
                                    if (cityName.equals(city.name)) {
                                        showCurrentLocation(city);
                                        break;
                                    }
                                }
                            }
                        }
                        mOriginalList = cities;
                        mAdapter.setDataSource(mOriginalList);
                    }
                }, mLifecycleSubject);
    }

    /**
     * Builds the search filter. An empty or whitespace-only query restores the full labelled list;
     * any other query keeps cities whose name contains the text or whose pinyin contains it in
     * upper case, and drops all labels. For example, "bj" becomes "BJ" and is matched against the
     * pinyin.
     */
    private Filter createFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (CheckUtils.isEmptyTrim(constraint)) {
                    results.values = mOriginalList;
                } else {
                    String s = constraint.toString();
                    List<Object> datas = new ArrayList<>();
                    // Reads mOriginalList as the filter runs, so a search typed before loading
                    // finishes matches nothing.
                    if (mOriginalList != null && mOriginalList.size() > 0) {
                        for (Object obj : mOriginalList) {
                            if (obj instanceof City) {
                                City city = (City) obj;
                                if (city.name.contains(constraint) || city.pingyin.contains(s.toUpperCase())) {
                                    datas.add(city);
                                }
                            }
                        }
                    }
                    results.values = datas;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mAdapter.setDataSource((List<Object>) results.values);
            }
        };
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            isScroll = true;
        } else {
            isScroll = false;
        }
    }

    /**
     * While the user scrolls an unfiltered list, shows the first visible data item, label or city,
     * in the overlay. Positions covered by the header give a negative index and are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isScroll) {
            return;
        }
        if (mSearchEditText.length() > 0) {
            return;
        }
        int position = firstVisibleItem - mListView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        showTipsOverlay(mAdapter.getItem(position).toString());
    }

    /**
     * Jumps to the label of the touched letter, with the header count added to letterIndex's data
     * index, and shows that letter. isScroll is cleared first so the jump does not make onScroll
     * replace the overlay text. Touches are ignored while a search is active, since the filtered
     * list has no labels.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        isScroll = false;
        if (mSearchEditText.length() != 0) {
            return;
        }
        if (letterIndex.get(s) != null) {
            int position = letterIndex.get(s);
            if (position >= 0) {
                mListView.setSelection(position + mListView.getHeaderViewsCount());
            } else {
                mListView.setSelectionFromTop(0, 0);
            }
            showTipsOverlay(s);
        }
    }

    /**
     * Letters-only content gets the larger 32 text size and anything else 24. Any pending hide is
     * cancelled and a new one posted, so the overlay hides one second after the last update.
     */
    void showTipsOverlay(String content) {
        Pattern p = Pattern.compile("^[A-Za-z]+$");
        Matcher m = p.matcher(content);
        if (m.matches()) {
            mTipsOverlay.setTextSize(32);
        } else {
            mTipsOverlay.setTextSize(24);
        }
        mTipsOverlay.setText(content);
        mTipsOverlay.setVisibility(View.VISIBLE);

        cancelRunnableOnMainThread(dismissTipsOverlay);
        postRunnableOnMainThread(dismissTipsOverlay, 1000L);
    }

    Runnable dismissTipsOverlay = () -> {
        mTipsOverlay.setVisibility(View.GONE);
    };

    @Override
    protected void onDestroy() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mTipsOverlay);
        super.onDestroy();
    }

    /**
     * Row layout for City items (item type 0). The row's tag holds its City so one click listener
     * serves every row.
     */
    class CityItemLayout extends AbstractLayoutItem<City, ViewHolder> implements View.OnClickListener {

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            ViewHolder holder = new ViewHolder(view, viewType);
            holder.getView().setOnClickListener(this);
            return holder;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_city;
        }

        @Override
        public Class<City> getDataClass() {
            return City.class;
        }

        @Override
        public boolean isDeclareItemType(City city) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder helper, City city) {
            helper.setText(R.id.tv_name, city.name);
            helper.getView().setTag(city);
        }

        /**
         * Shows the tapped city's areas in the header. A city without areas is returned at once as
         * "province,city"; otherwise the list scrolls back to the header so an area chip can be
         * chosen.
         */
        @Override
        public void onClick(View view) {
            City city = (City) view.getTag();
            showCurrentLocation(city);
            if (city.areaList == null || city.areaList.size() <= 0) {
                Intent data = new Intent();
                data.putExtra("location", city.local_province.name + "," + city.name);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
            mListView.smoothScrollToPositionFromTop(0, 0, 500);
        }
    }

    /**
     * Row layout for the single-letter label strings inserted between city groups (item type 1);
     * labels are display-only and take no clicks.
     */
    class CityLabelItemLayout extends AbstractLayoutItem<String, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view, viewType);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_city_label;
        }

        @Override
        public Class<String> getDataClass() {
            return String.class;
        }

        @Override
        public boolean isDeclareItemType(String s) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder helper, String s) {
            helper.setText(R.id.tv_name, s);
        }
    }
}
