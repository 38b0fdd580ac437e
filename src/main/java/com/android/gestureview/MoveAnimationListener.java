/*
 * Receives one step of horizontal and vertical movement.
 */
package com.android.gestureview;

public interface MoveAnimationListener {
	void onMove(float deltaX, float deltaY);
}
