/*
 * Shows toasts that use an inflated custom layout. Every public overload goes through show, which
 * first turns resource IDs into text and then picks a short or long duration. showToast behaves
 * the same as the short String overload.
 */
package com.android.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iss.common.R;

/**
 * 自定义样式的Toast
 */
public class ToastUtil {

	public static void showShortToast(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showShortToast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	public static void showLongToast(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	public static void showToast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	private static void show(Context context, String text, int duration) {
		// makeText builds the toast on the application context. Its default view is then replaced
		// by the view_toast layout, whose tv_message shows the same text.
		Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
		View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
		((TextView) view.findViewById(R.id.tv_message)).setText(text);
		toast.setView(view);
		toast.show();
	}
}
