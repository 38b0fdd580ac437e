package com.android.gestureview;

/**
 * Animation to perform a fling action, in which the distance/velocity is reduced according to a
 * given factor after each animation step. As soon as the velocity goes below a specific threshold,
 * the animation is stopped.
 * 
 */
public class FlingAnimation implements Animation {

	/*
	 * Initial velocity
	 */
	private float velocityX;
	private float velocityY;
	/*
	 * Damping factor
	 */
	private float factor = 0.95f;

	/*
	 * Threshold at which we stop the animation.
	 */
	private float threshold = 10;

	private FlingAnimationListener listener;

	@Override
	public boolean update(GestureImageView view, long timeDelta) {

		// Calculate distance to move
		float deltaX = velocityX * (timeDelta / 1000f);
		float deltaY = velocityY * (timeDelta / 1000f);

		// Reduce the velocity
		velocityX *= factor;
		velocityY *= factor;

		// Check if animation should stop: it stops once either axis is at or below the threshold
		boolean done = Math.abs(velocityX) <= threshold || Math.abs(velocityY) <= threshold;

		// With factor 0.95 and threshold 10, an axis starting at 1000 stops after about 90 steps.
		if (listener != null) {
			listener.onMove(deltaX, deltaY);
			// onComplete fires in the same step as the last onMove. Without a listener, the
			// animation still ends.
			if (done)
				listener.onComplete();
		}

		return !done;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
