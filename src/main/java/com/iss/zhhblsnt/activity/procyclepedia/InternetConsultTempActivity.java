/*
 * Shows the same all and user tabs as a pair of AdvancedWebView pages rather than native lists:
 * the all tab uses DEFAULT_ALL_URL and the user tab a page under Const.getConsultWebUrl(). Both
 * views get identical settings and share one MyCilent, which keeps navigation inside the view that
 * started it. Each view also has a WebChromeClient that drives its own progress bar. The radio
 * buttons only toggle which frame is visible and record currentTabPage. onResume reloads whichever
 * tab is selected, onActivityResult switches to the user tab after the consult screen returns, and
 * onDestroy dismisses zoom controls through reflection before destroying both views.
 */
package com.iss.zhhblsnt.activity.procyclepedia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.application.Const;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.views.AdvancedWebView;

import java.lang.reflect.Method;

public class InternetConsultTempActivity extends BaseActivity implements AdvancedWebView.Listener{

	
	private static final int PAGE_ALL = 0;
	private static final int PAGE_SELF = 1;

	private Context mContext=this;
	private RelativeLayout frame_all;
	private RelativeLayout frame_self;
	private AdvancedWebView mWebView_all;
	private AdvancedWebView mWebView_self;
	/**
	 * Stored page of each tab, null until initData fills in the defaults; MyCilent may later
	 * replace it with the first link followed in that view.
	 */
	private String mUrl_all;
	private String mUrl_self;
	private String mHtmlContent;
	private ProgressBar progressbar_all;
	private ProgressBar progressbar_self;
	private RelativeLayout outLayout;
	/**
	 * Selected tab, PAGE_ALL or PAGE_SELF. onResume reads it.
	 */
	private int currentTabPage=PAGE_ALL;
	
	public static final String DEFAULT_ALL_URL="http://consult.example/lm/front/mailpublist.jsp?sysid=003&sess=0&groupid=0885&editpagename=pub.htm";
	/**
	 * Built once at class load from Const.getConsultWebUrl().
	 */
	public static final String DEFAULT_SELF_URL=Const.getConsultWebUrl()+"/webconsole/jsp/wszx.jsp";
	
	
	@Override
	protected void initView() {
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.tab_prodynamic);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		baseTitleBar.setRightIconFontText(R.string.icon_add);
		outLayout=(RelativeLayout) mInflater.inflate(R.layout.activity_procyclepedia_internetconsult_temp, null);
		mainContentLayout.addView(outLayout);
		
		frame_all=(RelativeLayout)outLayout.findViewById(R.id.receive_swiperefresh_list_all);
		frame_self=(RelativeLayout)outLayout.findViewById(R.id.receive_swiperefresh_list_self);
		
		mWebView_all=(AdvancedWebView)frame_all.findViewById(R.id.fragment_wv);
		progressbar_all=(ProgressBar)frame_all.findViewById(R.id.progressbar_dialog_web);
		
