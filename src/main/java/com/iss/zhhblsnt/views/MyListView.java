/*
 * A ListView that tracks whether its first row sits flush at the top and, while it does, claims
 * upward drags from its children. The scroll listener updates isTop on every scroll callback, and
 * onInterceptTouchEvent reads it together with the point saved on ACTION_DOWN.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class MyListView extends ListView{

	// 是否在最顶部
	boolean isTop = true;
	int mSrollState, lastX, lastY;

	public MyListView(Context context) {
		super(context);
		initListener();
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListener();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
	}

	private void initListener() {
		setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mSrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// isTop is cleared first and set again only when row 0 is the first visible child
				// and its top is exactly 0, so a partly scrolled first row counts as not at the
				// top.
				isTop = false;
				if(firstVisibleItem == 0) {
					View firstVisibleItemView = getChildAt(0);
					if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
						isTop = true;
						Log.d("ListView", "<----滚动到顶部----->" + isTop);
					}
				}
			}
		});
	}

	/**
	 * ACTION_DOWN keeps its point in lastX and lastY. An ACTION_MOVE is taken while isTop holds and
	 * the current y is less than lastY; otherwise ListView's own interception decides.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) ev.getX();
				lastY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if(isTop){
					int deltaX = (int)(Math.abs(ev.getX() - lastX));
					int deltaY = (int)(Math.abs(ev.getY() - lastY));
					if (ev.getY() < lastY)
						result = true;
					else
						result = false;
				}
				break;
		}
		Log.d("ListView", "<----滚动事件是否抛出----->" + result);
		// When result is true, the short circuit skips the ListView's own check.
		return result || super.onInterceptTouchEvent(ev);
	}
}
