/*
 * Extends WebView to send page start, finish, error and download events to one Listener while
 * still passing page events on to the app's own WebViewClient. It also has setters for
 * geolocation, mixed content, cookies and wide-viewport layout. Page events reach the Listener
 * only after setWebViewClient has been called, because the wrapping client is installed there.
 * Download events need only setListener.
 */
package com.iss.zhhblsnt.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView：把页面开始、结束、出错和下载请求转给 Listener，并提供常用设置
 */
public class AdvancedWebView extends WebView {

	public interface Listener {
		void onPageStarted(String url, Bitmap favicon);

		void onPageFinished(String url);

		void onPageError(int errorCode, String description, String failingUrl);

		void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength);

		/** 请求的页面须在外部打开（本控件不限制网址，不会调用） */
		void onExternalPageRequest(String url);
	}

	/**
	 * Read each time a page event fires, so the listener may be set before or after
	 * setWebViewClient.
	 */
	private Listener mListener;

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(Activity activity, final Listener listener) {
		mListener = listener;
		// The download listener captures the listener argument directly; calling setListener again
		// replaces it along with mListener.
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				listener.onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		});
	}

	/**
	 * 页面事件先交给 Listener，再交给 client
	 */
	@Override
	public void setWebViewClient(final WebViewClient client) {
		// client must be non-null: each wrapped callback calls it without a check, after notifying
		// mListener.
		super.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URL overriding is left entirely to client; mListener is not consulted.
				return client.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mListener != null) {
					mListener.onPageStarted(url, favicon);
				}
				client.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (mListener != null) {
					mListener.onPageFinished(url);
				}
				client.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (mListener != null) {
					mListener.onPageError(errorCode, description, failingUrl);
				}
				client.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	public void setGeolocationEnabled(boolean enabled) {
		getSettings().setGeolocationEnabled(enabled);
	}

	public void setMixedContentAllowed(boolean allowed) {
		// Below API 21 this does nothing, and the WebView keeps its default mixed-content
		// handling.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
					: WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	}

	public void setCookiesEnabled(boolean enabled) {
		// CookieManager is a process-wide singleton, so this changes cookie acceptance for every
		// WebView in the app, not just this one.
		CookieManager.getInstance().setAcceptCookie(enabled);
	}

	public void setThirdPartyCookiesEnabled(boolean enabled) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
		}
	}

	/**
	 * 桌面模式按整页宽度排版
	 */
	public void setDesktopMode(boolean enabled) {
		getSettings().setUseWideViewPort(enabled);
		getSettings().setLoadWithOverviewMode(enabled);
	}
}
