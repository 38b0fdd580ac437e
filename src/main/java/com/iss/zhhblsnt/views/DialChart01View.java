/*
 * Draws a half-circle air quality gauge: six equal coloured bands labelled 0 to 300, a triangular
 * pointer, the current time below and the index value above. The constructors build it for a value
 * of zero. setCurrentStatus clears it and rebuilds the axis, pointer and text for a new index.
 * render passes the canvas to the chart, and onSizeChanged keeps the chart's range equal to the
 * view's size.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.android.common.utils.DensityUtil;
import com.iss.zhhblsnt.tools.AirQualityHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xclcharts.chart.DialChart1;
import org.xclcharts.common.MathHelper;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.RoundAxis;
import org.xclcharts.renderer.plot.PlotAttrInfo;
import org.xclcharts.renderer.plot.Pointer;
import org.xclcharts.view.GraphicalView;

/**
 * 仪表图
 * 
 */
public class DialChart01View extends GraphicalView {

	private String TAG = "DialChart03View";
	// 时间
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
	// 仪表图
	private DialChart1 chart = new DialChart1();
	// 指针位置
	private float mPercentage = 0;
	// 指针颜色
	private int mPointColor;
	private Context mContext;

	public DialChart01View(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public DialChart01View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public DialChart01View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	private void initView() {
		chartRender();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		chart.setChartRange(w, h);
	}

	public void chartRender() {
		try {

			chart.setTotalAngle(180);
			chart.setStartAngle(180);
			chart.setApplyBackgroundColor(false);
			chart.setBackgroundColor(Color.TRANSPARENT);
			chart.getPointer().setPercentage(mPercentage);
			chart.getPointer().setLength(.7f);

			this.addAxis();
			this.addPointer();
			this.addAttrInfo(0);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	public int setColor(int color) {
		// Only the low 24 bits are kept, so any alpha byte is dropped and Color.rgb rebuilds an
		// opaque colour; for 0x00e600, red is 0, green is 0xe6 (230) and blue is 0.
		int red = (color & 0xff0000) >> 16;
		int green = (color & 0x00ff00) >> 8;
		int blue = (color & 0x0000ff);
		return Color.rgb(red, green, blue);

	}

	/**
	 * 添加坐标轴-数字
	 */
	public void addAxis() {

		// Six bands of one sixth each fill the arc. Each band therefore covers 50 index points of
		// the 0 to 300 scale that the seven labels below mark.
		float rper = MathHelper.getInstance().div(1, 6);
		List<Float> ringPercentage = new ArrayList<Float>();
		ringPercentage.add(rper);
		ringPercentage.add(rper);
		ringPercentage.add(rper);
		ringPercentage.add(rper);
		ringPercentage.add(rper);
		ringPercentage.add(rper);

		List<Integer> rcolor = new ArrayList<Integer>();
		rcolor.add(setColor(0x00e600));
		rcolor.add(setColor(0xf6fb00));
		rcolor.add(setColor(0xfe7800));
		rcolor.add(setColor(0xff0300));
		rcolor.add(setColor(0x970043));
		rcolor.add(setColor(0x830022));

		chart.addStrokeRingAxis(.90f, .81f, ringPercentage, rcolor);

		// 添加内刻度
		List<String> rlabels = new ArrayList<String>();
		rlabels.add("0");
		rlabels.add("50");
		rlabels.add("100");
		rlabels.add("150");
		rlabels.add("200");
		rlabels.add("250");
		rlabels.add("300");

		chart.addInnerTicksAxis(.8f, rlabels);
		
		((RoundAxis) chart.getPlotAxis().get(0)).getFillAxisPaint().setColor(setColor(0xFFFFFF));
	}

	private void addPointer() {

		// 指针样式
		chart.getPointer().setPointerStyle(XEnum.PointerStyle.TRIANGLE);
		// 指针设置
		chart.getPointer().getPointerPaint().setStrokeWidth(6);
		chart.getPointer().getPointerPaint().setStyle(Paint.Style.FILL);
		// Zero means no colour has been chosen yet, so the default pink is used; a colour of
		// exactly 0 from the helper also falls back to it.
		if (mPointColor == 0) {
			mPointColor = Color.rgb(242, 110, 131);
		}
		chart.getPointer().getPointerPaint().setColor(mPointColor);
		// 指针轴心设置
		chart.getPointer().getBaseCirclePaint().setColor(mPointColor);
		chart.getPointer().setBaseRadius(6);

		chart.addPointer();

		// After clearAll, the first plotted pointer is the one just added. It gets the current
		// percentage, a smaller pink hub of radius 3 and its own length settings.
		List<Pointer> mp = chart.getPlotPointer();
		mp.get(0).setPercentage(mPercentage);
		mp.get(0).getBaseCirclePaint().setColor(Color.rgb(242, 110, 131));
		mp.get(0).setBaseRadius(3);

		mp.get(0).setLength(.7f, .1f);

	}

	/**
	 * 绘制展示当前数据
	 */
	private void addAttrInfo(int value) {

		PlotAttrInfo plotAttrInfo = chart.getPlotAttrInfo();
		// 时间文字
		Paint paintTB = new Paint();
		paintTB.setColor(Color.WHITE);
		paintTB.setTextAlign(Paint.Align.CENTER);
		int px1 = DensityUtil.dip2px(mContext, 14);
		paintTB.setTextSize(px1);
		paintTB.setAntiAlias(true);
		// The time is read when the text is built, so it changes only when setCurrentStatus
		// rebuilds the chart.
		String db = dateFormat.format(new Date());
		plotAttrInfo.addAttributeInfo(XEnum.Location.BOTTOM, db, .3f, paintTB);
		// 实时污染指数
		Paint paintBT = new Paint();
		paintBT.setColor(Color.BLACK);
		paintBT.setTextAlign(Paint.Align.CENTER);
		int px2 = DensityUtil.dip2px(mContext, 18);
		paintBT.setTextSize(px2);
		paintBT.setFakeBoldText(true);
		paintBT.setAntiAlias(true);
		plotAttrInfo.addAttributeInfo(XEnum.Location.TOP, value + "", .3f, paintBT);

	}

	/**
	 * mPercentage is the index divided by 300, so an index of 150 puts the pointer at 0.5, the
	 * middle of the arc. clearAll comes first so the add calls below rebuild the chart instead of
	 * adding to the earlier axes, pointers and text.
	 */
	public void setCurrentStatus(int aqiValue) {
		// 设置百分比
		mPercentage = (float) aqiValue / 300;
		// 根据指数设置颜色
		mPointColor = AirQualityHelper.getInstance().getAirQualityStateColor(aqiValue);
		// 清理
		chart.clearAll();
		chart.getPointer().setPercentage(mPercentage);
		// 绘制
		this.addAxis();
		this.addPointer();
		this.addAttrInfo(aqiValue);
	}

	@Override
	public void render(Canvas canvas) {
		// Exceptions from the chart are logged instead of propagating out of drawing.
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

}
