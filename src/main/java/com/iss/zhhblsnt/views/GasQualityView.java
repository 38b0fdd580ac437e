/*
 * Shows one pollutant reading as a small panel. The layout is inflated into this RelativeLayout
 * once at construction, its four text views and the coloured line are cached, and setValue fills
 * them in.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.R;

public class GasQualityView extends RelativeLayout {
	private Context mContext;
	// 控件
	private TextView mainPolTextView;
	private TextView valueTextView;
	private TextView affectTextView;
	private TextView adviceTextView;
	private View lineView;

	public GasQualityView(Context context) {
		super(context);
		mContext = context;
		// 初始化
		initView();
	}

	public GasQualityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// 初始化
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the inflated layout directly to this view, so the
		// findViewById calls below search it.
		LayoutInflater.from(mContext).inflate(R.layout.layout_common_airpm25_quality, this);
		mainPolTextView = (TextView) findViewById(R.id.air_quality_pm25_text);
		valueTextView = (TextView) findViewById(R.id.air_quality_pm25_value);
		lineView = findViewById(R.id.lineView);
		affectTextView = (TextView) findViewById(R.id.airquality_weather_item_affect);
		adviceTextView = (TextView) findViewById(R.id.airquality_weather_item_advice);
	}

	/**
	 * 设置气体质量指数
	 * @param mainPol
	 * @param value
	 * @param affect
	 * @param advice
	 * @param color
	 */
	public void setValue(String mainPol, String value, String affect,
			String advice, int color) {
		// Each call replaces all four texts and the line colour; the views exist only after
		// initView, which both constructors run.
		mainPolTextView.setText(mainPol);
		valueTextView.setText(value);
		// 按指数设置颜色
		lineView.setBackgroundColor(color);
		// 影响
		affectTextView.setText(affect);
		// 建议
		adviceTextView.setText(advice);
	}
}
