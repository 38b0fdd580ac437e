/*
 * Inflates a loading layout into this frame and starts hidden. startLoading and stopLoading show
 * or hide the whole frame, while setText changes only the message inside it.
 */
package com.iss.zhhblsnt.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.R;

/**
 * 读取数据时的等待提示，startLoading 显示，stopLoading 隐藏
 */
public class NoDataLoadingView extends FrameLayout {

	/**
	 * The message view found in the inflated layout; setText writes here, but visibility is always
	 * toggled on the whole frame.
	 */
	private TextView loadingText;

	public NoDataLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflate must come first, because the text view only exists once the layout is attached
		// to this frame.
		LayoutInflater.from(context).inflate(R.layout.layout_no_data_loading, this);
		loadingText = (TextView) findViewById(R.id.loading_textview);
		// Starts GONE, so nothing shows until startLoading is called.
		setVisibility(GONE);
	}

	public void setText(int resId) {
		loadingText.setText(resId);
	}

	public void setText(String text) {
		loadingText.setText(text);
	}

	public void startLoading() {
		setVisibility(VISIBLE);
	}

	public void stopLoading() {
		setVisibility(GONE);
	}
}
