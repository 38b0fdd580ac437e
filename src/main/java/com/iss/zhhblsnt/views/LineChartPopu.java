/*
 * A popup that fills the screen width and half its height and shows a line chart of hourly
 * concentrations with a close icon. The constructor inflates and sizes the window first, then
 * hands the chart its lines, colours, axis titles and hour labels. hourList is never filled here,
 * so the chart is built with no lines and no hours.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.models.probodyguard.ChartModel;
import com.iss.zhhblsnt.tools.BaseHelper;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.util.ChartUtils;

public class LineChartPopu extends PopupWindow {

	private Context mContext;
	private View rootView;
	private int[] screen;
	// 控件
	private IconFontTextView closeTv;
	private MyLineChartView mChartView;
	// 目前只有小时表格
	private List<ChartModel> hourList = new ArrayList<ChartModel>();

	public LineChartPopu(Context context) {
		super(context);

		mContext = context;
		this.initView();
		// initData must run after initView because it uses mChartView, which initView finds in the
		// inflated layout.
		this.initData();
	}

	private View initView() {
		screen = BaseHelper.getInstance().getScreenSize(mContext);
		rootView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_probodyguard_marker_linechart, null);
		closeTv = (IconFontTextView) rootView.findViewById(R.id.dialog_close);
		mChartView = (MyLineChartView) rootView
				.findViewById(R.id.station_linechart);
		setContentView(rootView);
		setHeight(screen[1] / 2);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(
				R.color.white));
		setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.popuwindowstyle);
		this.setListener();
		return rootView;
	}

	private void initData() {
		float[] rangeValue = new float[] { 200, 0, 0, 60 };

		List<Line> lines = new ArrayList<Line>();
		// The line list starts empty and the x labels come from the empty hourList, so only the
		// colours, range array and axis titles carry values.
		mChartView.setPointLines(lines, new int[] { ChartUtils.COLORS[2],
				ChartUtils.COLORS[0], ChartUtils.COLORS[1] }, rangeValue,
				"时间(小时)", "浓度(μg/m³)",
				mChartView.setXDay(hourList));

	}

	/**
	 * 为控件添加事件
	 */
	private void setListener() {
		closeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LineChartPopu.this.dismiss();
			}
		});
	}

}
