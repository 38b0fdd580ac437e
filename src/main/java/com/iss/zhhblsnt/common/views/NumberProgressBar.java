/*
 * A ProgressBar whose default style is progressBarStyleHorizontal, so bars declared in XML draw as
 * a bar rather than a spinner.
 */
package com.iss.zhhblsnt.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 上传进度条（0-100）
 */
public class NumberProgressBar extends ProgressBar {

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
