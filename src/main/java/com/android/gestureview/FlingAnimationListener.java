/*
 * Receives the per-step movement of a fling, then one completion notice.
 */
package com.android.gestureview;

public interface FlingAnimationListener {
	void onMove(float moveX, float moveY);

	void onComplete();
}
