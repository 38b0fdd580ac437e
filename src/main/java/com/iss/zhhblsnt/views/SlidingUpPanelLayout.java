/*
 * Lays child 0 over the whole area and slides child 1 up from the bottom. mSlideOffset, from 0 to
 * 1, sets how much of the panel above the peek strip shows. Dragging the panel moves that offset,
 * and a tap or release settles it through setState, which also sets visibility and notifies the
 * listener. Both children must exist before any layout or state call.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 底部上拉面板：第一个子控件为主内容，第二个为面板。面板收起时露出顶部 68dp，
 * 展开时占本控件高度的 defaultPanelPersent；点击面板切换展开/收起，拖动后按位置对齐
 */
public class SlidingUpPanelLayout extends ViewGroup {

	public interface PanelSlideListener {
		/**
		 * @param slideOffset 0 为收起，1 为展开
		 */
		void onPanelSlide(View panel, float slideOffset);

		void onPanelExpanded(View panel);

		void onPanelCollapsed(View panel);

		void onPanelAnchored(View panel);

		void onPanelHidden(View panel);
	}

	private static final int COLLAPSED = 0;
	private static final int EXPANDED = 1;
	private static final int HIDDEN = 2;

	/**
	 * setState keeps state and offset in step; during a drag mSlideOffset moves freely while
	 * mState still holds the last settled state.
	 */
	private int mState = COLLAPSED;
	private float mSlideOffset;
	private float mPanelPersent = 1f;
	private final int mPanelHeight;
	private final int mTouchSlop;
	private float mDownY;
	private float mDownOffset;
	private PanelSlideListener mListener;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The peek strip in pixels is 68dp times density, for example 136px at density 2.
		mPanelHeight = (int) (68 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mListener = listener;
	}

	/**
	 * 展开时面板占本控件高度的比例
	 */
	public void setdefaultPanelPersent(float persent) {
		mPanelPersent = persent;
		requestLayout();
	}

	public boolean isPanelHidden() {
		return mState == HIDDEN;
	}

	public void hidePanel() {
		setState(HIDDEN);
	}

	public void showPanel() {
		setState(COLLAPSED);
	}

	public void collapsePanel() {
		setState(COLLAPSED);
	}

	private void setState(int state) {
		boolean changed = state != mState;
		View panel = getChildAt(1);
		mState = state;
		// A state change always snaps the offset to an end, so any drag in progress is dropped.
		mSlideOffset = state == EXPANDED ? 1f : 0f;
		panel.setVisibility(state == HIDDEN ? GONE : VISIBLE);
		requestLayout();
		if (mListener == null) {
			return;
		}
		// Hidden sends no slide event, only onPanelHidden, and only when the state actually
		// changed.
		if (state != HIDDEN) {
			mListener.onPanelSlide(panel, mSlideOffset);
		}
		if (changed) {
			if (state == EXPANDED) {
				mListener.onPanelExpanded(panel);
			} else if (state == COLLAPSED) {
				mListener.onPanelCollapsed(panel);
			} else {
				mListener.onPanelHidden(panel);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View panel = getChildAt(1);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false on DOWN means the later MOVE and UP of that gesture never arrive
				// here, so a hidden panel and touches above its top are ignored. This method sees
				// only touches that no child consumed.
				if (mState == HIDDEN || ev.getY() < panel.getTop()) {
					return false;
				}
				mDownY = ev.getY();
				mDownOffset = mSlideOffset;
				break;
			case MotionEvent.ACTION_MOVE:
				int range = panel.getHeight() - mPanelHeight;
				if (range > 0) {
					// The offset is relative to its value at touch-down. For example, with a range
					// of 464px, starting at 0 and dragging up 232px gives 0.5, clamped to 0..1.
					mSlideOffset = Math.max(0f, Math.min(1f, mDownOffset + (mDownY - ev.getY()) / range));
					requestLayout();
					if (mListener != null) {
						mListener.onPanelSlide(panel, mSlideOffset);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Movement under the touch slop counts as a tap and toggles the panel. Otherwise
				// it settles to the nearer end, and exactly 0.5 collapses.
				if (Math.abs(ev.getY() - mDownY) < mTouchSlop) {
					setState(mState == EXPANDED ? COLLAPSED : EXPANDED);
				} else {
					setState(mSlideOffset > 0.5f ? EXPANDED : COLLAPSED);
				}
				break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) (height * mPanelPersent), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View panel = getChildAt(1);
		getChildAt(0).layout(0, 0, r - l, b - t);
		int panelHeight = panel.getMeasuredHeight();
		// Example: height 1000, panel 600 and peek 136. Offset 0 gives a top of 864, and offset 1
		// gives a top of 400, so the whole panel shows.
		int top = b - t - mPanelHeight - (int) (mSlideOffset * (panelHeight - mPanelHeight));
		panel.layout(0, top, r - l, top + panelHeight);
	}
}
