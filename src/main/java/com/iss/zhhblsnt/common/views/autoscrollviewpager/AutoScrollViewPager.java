/*
 * A ViewPager that moves forward one page every interval milliseconds while started.
 * startAutoScroll posts a task that reschedules itself, and stopAutoScroll removes it. Each run
 * moves to the next page; at the last page it either stays put (NONE) or goes back to page 0
 * (CYCLE).
 */
package com.iss.zhhblsnt.common.views.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 每隔 interval 毫秒自动翻到下一页的 ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

	/** 到达最后一页后停止 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 到达最后一页后回到第一页 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private long interval = 1500;
	private boolean borderAnimation = true;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// Reschedules even when scrollOnce did not move, so ticks continue until
			// stopAutoScroll. interval is read on every run, so setInterval takes effect from the
			// next tick.
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * 从最后一页回到第一页时是否带滑动动画
	 */
	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		// Removes any pending run first, so repeated calls never stack two loops.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// With no adapter or only one page there is nothing to scroll, but the timer keeps
		// running.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < count) {
			setCurrentItem(next, true);
		} else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
			// With 3 pages and current page 2, next is 3, which is not less than count, so CYCLE
			// goes back to 0.
			setCurrentItem(0, borderAnimation);
		}
	}
}
