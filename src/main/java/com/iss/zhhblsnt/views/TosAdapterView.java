/*
 * Abstract base for adapter-driven containers. It only stores one click listener and one selection
 * listener in protected fields, and subclasses decide when to call them. Each setter replaces the
 * previous listener, and null clears it.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 带适配器的容器基类，提供条目点击和选中回调
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(TosAdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	protected OnItemClickListener mOnItemClickListener;
	protected OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Subclasses create and lay out the item views; this base holds no adapter of its own.
	 */
	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}
}
