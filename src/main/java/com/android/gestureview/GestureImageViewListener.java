package com.android.gestureview;

/**
 * Reports touch end, position changes and scale changes as separate callbacks.
 */
public interface GestureImageViewListener {

	/**
	 * This method will be invoked when the touch event of user is finished on the GestureImageView
	 */
	void onTouch(float x, float y);

	/**
	 * This method will be invoked when the position of the GestureImageView is changed
	 */
	void onPosition(float x, float y);

	/**
	 * This method will be invoked when the scale factor of the GestureImageView is changed
	 */
	void onScale(float scale);
}
