/*
 * Adds no behaviour to TextView; the XML constructor only forwards context and attributes, so all
 * styling comes from the layout.
 */
package com.iss.zhhblsnt.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示图标字符的文本控件
 */
public class IconFontTextView extends TextView {

	public IconFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
