/*
 * Inflates a shared title-bar layout into a vertical LinearLayout and keeps a reference to each
 * part: a spacer for the status bar, the bar itself, left and right icon texts, a title, a
 * two-button radio group and a strip for a lost network connection. Callers drive everything
 * through setters for visibility, text, click listeners, spacer height, background colour and
 * radio selection. Every setter uses references found once in the constructor, so the inflated
 * layout must contain every id looked up there.
 */
package com.iss.zhhblsnt.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iss.zhhblsnt.R;

/**
 * 通用标题栏：左图标、标题（或左右两个单选按钮）、右图标，下方为网络断开提示
 */
public class TitleBarView extends LinearLayout {

	private View paddingView;
	private View titleBar;
	private TextView leftImg;
	private TextView titleName;
	private RadioGroup radioGroup;
	private RadioButton radioLeft;
	private RadioButton radioRight;
	private TextView rightImg;
	private View networkLayout;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical orientation lays the inflated content out from top to bottom.
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.layout_common_titlebar, this);
		paddingView = findViewById(R.id.title_padding_view);
		titleBar = findViewById(R.id.title_bar);
		// The icons are TextViews, so setLeftIconFontText and setRightIconFontText set them as
		// string resources, not drawables.
		leftImg = (TextView) findViewById(R.id.title_img_left);
		titleName = (TextView) findViewById(R.id.title_name);
		radioGroup = (RadioGroup) findViewById(R.id.titlebar_radiogroup);
		radioLeft = (RadioButton) findViewById(R.id.radiobutton_left);
		radioRight = (RadioButton) findViewById(R.id.radiobutton_right);
		rightImg = (TextView) findViewById(R.id.title_img_right);
		networkLayout = findViewById(R.id.main_network_layout);
	}

	/**
	 * 设置左图标、标题、右图标的可见性
	 */
	public void setCommonTitle(int leftVisibility, int titleVisibility, int rightVisibility) {
		leftImg.setVisibility(leftVisibility);
		titleName.setVisibility(titleVisibility);
		rightImg.setVisibility(rightVisibility);
	}

	/**
	 * 设置单选按钮组、左图标、标题、右图标、状态栏间距的可见性
	 */
	public void setCommonTitle(int radioVisibility, int leftVisibility, int titleVisibility,
			int rightVisibility, int paddingVisibility) {
		// The group is set first; the three shared views then go through the short form, so both
		// forms follow one code path for them.
		radioGroup.setVisibility(radioVisibility);
		setCommonTitle(leftVisibility, titleVisibility, rightVisibility);
		// Only this form and setPaddingViewHeight touch the spacer.
		paddingView.setVisibility(paddingVisibility);
	}

	public void setTitleText(int resId) {
		titleName.setText(resId);
	}

	public void setTitleText(String text) {
		titleName.setText(text);
	}

	public void setTitleVisibility(int visibility) {
		titleName.setVisibility(visibility);
	}

	public void setLeftIconFontText(int resId) {
		leftImg.setText(resId);
	}

	public void setRightIconFontText(int resId) {
		rightImg.setText(resId);
	}

	public void setLeftOnClickListener(OnClickListener listener) {
		leftImg.setOnClickListener(listener);
	}

	public void setRightImgOnclickListener(OnClickListener listener) {
		rightImg.setOnClickListener(listener);
	}

	/**
	 * 无网络时显示提示条
	 */
	public void setNetWorkState(boolean isOn) {
		// The mapping is inverted: isOn true gives GONE and isOn false gives VISIBLE.
		networkLayout.setVisibility(isOn ? View.GONE : View.VISIBLE);
	}

	public void setPaddingViewHeight(int height) {
		// Changes the height on the spacer's existing LayoutParams, which it has from the inflated
		// layout.
		paddingView.getLayoutParams().height = height;
		// Changing the params alone does not start a new measure pass, so the new height would not
		// show without this call.
		paddingView.requestLayout();
	}

	public void setTitleBackgroundColor(int color) {
		// Paints both the spacer and the bar, so one colour runs across the status-bar area and
		// the title.
		paddingView.setBackgroundColor(color);
		titleBar.setBackgroundColor(color);
	}

	public void setRadioButtonText(int leftResId, int rightResId) {
		radioLeft.setText(leftResId);
		radioRight.setText(rightResId);
	}

	/**
	 * true 选中右侧按钮，false 选中左侧按钮
	 */
	public void setRadioButtonChecked(boolean right) {
		(right ? radioRight : radioLeft).setChecked(true);
	}

	/**
	 * RadioGroup's listener also fires on checks made in code, so a listener set before
	 * setRadioButtonChecked receives that selection too.
	 */
	public void setSeclectListenser(RadioGroup.OnCheckedChangeListener listener) {
		radioGroup.setOnCheckedChangeListener(listener);
	}
}
