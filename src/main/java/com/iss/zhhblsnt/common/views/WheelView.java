/*
 * A ScrollView holding a vertical column of fixed-height text rows. setItems pads the list with
 * offset blank rows at each end and sizes the wheel to show 2*offset+1 rows. When a touch ends, a
 * polling task waits for the scroll position to stop changing, then snaps to the nearest row,
 * colours it black and reports it. setSeletion selects a row and scrolls to it from code.
 * selectedIndex always counts the blank padding, so the first real item has index offset.
 */
package com.iss.zhhblsnt.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚轮：上下各留 offset 个空行，停止滚动后对齐到最近一项并回调选中项
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		/**
		 * @param selectedIndex 含 offset 的下标
		 */
		void onSelected(int selectedIndex, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	/**
	 * Must be set before setItems, which reads it for the padding and the height.
	 */
	private int offset = 1;
	/**
	 * The default of 1 matches the default offset, so it points at the first real item.
	 */
	private int selectedIndex = 1;
	private int itemHeight;
	private int lastScrollY;
	private OnWheelViewListener onWheelViewListener;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			// The view is still moving, so the position is stored and checked again 50 ms later;
			// the snap happens only once two readings in a row match.
			if (lastScrollY != getScrollY()) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			// Rounds to the nearest row. With itemHeight 120 and scrollY 170, (170+60)/120 = 1, so
			// the view snaps to 120.
			int index = (lastScrollY + itemHeight / 2) / itemHeight;
			smoothScrollTo(0, index * itemHeight);
			// index counts the rows scrolled past the top edge; adding offset moves to the centre
			// row. With offset 1 and index 1, selectedIndex is 2, which is the second real item.
			selectedIndex = index + offset;
			refreshItemView(selectedIndex);
			if (onWheelViewListener != null) {
				onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		// 40 dp per row, converted to pixels; at density 3 this gives 120.
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			// Each pass adds one blank at the front and one at the back, so offset 2 turns [a, b]
			// into ["", "", a, b, "", ""].
			items.add(0, "");
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setHeight(itemHeight);
			tv.setText(item);
			views.addView(tv);
		}
		// Shows 2*offset+1 rows, which is 3 for offset 1. This needs the view to already have
		// LayoutParams, as it does once placed in a layout.
		getLayoutParams().height = itemHeight * (offset * 2 + 1);
		refreshItemView(selectedIndex);
	}

	/**
	 * 选中第 position 项（不含 offset）
	 */
	public void setSeletion(final int position) {
		selectedIndex = position + offset;
		refreshItemView(selectedIndex);
		// Posted to the message queue, so the scroll runs after the current pass and the new rows
		// can be laid out first.
		post(new Runnable() {
			@Override
			public void run() {
				// Scrolling position rows down leaves that real item in the centre, because offset
				// blank rows sit above it.
				smoothScrollTo(0, position * itemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastScrollY = getScrollY();
			// A fling keeps scrolling after ACTION_UP, so the final position is left to the
			// polling task.
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	private void refreshItemView(int selected) {
		// The child index equals the index in items, because setItems adds one TextView per item
		// in the same order.
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selected ? Color.BLACK : Color.GRAY);
		}
	}
}
