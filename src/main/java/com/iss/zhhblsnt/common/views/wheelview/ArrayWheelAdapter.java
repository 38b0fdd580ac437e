/*
 * A wheel adapter backed by a fixed array. Each item is a TextView showing the text of one
 * element, and a cached TextView is reused when one is passed in. Registered observers are
 * ignored.
 */
package com.iss.zhhblsnt.common.views.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以数组为数据的滚轮适配器，每项为一个 TextView
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private Context context;
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		// Keeps the caller's array itself, so changes to its elements show the next time getItem
		// is called.
		this.items = items;
	}

	/**
	 * 设置每项文字的样式
	 */
	protected void configureTextView(TextView view) {
		view.setGravity(Gravity.CENTER);
		view.setTextSize(16);
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = (TextView) getEmptyItem(cachedView, parent);
		// String.valueOf turns a null element into the text "null".
		view.setText(String.valueOf(items[index]));
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// Anything that is not a TextView is replaced, so the cast in getItem always holds.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		// Reused views get the same styling again; subclasses can change it by overriding
		// configureTextView.
		configureTextView(view);
		return view;
	}

	// 数组内容不变，无需通知观察者
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
