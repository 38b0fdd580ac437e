/*
 * A drop-down menu with two rows, sized to 40 percent of the screen width and as tall as its
 * content, on a transparent background. Both rows share one click listener that turns the clicked
 * row into index 0 or 1, closes the popup and reports the index to the listener given at
 * construction.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.tools.BaseHelper;

/**
 * 主页面标题栏下拉菜单
 */
public class MainMenuPopu extends PopupWindow {

	private Context mContext;
	private View rootView;
	private int[] screen;
	// 控件
	private LinearLayout menuLayout1;
	private LinearLayout menuLayout2;
	private OnItemSelectedListener listener;

	public MainMenuPopu(Context context, OnItemSelectedListener listener) {
		super(context);
		mContext = context;
		this.listener = listener;
		this.initView();
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
	}

	@SuppressWarnings("deprecation")
	private View initView() {
		screen = BaseHelper.getInstance().getScreenSize(mContext);
		rootView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_common_main_menu, null);
		menuLayout1 = (LinearLayout) rootView.findViewById(R.id.common_menu_1);
		menuLayout2 = (LinearLayout) rootView.findViewById(R.id.common_menu_2);

		setContentView(rootView);
		// The width is 40 percent of screen[0], truncated to whole pixels; a value of 1080 gives
		// 432.
		setWidth((int) (screen[0] * 0.4));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(
				R.color.transparent));
		setBackgroundDrawable(dw);

		setListener();

		return rootView;
	}

	private void setListener() {
		menuLayout1.setOnClickListener(mClickListener);
		menuLayout2.setOnClickListener(mClickListener);

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// -1 is passed only if this listener is attached to some view other than the two menu
			// rows.
			int index = -1;
			switch (v.getId()) {
			case R.id.common_menu_1:
				index = 0;
				break;
			case R.id.common_menu_2:
				index = 1;
				break;
			default:
				break;
			}

			// With a null listener a click does nothing and the popup stays open; otherwise the
			// popup is dismissed before the callback runs.
			if (listener != null) {
				MainMenuPopu.this.dismiss();
				listener.onItemSelectedListener(index);
			}
		}
	};

	public interface OnItemSelectedListener {
		void onItemSelectedListener(int index);
	}
}
