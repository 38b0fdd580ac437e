/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can
 * carry, so ListView adds up every row's height instead of showing a scrolling window.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView：高度展开为全部条目
 */
public class ListViewforScrollView extends ListView {

	public ListViewforScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
