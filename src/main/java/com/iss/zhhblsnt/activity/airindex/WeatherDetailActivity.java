/*
 * Shows an air-quality and weather forecast as swipeable pages, one per forecast period, under a
 * scrolling tab strip whose titles are the period names. initView replaces the base title bar with
 * one embedded in the layout. initData requests the forecast, and on success parseData inflates a
 * page per entry and binds them to a ViewPager and an IndicatorViewPager. Both adapters share one
 * list of page views, so tab index i and page index i always refer to the same forecast entry. The
 * loading indicator is closed on the failure branch in initData or at the end of parseData.
 */
package com.iss.zhhblsnt.activity.airindex;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.TitleBarView;
import com.iss.zhhblsnt.models.air.OlAirAqiForecast;
import com.iss.zhhblsnt.models.air.OlWeatherDict;
import com.iss.zhhblsnt.models.air.OlWeatherForecast;
import com.iss.zhhblsnt.tools.AirQualityHelper;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.views.PagerAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 空气质量预报详情
 *
 */
public class WeatherDetailActivity extends BaseActivity {
    private LinearLayout outLayout;
    private Context mContext = this;
    private ScrollIndicatorView indicator;
    private ViewPager mViewPager;
    private IndicatorViewPager indicatorViewPager;
    /**
     * A single list instance is passed to both MyPagerAdapter and ScrollIndicatorViewAdapter, so
     * their page counts and page views stay identical.
     */
    private List<LinearLayout> pagerViewList = new ArrayList<LinearLayout>();
    private MyPagerAdapter mPagerAdapter;
    private ScrollIndicatorViewAdapter tabsAdapter;

    @Override
    protected void onNetStateChanged(boolean isOn) {

    }

    @Override
    protected void initView() {
        outLayout = (LinearLayout) mInflater.inflate(R.layout.activity_air_quality_weather_detail,
                null);
        mainContentLayout.addView(outLayout);
        // The base title bar is hidden in favour of the layout's own bar, drawn over a black
        // background with alpha 64 of 255 (about 25% opaque).
        baseTitleBar.setVisibility(View.GONE);
        TitleBarView localTitleBar = (TitleBarView) outLayout
                .findViewById(R.id.air_quality_detail_title_bar);
        localTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        localTitleBar.setTitleBackgroundColor(Color.argb(64, 0, 0, 0));
        localTitleBar.setTitleText(R.string.airquality_bottom_airforecast);
        localTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
        localTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 为状态栏留出标题栏间距
        setTitleStatusPadding(localTitleBar);
    }

    @Override
    protected void initData() {
        onLoading("");

        AirQualityHelper.getInstance().getAirWeatherForecastReport(mContext, "",
                new AirQualityHelper.OnAirWeatherForecastReportCallback() {
                    @Override
                    public void onAirWeatherForecastReportCallBack(String stateCode,
                                                                   List<OlAirAqiForecast> weatherReports) {
                        // Success requires both state "1" and a non-null list. On that path,
                        // loading is closed at the end of parseData, and on every other path it is
                        // closed here.
                        if ("1".equals(stateCode) && weatherReports != null) {
                            parseData(weatherReports);
                        } else {
                            onLoadingCompleted();
                        }
                    }
                });
    }

    @Override
    protected void setUpView() {

    }

    /**
     * Builds one inflated page and one tab title per forecast entry, then wires the pager, the tab
     * strip and their shared adapters. New pages are appended to the pagerViewList field.
     */
    protected void parseData(List<OlAirAqiForecast> weatherReports) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日  HH时发布");
        LinearLayout contentLayout;
        OlAirAqiForecast aqiForecast;
        // Titles are stored at the same index as their pages, which getViewForTab relies on when
        // it reads tabs[position].
        String[] pageTitles = new String[weatherReports.size()];
        // 填充天气布局
        for (int i = 0; i < weatherReports.size(); i++) {
            aqiForecast = weatherReports.get(i);
            pageTitles[i] = aqiForecast.getPeriod();
            contentLayout = (LinearLayout) mInflater.inflate(
                    R.layout.layout_air_quality_weather_item, null);
            // 等级
            ((TextView) contentLayout.findViewById(R.id.weather_item_state)).setText(aqiForecast
                    .getAqiLevel());
            // 日期
            ((TextView) contentLayout.findViewById(R.id.airquality_time)).setText(aqiForecast
                    .getPeriod());
            // 首要污染物
            ((TextView) contentLayout.findViewById(R.id.airquality_main_pol)).append(aqiForecast
                    .getPollutionMain());
            OlWeatherForecast weather = aqiForecast.getWeather();
            // Temperature, icon, weather type and wind are filled only when weather data is
            // present; otherwise those views keep their layout defaults.
            if (weather != null) {
                // 温度
                ((TextView) contentLayout.findViewById(R.id.airquality_weather_item_temp))
                        .setText(weather.getTemperature());
                TextView mWeatherText = ((TextView) contentLayout
                        .findViewById(R.id.airquality_weather_day));
                OlWeatherDict dict = AirQualityHelper.getInstance().getCurrentWeatherDict(mContext,
                        weather.getIconKey());
                if (dict != null) {
                    // The icon is looked up by its resource name. getIdentifier returns 0 when no
                    // drawable has that name, and passing 0 leaves the text without a left icon.
                    int feftDrawable = getResources().getIdentifier(dict.getIconName(), "drawable",
                            mContext.getPackageName());
                    mWeatherText.setCompoundDrawablesWithIntrinsicBounds(feftDrawable, 0, 0, 0);
                }
                // 天气
                mWeatherText.setText(weather.getType());
                // 风向风力
                String fengli = String.format(getString(R.string.airquality_wind_dire),
                        weather.getFengxiang() + "\n" + weather.getFengli());
                ((TextView) contentLayout.findViewById(R.id.airquality_weather_wind))
                        .setText(fengli);
            }
            // 天气小提示
            String tips = String.format(getString(R.string.airquality_weather_report_tip),
                    aqiForecast.getAdvice());
            ((TextView) contentLayout.findViewById(R.id.airquality_weather_item_advice))
                    .setText(tips);
            // 发布时间
            ((TextView) contentLayout.findViewById(R.id.airquality_weather_item_public_time))
                    .setText(format.format(aqiForecast.getPublishTime()));
            pagerViewList.add(contentLayout);
        }
        mPagerAdapter = new MyPagerAdapter(pagerViewList);
        // ViewPager滑动
        mViewPager = (ViewPager) outLayout.findViewById(R.id.airquality_vp);
        mViewPager.setAdapter(mPagerAdapter);

