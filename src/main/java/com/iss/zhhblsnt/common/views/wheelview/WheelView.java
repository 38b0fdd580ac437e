/*
 * A LinearLayout that removes and rebuilds all its rows whenever the adapter, the number of
 * visible rows or the current item changes. It shows the rows around currentItem; positions
 * outside the adapter's range get empty items.
 */
package com.iss.zhhblsnt.common.views.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 竖直滚轮：以当前项为中心显示 visibleItems 项，当前项不透明，其余半透明
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		rebuildItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		currentItem = index;
		rebuildItems();
	}

	private void rebuildItems() {
		// Without an adapter the view stays empty.
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// With visibleItems 5 and currentItem 0, half is 2, so rows -2 to 2 are built and -2 and
		// -1 are empty. An even count such as 4 also gives half 2, so five rows are built.
		int half = visibleItems / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			item.setAlpha(i == currentItem ? 1f : 0.5f);
			addView(item);
		}
	}
}
