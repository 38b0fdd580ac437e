/*
 * Applies a ShadowProperty to a view on API 28 and above: the view's bounds become its outline,
 * the radius becomes its elevation, and the colour is used for both the ambient and the spot
 * shadow. On older versions the view is left unchanged.
 */
package com.iss.zhhblsnt.common.views.shadowviewhelper;

import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 给控件加阴影：以阴影半径为高度，阴影颜色为投影颜色（Android 9 以下不加）
 */
public class ShadowViewHelper {

	public static void bindShadowHelper(ShadowProperty shadowProperty, View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
			view.setElevation(shadowProperty.getShadowRadius());
			view.setOutlineAmbientShadowColor(shadowProperty.getShadowColor());
			view.setOutlineSpotShadowColor(shadowProperty.getShadowColor());
		}
	}
}
