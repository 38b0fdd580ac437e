/*
 * Gallery that creates one child per adapter item in setAdapter. On each layout it places the
 * children in a row or column so the selected item sits at the start or centre, shifted by the
 * drag offset mScroll. Drags change mScroll. On release after a drag, the item nearest the slot
 * becomes selected, and setSelection resets the offset, so the gallery snaps into place. Taps
 * select the hit item, then report a click.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * 画廊：条目沿一个方向排列，选中项停在中部（或起始处）；拖动后对齐到最近的条目，
 * 点击条目即选中并回调点击
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;

	private SpinnerAdapter mAdapter;
	private int mOrientation = HORIZONTAL;
	private boolean mSlotInCenter;
	private int mGravity;
	private float mUnselectedAlpha = 0.5f;
	private int mSpacing;
	private int mSelectedPosition = -1;
	/** 拖动中的偏移 */
	private int mScroll;
	private final GestureDetector mGesture;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A finger moving right or down gives a negative distance, so mScroll grows and
				// the items follow the finger.
				mScroll -= (int) (isVertical() ? distanceY : distanceX);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						// The selection and its listener are updated before the click listener
						// runs.
						setSelection(i);
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onItemClick(TosGallery.this, child, i, mAdapter.getItemId(i));
						}
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		// adapter must be non-null. Views are created only here, so later data changes appear only
		// after setAdapter is called again.
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		mSelectedPosition = adapter.getCount() > 0 ? 0 : -1;
		mScroll = 0;
		requestLayout();
	}

	public void setSelection(int position) {
		// The offset is reset even when the position is unchanged or out of range, which snaps the
		// gallery back after a drag that ends on the current item.
		mScroll = 0;
		requestLayout();
		if (position == mSelectedPosition || position < 0 || position >= getChildCount()) {
			return;
		}
		mSelectedPosition = position;
		if (mOnItemSelectedListener != null) {
			mOnItemSelectedListener.onItemSelected(this, getChildAt(position), position, mAdapter.getItemId(position));
		}
	}

	public void setSlotInCenter(boolean slotInCenter) {
		mSlotInCenter = slotInCenter;
	}

	/**
	 * @param orientation HORIZONTAL 或 VERTICAL
	 */
	public void setOrientation(int orientation) {
		// This and the other setters only store values; they take effect at the next measure and
		// layout.
		mOrientation = orientation;
	}

	public void setGravity(int gravity) {
		mGravity = gravity;
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		mUnselectedAlpha = unselectedAlpha;
	}

	public void setSpacing(int spacing) {
		mSpacing = spacing;
	}

	private boolean isVertical() {
		return mOrientation == VERTICAL;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
		// Runs after the detector has applied the final scroll, and only when a drag moved the
		// offset, so plain taps do not re-select.
		if (ev.getAction() == MotionEvent.ACTION_UP && mScroll != 0) {
			setSelection(nearestToSlot());
		}
		return handled;
	}

	/** 离选中位置最近的条目 */
	private int nearestToSlot() {
		int slot = mSlotInCenter ? (isVertical() ? getHeight() : getWidth()) / 2 : 0;
		int nearest = mSelectedPosition;
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int start = isVertical() ? child.getTop() : child.getLeft();
			int size = isVertical() ? child.getHeight() : child.getWidth();
			// Measures from the child's centre to the view's centre when slotInCenter is set,
			// otherwise from its start edge to 0; on a tie the lower index is kept.
			int distance = Math.abs(start + (mSlotInCenter ? size / 2 : 0) - slot);
			if (distance < min) {
				min = distance;
				nearest = i;
			}
		}
		return nearest;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Along the axis, children get an unspecified size and take their natural length; across
		// it, they get this view's own spec.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			measureChild(getChildAt(i), isVertical() ? widthMeasureSpec : unspecified,
					isVertical() ? unspecified : heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int axis = isVertical() ? b - t : r - l;
		int cross = isVertical() ? r - l : b - t;
		int[] starts = new int[getChildCount()];
		int pos = 0;
		for (int i = 0; i < starts.length; i++) {
			starts[i] = pos;
			pos += size(getChildAt(i), true) + mSpacing;
		}
		// Example: sizes 100, 120 and 80 with spacing 10 give starts 0, 110 and 240. Selecting
		// item 1 in a 400px view with slotInCenter gives an origin of 140 - 110 = 30, placing it
		// at 140..260.
		int origin = mScroll;
		if (mSelectedPosition >= 0) {
			int selectedSize = size(getChildAt(mSelectedPosition), true);
			origin += (mSlotInCenter ? (axis - selectedSize) / 2 : 0) - starts[mSelectedPosition];
		}
		// Across the axis only centring is honoured; any other gravity puts children at cross
		// position 0.
		boolean center = isVertical()
				? (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
				: (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
		for (int i = 0; i < starts.length; i++) {
			View child = getChildAt(i);
			int a = origin + starts[i];
			int c = center ? (cross - size(child, false)) / 2 : 0;
			if (isVertical()) {
				child.layout(c, a, c + child.getMeasuredWidth(), a + child.getMeasuredHeight());
			} else {
				child.layout(a, c, a + child.getMeasuredWidth(), c + child.getMeasuredHeight());
			}
			child.setAlpha(i == mSelectedPosition ? 1f : mUnselectedAlpha);
		}
	}

	/** 条目沿排列方向（alongAxis）或垂直方向的大小 */
	private int size(View child, boolean alongAxis) {
		// Vertical along the axis and horizontal across it both mean height; otherwise width.
		return isVertical() == alongAxis ? child.getMeasuredHeight() : child.getMeasuredWidth();
	}
}
