package com.android.gestureview;

/**
 * Animation interface.
 * 
 */
public interface Animation {

	/**
	 * Update animation and return whether the animation is still running.
	 * 
	 * @param view GestureImageView
	 * @param timeDelta Amount of time elapsed since previous call
	 * @return true if the animation is still running, false if the animation is complete.
	 */
	boolean update( GestureImageView view, long timeDelta );
}
