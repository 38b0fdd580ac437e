/*
 * A LinearLayout that inflates five ball views and a message label and animates them as a Newton's
 * cradle. start sets isStart and swings the first ball. Each swing's end callback starts the
 * opposite end ball while isStart is still true. stop clears the flag and the end balls'
 * animations. Only balls 0 and 4 ever move.
 */
package com.android.customloading.newton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.iss.common.R;

/**
 * 牛顿摆加载动画：五个球，两端的球轮流摆出再落回，下方显示提示文字
 */
public class NewtonCradleLoadingView extends LinearLayout {

	/**
	 * Filled in layout order from the inflated view IDs, so index 0 is the leftmost ball and 4 the
	 * rightmost.
	 */
	private final View[] balls = new View[5];
	private final TextView messageTextView;
	private boolean isStart;

	public NewtonCradleLoadingView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.newton_cradle_loading, this);
		int[] ids = { R.id.ball_one, R.id.ball_two, R.id.ball_three, R.id.ball_four, R.id.ball_five };
		for (int i = 0; i < ids.length; i++) {
			balls[i] = findViewById(ids[i]);
		}
		messageTextView = (TextView) findViewById(R.id.newtonloading_tv);
		// Every ball gets its own oval drawable, so the default white is in place before the
		// caller changes it.
		setLoadingBallColor(Color.WHITE);
	}

	public void setLoadingBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	public void setLoadingBallColor(int color) {
		for (View ball : balls) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setColor(color);
			ball.setBackgroundDrawable(drawable);
		}
	}

	public void setMessageText(String text) {
		messageTextView.setText(text);
	}

	public void setMessageText(int stringId) {
		messageTextView.setText(stringId);
	}

	public boolean isStart() {
		return isStart;
	}

	public void start() {
		isStart = true;
		swing(0);
	}

	public void stop() {
		isStart = false;
		// Clearing the animation ends it, and the listener then sees isStart as false and does not
		// schedule another swing.
		balls[0].clearAnimation();
		balls[4].clearAnimation();
	}

	/**
	 * 第一个球向左摆出，落回后最后一个球向右摆出，如此往复
	 */
	private void swing(final int index) {
		// The ball width is 0 before layout, so a swing started that early falls back to 30
		// pixels. For a 20-pixel ball the travel is 30 sideways and 10 upward.
		float distance = balls[index].getWidth() > 0 ? balls[index].getWidth() * 1.5f : 30;
		float toX = index == 0 ? -distance : distance;
		TranslateAnimation animation = new TranslateAnimation(0, toX, 0, -distance / 3);
		animation.setDuration(300);
		// One reverse repeat makes the ball go out and come back within a single animation, for
		// 600 ms in total.
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isStart) {
					// Alternates between the end balls: 0, then 4, then 0.
					swing(index == 0 ? 4 : 0);
				}
			}
		});
		balls[index].startAnimation(animation);
	}
}
