package com.iss.zhhblsnt.common.views.wheelview;

/**
 * Text item adapter for the wheel
 */
public interface WheelAdapter {
	public int getItemsCount();
	/**
	 * Returns the text shown for the item at index.
	 */
	public String getItem(int index);
	public int getMaximumLength();
	

}
