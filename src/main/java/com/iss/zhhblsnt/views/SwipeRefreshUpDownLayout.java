/*
 * Adds load-more to SwipeRefreshLayout. Touch dispatch records the vertical drag. On release or
 * list scroll, loadIfAtEnd checks for an upward drag with the last row visible, then shows a
 * footer and calls OnLoadListener. The caller must call setLoading(false) when loading ends, or no
 * further load can start.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.iss.zhhblsnt.R;

/**
 * 下拉刷新，并在列表已到底部时上拉加载更多（列表须为本控件的直接子 ListView）
 */
public class SwipeRefreshUpDownLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	private ListView mListView;
	private final View mFooterView;
	private final int mTouchSlop;
	private OnLoadListener mOnLoadListener;
	private boolean isLoading;
	private float mYDown;
	private float mLastY;

	public SwipeRefreshUpDownLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFooterView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_list_footer, null, false);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/**
	 * 加载更多时在列表底部显示“正在加载”
	 */
	public void setLoading(boolean loading) {
		ListView listView = getListView();
		if (listView == null) {
			return;
		}
		if (loading && !isLoading) {
			listView.addFooterView(mFooterView);
		} else if (!loading) {
			listView.removeFooterView(mFooterView);
			// Clearing both y values makes the drag distance zero, so a scroll callback right
			// after the footer is removed cannot start another load before a new gesture.
			mYDown = mLastY = 0;
		}
		isLoading = loading;
	}

	private ListView getListView() {
		// The first direct ListView child is found once and cached. This also makes this layout
		// its scroll listener, replacing any other, and happens only when setLoading or
		// loadIfAtEnd first runs.
		for (int i = 0; mListView == null && i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				mListView = (ListView) getChildAt(i);
				mListView.setOnScrollListener(this);
			}
		}
		return mListView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mYDown = mLastY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				mLastY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				loadIfAtEnd();
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		loadIfAtEnd();
	}

	/**
	 * 上拉超过 touchSlop、最后一项可见且未在加载时，开始加载更多
	 */
	private void loadIfAtEnd() {
		ListView listView = getListView();
		if (mOnLoadListener != null && !isLoading && listView != null && listView.getAdapter() != null
				&& listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1
				&& mYDown - mLastY >= mTouchSlop) {
			setLoading(true);
			mOnLoadListener.onLoad();
		}
	}
}
