/*
 * Account-binding screen: initView inflates its layout into the base activity's content area and
 * sets the title, and setUpView hooks the title bar's back icon to close the screen. initData
 * loads nothing, and the only other behaviour is reflecting network changes in the title bar.
 */
package com.iss.zhhblsnt.activity.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;

public class BindAccountActivity extends BaseActivity {
	private static final String TAG = "BindAccountActivity";
	private LinearLayout layout;
	
	private Context mContext;

	@Override
	protected void initView() {
		mContext = this;
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_slidingmenu_bindaccout, null);
		mainContentLayout.addView(layout);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.slidingmenu_bind_account);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setUpView() {
		setListenser();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	private void setListenser() {
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onNetStateChanged(boolean isNetworkOn) {
		baseTitleBar.setNetWorkState(isNetworkOn);
	}
	
}
