/*
 * Shows the page from the webview_url extra inside the base layout, under the title from
 * webview_title. A progress bar tracks loading. Subclasses call setNextBtnText to reveal a bottom
 * button with its divider, and setNextBtnOnClick to handle its taps. Network state changes are
 * passed to the base title bar.
 */
package com.iss.zhhblsnt.activity.common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;

/**
 * 网页浏览：在标题 webview_title 下显示 webview_url。子类可显示底部的下一步按钮。
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * The divider above nextBtn, shown together with it.
	 */
	private View nextLine;
	private Button nextBtn;

	/**
	 * 下一步按钮点击回调
	 */
	public interface OnNextBtnOnClick {
		void NextBtnOnClickListener(View v);
	}

	@Override
	protected void initView() {
		View layout = mInflater.inflate(R.layout.activity_webview, null);
		mainContentLayout.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		setFunctionTitle(getIntent().getStringExtra("webview_title"));
		webView = (WebView) layout.findViewById(R.id.fragment_wv);
		progressBar = (ProgressBar) layout.findViewById(R.id.progressbar_dialog_web);
		nextLine = layout.findViewById(R.id.webview_line);
		nextBtn = (Button) layout.findViewById(R.id.webview_next);
	}

	/**
	 * 显示下一步按钮，文字为 resId
	 */
	protected void setNextBtnText(int resId) {
		nextBtn.setText(resId);
		// Both the divider and the button become visible, and nothing here hides them again.
		nextLine.setVisibility(View.VISIBLE);
		nextBtn.setVisibility(View.VISIBLE);
	}

	protected void setNextBtnOnClick(final OnNextBtnOnClick onNextBtnOnClick) {
		// Replaces any earlier listener, so only the last callback set receives clicks.
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextBtnOnClick.NextBtnOnClickListener(v);
			}
		});
	}

	@Override
	protected void setUpView() {
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebSettings webSettings = webView.getSettings();
		// JavaScript and DOM storage let script-driven pages run. Wide viewport together with
		// overview mode fits wide pages to the screen width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 and shows again for any later load below 100.
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void initData() {
		webView.loadUrl(getIntent().getStringExtra("webview_url"));
	}

	@Override
	protected void onNetStateChanged(boolean isOn) {
		baseTitleBar.setNetWorkState(isOn);
	}
}