		mWebView_self=(AdvancedWebView)frame_self.findViewById(R.id.fragment_wv);
		progressbar_self=(ProgressBar)frame_self.findViewById(R.id.progressbar_dialog_web);
		
		
		frame_all.setVisibility(View.VISIBLE);
		frame_self.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// Keeps a url that is already set and falls back to a default only when it is null. Only
		// the user view is loaded here; the all view is loaded by onResume while its tab is
		// selected.
		mUrl_all=(mUrl_all==null)?DEFAULT_ALL_URL:mUrl_all;
		mUrl_self=(mUrl_self==null)?DEFAULT_SELF_URL:mUrl_self;
		mWebView_self.loadUrl(mUrl_self);
	}
	
	
	/**
	 * Per-view count of recorded navigations. MyCilent records a url only while the count is 0, so
	 * only the first followed link replaces mUrl_all or mUrl_self.
	 */
	int allLoadCount=0;
	int selfLoadCount=0;

	@Override
	protected void setUpView() {
		// One client instance serves both views and tells them apart by reference.
		MyCilent myCilent = new MyCilent();
		
		mWebView_all.setWebViewClient(myCilent);
		mWebView_all.setListener(this, this);
		mWebView_all.setGeolocationEnabled(false);
		mWebView_all.setMixedContentAllowed(true);
		mWebView_all.setCookiesEnabled(true);
		mWebView_all.setThirdPartyCookiesEnabled(true);
		mWebView_all.setDesktopMode(false);
		WebSettings webSettings_all = mWebView_all.getSettings();
		webSettings_all.setSupportZoom(true);
		webSettings_all.setBuiltInZoomControls(true);
		webSettings_all.setDisplayZoomControls(false);
		// Uses cached content whenever it exists, even if expired, and goes to the network only
		// when nothing is cached.
		webSettings_all.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings_all.setJavaScriptEnabled(true);
		webSettings_all.setDomStorageEnabled(true);
		// Together with overview mode, the page is laid out at its viewport width and then zoomed
		// out to fit the screen.
		webSettings_all.setUseWideViewPort(true);
		webSettings_all.setLoadWithOverviewMode(true);
		webSettings_all.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView_all.setVerticalScrollBarEnabled(false);
		mWebView_all.setWebChromeClient(new WebChromeClient(){
			
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides. Any lower value shows it again if hidden and sets its
				// progress, so every new load brings the bar back.
				if (newProgress == 100) {
					progressbar_all.setVisibility(View.GONE);
				} else {
					if (progressbar_all.getVisibility() == View.GONE)
						progressbar_all.setVisibility(View.VISIBLE);
					progressbar_all.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			// 获取Web页中的标题
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			// 获取Web页中的图标
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
			}
		});
		
		
		// The user view gets exactly the same setup as the all view above.
		mWebView_self.setWebViewClient(myCilent);
		mWebView_self.setListener(this, this);
		mWebView_self.setGeolocationEnabled(false);
		mWebView_self.setMixedContentAllowed(true);
		mWebView_self.setCookiesEnabled(true);
		mWebView_self.setThirdPartyCookiesEnabled(true);
		mWebView_self.setDesktopMode(false);
		WebSettings webSettings_self = mWebView_self.getSettings();
		webSettings_self.setSupportZoom(true);
		webSettings_self.setBuiltInZoomControls(true);
		webSettings_self.setDisplayZoomControls(false);
		webSettings_self.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings_self.setJavaScriptEnabled(true);
		webSettings_self.setDomStorageEnabled(true);
		webSettings_self.setUseWideViewPort(true);
		webSettings_self.setLoadWithOverviewMode(true);
		webSettings_self.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView_self.setVerticalScrollBarEnabled(false);
		mWebView_self.setWebChromeClient(new WebChromeClient(){
			
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressbar_self.setVisibility(View.GONE);
				} else {
					if (progressbar_self.getVisibility() == View.GONE)
						progressbar_self.setVisibility(View.VISIBLE);
					progressbar_self.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			// 获取Web页中的标题
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			// 获取Web页中的图标
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
			}
		});
		
		baseTitleBar.setSeclectListenser(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only visibility and currentTabPage change here; neither view is reloaded, so the
				// next onResume decides which tab is refreshed.
				switch (checkedId) {
				case R.id.radiobutton_left:
					currentTabPage=PAGE_ALL;
					frame_all.setVisibility(View.VISIBLE);
					frame_self.setVisibility(View.GONE);
					break;
				case R.id.radiobutton_right:
					currentTabPage=PAGE_SELF;
					frame_all.setVisibility(View.GONE);
					frame_self.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseHelper.getInstance().goToConsult(InternetConsultTempActivity.this, 16, outLayout);
			}
		});
	}

	@Override
	protected void onNetStateChanged(boolean isOn) {
		baseTitleBar.setNetWorkState(isOn);
	}
	
	
	private final class MyCilent extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Both views share this client, so the url is recorded for the view that navigated,
			// whichever tab is selected.
			if(view==mWebView_all){
				// Example: the first link tapped in the all view becomes mUrl_all, which onResume
				// reloads; later links still load but are not recorded.
				if(allLoadCount==0){
					if(!mUrl_all.equals(url)){
						mUrl_all=url;
					}
					allLoadCount++;
				}
				view.loadUrl(url);
			}
			if(view==mWebView_self){
				if(selfLoadCount==0){
					if(!mUrl_self.equals(url)){
						mUrl_self=url;
					}
					selfLoadCount++;
				}
				view.loadUrl(url);
			}
			// Returning true after calling loadUrl itself keeps every navigation inside this
			// WebView instead of passing it to the system.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
		
		
	}


	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the selected tab: from mHtmlContent when it is non-empty, otherwise
		// from the stored url. A tab therefore returns to its default or first followed link, not
		// to the last page viewed.
		switch (currentTabPage) {
		case PAGE_ALL:
			if(!TextUtils.isEmpty(mHtmlContent))
			mWebView_all.loadDataWithBaseURL(null, mHtmlContent, "text/html","utf-8", null);
			else
			mWebView_all.loadUrl(mUrl_all);
			break;

		case PAGE_SELF:
			if(!TextUtils.isEmpty(mHtmlContent))
			mWebView_self.loadDataWithBaseURL(null, mHtmlContent, "text/html","utf-8", null);
			else
			mWebView_self.loadUrl(mUrl_self);
			break;
		}
	}


	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		
	}


	@Override
	public void onPageFinished(String url) {
		
	}


	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
	}


	@Override
	public void onDownloadRequested(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		
	}


	@Override
	public void onExternalPageRequest(String url) {
		
	}
	
	

	@Override
	public void onDestroy() {
		// Hide the zoom controls through reflection before destroying each WebView
		Object provider_all=invokeMethod(mWebView_all,"getWebViewProvider");
		invokeMethod(provider_all,"dismissZoomControl");
		// destroy runs whether or not the reflective calls found anything, since invokeMethod
		// never throws.
		mWebView_all.destroy();
		
		Object provider_self=invokeMethod(mWebView_self,"getWebViewProvider");
		invokeMethod(provider_self,"dismissZoomControl");
		mWebView_self.destroy();
		
		super.onDestroy();
	}
	
	
	/**
	 * Calls a no-argument method declared on obj's own class, after making it accessible. It
	 * returns null when obj is null, when the method is not declared on that exact class
	 * (getDeclaredMethod does not search superclasses), or when any exception is thrown, since all
	 * exceptions are swallowed. Example: if getWebViewProvider is not found, provider is null and
	 * the dismiss call returns null without trying.
	 */
	private Object invokeMethod(Object obj, String method) {
		Object result = null;
		if (obj != null) {
			try {
				Method mInvokeMethod = obj.getClass().getDeclaredMethod(method);
				if (mInvokeMethod != null) {
					mInvokeMethod.setAccessible(true);
					result = mInvokeMethod.invoke(obj);
				}
			} catch (Exception e) {

			}
		}
		return result;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 16 is the return from goToConsult. Whatever the resultCode, the user tab is
		// selected and its stored url reloaded.
		switch (requestCode) {
		case 16:
			RadioButton self=(RadioButton)baseTitleBar.findViewById(R.id.radiobutton_right);
			self.setChecked(true);
			mWebView_self.loadUrl(mUrl_self);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	

}
