/*
 * On API 21 and above, clips the image to an oval built from the view's own bounds. A square view
 * shows a circle and a non-square one an ellipse. The outline follows the view when its size
 * changes.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 圆形头像：按控件大小裁成圆形（Android 5.0 以下不裁）
 */
public class CircleImageView extends ImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setOval(0, 0, view.getWidth(), view.getHeight());
				}
			});
			setClipToOutline(true);
		}
	}
}
