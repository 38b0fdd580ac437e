/*
 * Draws an hourly AQI line chart for one monitoring site inside a layout it inflates. The
 * constructors run init, which builds the views and shows an empty chart with a Y top of 200 over
 * 24 hours. A caller sets the site with setSiteModel and then calls initData. initData shows the
 * loading view and asks AirQualityHelper for the site's hourly data. The callback stores the list
 * in hourList and calls drawLine, which clears the chart through clearChart, plots one point per
 * hour and fills the time labels.
 */
package com.iss.zhhblsnt.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.NoDataLoadingView;
import com.iss.zhhblsnt.models.air.OlAirAqiHourData;
import com.iss.zhhblsnt.models.probodyguard.SiteListModel;
import com.iss.zhhblsnt.tools.AirQualityHelper;
import com.iss.zhhblsnt.tools.AirQualityHelper.OnAirAqiHourdatCallback;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;

@SuppressLint("InflateParams")
public class BodyGuardStationDragView extends LinearLayout {
	private Context mContext;
	
	private TextView lineTimeTv;
	private TextView leftRange;
	private TextView rightRange;
	private RelativeLayout daterangeRL;
	private MyLineChartView mChartView;
	public NoDataLoadingView baseLoading;
	public final String HOUR = "hour";
	private List<OlAirAqiHourData> hourList = new ArrayList<OlAirAqiHourData>();

	private SiteListModel siteModel;

	private String maxHour;
	
	private int[] colors = new int[] { ChartUtils.COLORS[0], ChartUtils.COLORS[1] };
	
	public void setSiteModel(SiteListModel siteModel) {
		this.siteModel = siteModel;
	}

	public BodyGuardStationDragView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public BodyGuardStationDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@SuppressLint("NewApi") public BodyGuardStationDragView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}
	
	@SuppressLint("NewApi") public BodyGuardStationDragView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}
	
	private void init() {
		// Inflated with no parent and then added. The root's layout attributes from the XML are
		// therefore not applied, and addView uses this LinearLayout's default layout params.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate( R.layout.layout_probodyguard_station_drag,null);
		lineTimeTv = (TextView) view.findViewById(R.id.tv_line_time);
		leftRange = (TextView) view.findViewById(R.id.tv_daterange_left);
		rightRange = (TextView) view.findViewById(R.id.tv_daterange_right);
		daterangeRL = (RelativeLayout) view.findViewById(R.id.line_chart_daterange);
		mChartView = (MyLineChartView) view.findViewById(R.id.company_pollut_linechart);
		baseLoading = (NoDataLoadingView) view.findViewById(R.id.main_nodata_loading);

		addView(view);

		float[] rangeValue = new float[] { 200, 0, 0, 24 };
		List<Line> lines = new ArrayList<Line>();
		mChartView.setPointLines(lines, new int[]{ChartUtils.COLORS[2], ChartUtils.COLORS[0], ChartUtils.COLORS[1]}, rangeValue, "时间(小时)", "空气质量指数(AQI)", mChartView.setXSiteHour(hourList));
		
	}

	/**
	 * setSiteModel must be called first, since the site code is read from siteModel. The date
	 * range row stays hidden until drawLine has data to show.
	 */
	public void initData(){
		lineTimeTv.setText(DateUtil.getCurrentDate());
		baseLoading.startLoading();

		String siteCode = siteModel.getSiteCode();
		daterangeRL.setVisibility(View.GONE);

		AirQualityHelper.getInstance().getMonitorSiteHourdat(mContext, "", siteCode,
				new OnAirAqiHourdatCallback() {
					@Override
					public void onAirAqiHourdatCallBack(String errorCode,
							List<OlAirAqiHourData> weatherReports) {

						// Runs whether or not the request succeeded. errorCode is not checked, and
						// drawLine treats a null list as a failure.
						baseLoading.stopLoading();
						hourList = weatherReports;
						BodyGuardStationDragView.this.drawLine();
					}
				});
	}
	
	private void drawLine() {
		clearChart();
		// A failed request gives no list; the cleared chart stays.
		if (hourList == null) {
			return;
		}
		List<Line> lines = new ArrayList<Line>();
		Line line;
		List<PointValue> value = new ArrayList<PointValue>();
		float valueY = 0f;
		float valueX = 0f;
		float tempMax = 0f;

		for (int j = 0; j < hourList.size(); j++) {
			OlAirAqiHourData bean = hourList.get(j);
			valueY = Float.valueOf(bean.getAqiValue());
			valueX = Float.valueOf(j);
			value.add(new PointValue(valueX, valueY));

			// The largest AQI value sets the top of the Y axis.
			if (valueY > tempMax) {
				tempMax = valueY;
			}

			// lineTimeTv is overwritten for each entry that has a publish time, so it ends showing
			// the last such entry. The left and right range labels use only the first and last
			// entries, and keep their old text if those entries have no time.
			if (bean.getPublishTime() != null) {
				lineTimeTv.setText(DateUtil.transDateToDate(bean
						.getPublishTime()));
				if (j == 0) {
					leftRange.setText(DateUtil.transTimeToDateYM(bean
							.getPublishTime()));
				}
				if (j == hourList.size() - 1) {
					rightRange.setText(DateUtil.transTimeToDateYM(bean
							.getPublishTime()));
				}
			}
		}

		daterangeRL.setVisibility(View.VISIBLE);
		maxHour = String.valueOf(tempMax);
		line = new Line(value);
		lines.add(line);
		
		// 如果最大小时值为0则手动改为1
		if (tempMax == 0) {
			maxHour = "1";
		}

		// The top of the Y range is the maximum plus 10%. A maximum of 120 gives 132, and an
		// all-zero list gives 1.1 through the "1" set above. The X range ends at the number of
		// hours, for example 24 for 24 entries.
		float[] rangeValue = new float[] {
				(float) (Float.parseFloat(maxHour) * 1.1), 0, 0,
				hourList.size() };
		mChartView.setPointLines(lines, colors, rangeValue, "时间(小时)", "空气质量指数(AQI)", mChartView.setXSiteHour(hourList));
	}

	private void clearChart() {
		daterangeRL.setVisibility(View.GONE);
		float[] rangeValue = new float[] { 200, 0, 0, 24 };
		// A non-empty list skips clearView because drawLine redraws the chart with setPointLines
		// right after.
		if (hourList == null || hourList.size() == 0) {
			mChartView.clearView(rangeValue, "时间(小时)", "空气质量指数(AQI)");
		}
	}
}