        // 指示条
        indicator = (ScrollIndicatorView) outLayout.findViewById(R.id.air_quality_detail_scrolltabs);
        // Thin near-white bar under the tabs; the single-tab case in getViewForTab replaces it.
        indicator.setScrollBar(new ColorBar(mContext, Color.rgb(252, 252, 252), 3));
        // The same white colour resource is passed for both the selected and unselected tab text.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext,
                R.color.white, R.color.white));
        // All three colours passed here are black; they become the adapter's selectedTextColor,
        // textColor and scrollBarColor.
        tabsAdapter = new ScrollIndicatorViewAdapter(mContext, indicator, pageTitles, pagerViewList,
                Color.rgb(0, 0, 0), Color.rgb(0, 0, 0), Color.rgb(0, 0, 0));
        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
        indicatorViewPager.setAdapter(tabsAdapter);

        // Selecting a tab moves the ViewPager to the matching page.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                mViewPager.setCurrentItem(currentItem);
            }
        });
        // The pager ends on the first page, which matches tab 0 being drawn in the selected
        // colour. ViewPager clamps index 2 to the last page when there are fewer than three pages.
        mViewPager.setCurrentItem(2);
        mViewPager.setCurrentItem(0);

        onLoadingCompleted();
    }

    /**
     * Supplies tab title views and page views to IndicatorViewPager. The page views are the
     * prebuilt list, not views created on demand.
     */
    public class ScrollIndicatorViewAdapter extends
            IndicatorViewPager.IndicatorViewPagerAdapter {

        private List<? extends View> viewList;// 内容显示的VIew的List
        private Context mContext;
        private String[] tabs;
        private int selectedTextColor;
        private int textColor;
        private int scrollBarColor;
        private ScrollIndicatorView indicator;
        private int screenWidth;

        /**
         * 构造函数
         *
         * @param tabs               接收显示的项的title
         * @param viewList           接收依次要显示内容的view
         * @param selectTextColor    选中tab颜色
         * @param textColor          tab字体颜色
         * @param scrollBarColor     指示器颜色
         */
        public ScrollIndicatorViewAdapter(Context context, ScrollIndicatorView indicator,
                                          String[] tabs, List<? extends View> viewList,
                                          int selectTextColor, int textColor, int scrollBarColor) {
            this.mContext = context;
            this.tabs = tabs;
            this.viewList = viewList;
            this.selectedTextColor = selectTextColor;
            this.textColor = textColor;
            this.scrollBarColor = scrollBarColor;
            this.indicator = indicator;
            // The first element of getScreenSize is stored once as the width that tab widths are
            // divided from.
            screenWidth = BaseHelper.getInstance().getScreenSize(mContext)[0];
        }

        public void updateTabs(String[] tabs) {
            this.tabs = tabs;
            // The replacement array must be at least as long as viewList, because getCount comes
            // from the view list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count comes from the view list, not from tabs, so tabs must have at least this
            // many entries.
            return viewList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled view is reused as-is, and every property below is reset on it so nothing
            // stale carries over.
            if (convertView == null) {
                convertView = new TextView(mContext);
            }
            TextView textView = (TextView) convertView;
            textView.setSingleLine();
            // 默认选中第一项
            textView.setTextColor(position == 0 ? selectedTextColor : textColor);
            textView.setText(tabs[position]);
            textView.setMinHeight(dip2px(mContext, 45));
            // 处理1个tab
            if (tabs.length == 1) {
                textView.setWidth(screenWidth / 3);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                indicator.setScrollBar(new ColorBar(mContext, scrollBarColor, 1));
            } else if (tabs.length >= 0 && tabs.length <= 4) {// 处理2-4个Tab
                textView.setWidth(screenWidth / tabs.length);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {// >4
                textView.setWidth(screenWidth / 3);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // Returns the prebuilt page at that index and ignores convertView.
            return viewList.get(position);
        }

        /**
         * Converts density-independent pixels to pixels, rounding to nearest. At density 3.0, 45dp
         * gives 135 + 0.5, truncated to 135; at density 1.5 it gives 67.5 + 0.5 = 68.
         */
        public int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
    }

    /**
     * 为ViewPager添加适配器
     *
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * The constructor replaces this initial empty list with the shared list it is given.
         */
        private List<LinearLayout> viewLists = new ArrayList<LinearLayout>();

        public MyPagerAdapter(List<LinearLayout> viewLists) {
            this.viewLists = viewLists;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View plv = viewLists.get(position);
            // The page fills the container. Each page is a single view instance, so destroyItem
            // must remove it before it can be added again.
            container.addView(plv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return plv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets instantiateItem add the same instance again later.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by identity, because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }
    }
}
