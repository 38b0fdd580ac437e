/*
 * Receives zoom level and focus point changes, then completion.
 */
package com.android.gestureview;

public interface ZoomAnimationListener {
	void onZoom(float zoom, float focus_x, float focus_y);

	void onComplete();
}
