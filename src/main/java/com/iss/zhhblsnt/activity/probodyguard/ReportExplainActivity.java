/*
 * Shows the explanation page with a Next button that opens ReportActivity, passes the "entInfo"
 * extra through and closes this screen.
 */
package com.iss.zhhblsnt.activity.probodyguard;

import android.content.Intent;
import android.view.View;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.WebViewActivity;

public class ReportExplainActivity extends WebViewActivity {
	
	@Override
	protected void initView() {
		super.initView();
		setNextBtnText(R.string.next);
	}
	
	@Override
	protected void setUpView() {
		setNextBtnOnClick(new OnNextBtnOnClick() {
			@Override
			public void NextBtnOnClickListener(View v) {
				
				Intent intent = new Intent(ReportExplainActivity.this, ReportActivity.class);
				// Forwarded unchanged. ReportActivity uses it for the company fields and the
				// location label.
				intent.putExtra("entInfo", getIntent().getSerializableExtra("entInfo"));
				startActivity(intent);
				finish();
			}
		});
		super.setUpView();
	}
}
