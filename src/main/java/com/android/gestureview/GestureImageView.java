/*
 * An ImageView subclass that only passes the XML constructor through to ImageView, so it can be
 * declared in layouts.
 */
package com.android.gestureview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that the gesture animations (see {@link Animation}) act on.
 */
public class GestureImageView extends ImageView {

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
