/*
 * Shows the current air-quality overview: a dial chart, an AQI level label, an advice panel and a
 * list of monitoring-site readings. initView builds and sizes the views, and setUpView creates the
 * list adapter and the pollution-source button handler. initData then fires two independent
 * AirQualityHelper requests. The site-list callback writes into the adapter built in setUpView,
 * and the real-time report callback fills the chart through setUpChartView. Only the site-list
 * request ends the loading indicator.
 */
package com.iss.zhhblsnt.activity.airindex;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.PointListAdapter;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.air.OlAirAqiHourData;
import com.iss.zhhblsnt.models.air.OlAirAqiRealReport;
import com.iss.zhhblsnt.tools.AirQualityHelper;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.views.DialChart01View;
import com.iss.zhhblsnt.views.GasQualityView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 空气质量站点列表
 *
 */
public class SiteIndexActivity extends BaseActivity {
    private Context mContext = this;
    private ListView mPointListView;// 数据列表
    private PointListAdapter mPointListAdapter;
    private LinearLayout chartViewLayout;

    private DialChart01View mDialChartView;// 仪表盘
    private TextView mAirStateTextView;// 空气质量等级
    private GasQualityView pm25AdviceView;// 空气质量等级描述
    private RelativeLayout outLayout;
    private TextView monitorTimeTV;
    /**
     * Both the initial clock time in initView and the report publish time in setUpChartView are
     * formatted here, as year, month, day and 24-hour time with Chinese unit characters.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    @Override
    protected void onNetStateChanged(boolean isOn) {

    }

    @Override
    protected void initView() {
        outLayout = (RelativeLayout) mInflater.inflate(R.layout.layout_air_qulaity_pointlist, null);
        mainContentLayout.addView(outLayout);

        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        baseTitleBar.setTitleText(R.string.airquality_siteindex_title);
        baseTitleBar.setRightIconFontText(R.string.airquality_siteindex_pollution);
        baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 监测时间
        monitorTimeTV = (TextView) outLayout.findViewById(R.id.tv_site_monitor_time);
        // Shows the device's current time as a placeholder; setUpChartView replaces it with the
        // report's publish time, but only when that request returns state "1".
        monitorTimeTV.setText(format.format(new Date()));
        // 获取当前屏幕宽度
        int[] screen = BaseHelper.getInstance().getScreenSize(mContext);
        // 仪表图
        chartViewLayout = (LinearLayout) outLayout.findViewById(R.id.air_qulaity_chart_layout);
        mDialChartView = (DialChart01View) chartViewLayout.findViewById(R.id.air_quality_circlechart);
        // Both sides come from the width value, so the dial is square: on a 1080-pixel-wide screen
        // it is 486 by 486.
        int vWidth = (int) (screen[0] * 0.45);
        int vHeight = (int) (screen[0] * 0.45);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(vWidth, vHeight);
        mDialChartView.setLayoutParams(lp);

        // The wrapper around the dial gets the same size, so it is exactly as large as the chart
        // it holds.
        RelativeLayout chartLayout = (RelativeLayout) chartViewLayout.findViewById(R.id.air_quality_circlechart_layout);
        LinearLayout.LayoutParams chartLayoutParams = new LinearLayout.LayoutParams(vWidth, vHeight);
        chartLayout.setLayoutParams(chartLayoutParams);

        mAirStateTextView = (TextView) chartViewLayout.findViewById(R.id.air_quality_chart_state_text);
        pm25AdviceView = (GasQualityView) chartViewLayout.findViewById(R.id.air_quality_pm25layout);

        mPointListView = (ListView) outLayout.findViewById(R.id.airquality_list);
    }

    @Override
    protected void initData() {
        // 获取空气质量站点列表信息
        onLoading("");
        // The callback calls mPointListAdapter, so setUpView must already have created it. A null
        // result leaves the list empty, and onLoadingCompleted runs whatever the state code.
        AirQualityHelper.getInstance().getMonitorSiteCurrentdata(mContext, 1, 20,
                new AirQualityHelper.OnAirAqiHourdatCallback() {
                    @Override
                    public void onAirAqiHourdatCallBack(String stateCode, List<OlAirAqiHourData> weatherReports) {
                        if (weatherReports != null) {
                            mPointListAdapter.appendData(weatherReports);
                        }
                        onLoadingCompleted();
                    }
                });
        // 获取实时数据
        AirQualityHelper.getInstance().getAirWeatherRealReport(mContext, "",
                new AirQualityHelper.OnAirWeatherRealReportCallback() {
                    @Override
                    public void onAirWeatherRealReportCallBack(String stateCode, OlAirAqiRealReport weatherReports) {
                        // Any other state code leaves the placeholder time and an untouched dial.
                        // This request never shows or hides the loading indicator.
                        if ("1".equals(stateCode)) {
                            setUpChartView(weatherReports);
                        }
                    }
                });
    }

    @Override
    protected void setUpView() {
        // The adapter is seeded with an empty list so the ListView has an adapter before the site
        // request returns.
        mPointListAdapter = new PointListAdapter(mContext);
        mPointListAdapter.appendData(new ArrayList<OlAirAqiHourData>());
        mPointListView.setAdapter(mPointListAdapter);

        // 初始化事件
        baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查污染源
                ZHHBLSNTApplication.setIfCheckSite(true);
                BaseHelper.getInstance().goToPollutionSource(SiteIndexActivity.this, outLayout);
            }
        });
    }

    /**
     * Expects a non-null report; the one caller only passes it after a "1" state code.
     */
    private void setUpChartView(OlAirAqiRealReport weatherReports) {
        monitorTimeTV.setText(format.format(weatherReports.getPublishTime()));
        // 图表
        int aqiValue = weatherReports.getAqiValue();
        mDialChartView.setCurrentStatus(aqiValue);
        // invalidate forces the dial to redraw with the new status value.
        mDialChartView.invalidate();
        // 状态
        mAirStateTextView.setText(weatherReports.getAqiLevel());
        // 状态颜色
        int stateColor = AirQualityHelper.getInstance().getAirQualityStateColor(aqiValue);
        pm25AdviceView.setValue(getString(R.string.airquality_main_pol), weatherReports.getPollutionMain(),
                weatherReports.getInfluence(), weatherReports.getAdvice(), stateColor);
    }
}
