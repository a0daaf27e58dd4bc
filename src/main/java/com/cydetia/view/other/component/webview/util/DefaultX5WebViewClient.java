/*
 * Decides how an X5 web view follows links and shows load errors, using the platform client's
 * isWebScheme and openOutside so both views treat links alike. Non-web schemes go to other apps.
 * Links followed after the first load go to the host as new tabs when showOtherWindows is set.
 * Other URLs pass through addOpenID, which subclasses can override. errorReceived is cleared at
 * each page start and set on an error; it decides whether onPageFinished may hide the error view.
 */
package com.cydetia.view.other.component.webview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.yixincaifu.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's page client for an X5 web view: other schemes open outside, new links go to a new tab
 * where the screen asks so, the openID is added, and a load error shows the error view.
 */
public class DefaultX5WebViewClient extends WebViewClient {

	/**
	 * What the hosting screen does with links and back steps.
	 */
	public interface IWebClientListener {
		void onOpenUrlWithNewTab(String url);

		void windowGoBack();

		/**
		 * Whether the host's first page has finished; both link rules in shouldOverrideUrlLoading
		 * depend on it.
		 */
		boolean isLoadFinished();
	}

	private final WebView webView;
	private final String webUrl;
	private final boolean showOtherWindows;
	private final IWebClientListener listener;
	private final View webErrorView;
	private final Context context;
	/**
	 * True from an error until the next page start, so a finish that follows an error leaves the
	 * error view shown.
	 */
	private boolean errorReceived;

	public DefaultX5WebViewClient(WebView webView, String webUrl, boolean showOtherWindows,
			IWebClientListener listener, View webErrorView, Context context) {
		this.webView = webView;
		this.webUrl = webUrl;
		this.showOtherWindows = showOtherWindows;
		this.listener = listener;
		this.webErrorView = webErrorView;
		this.context = context;
		if (webErrorView != null) {
			View retry = webErrorView.findViewById(R.id.button_try_again);
			if (retry != null) {
				retry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// There is no retry listener here; the button only hides the error view
						// and reloads.
						DefaultX5WebViewClient.this.webErrorView.setVisibility(View.GONE);
						DefaultX5WebViewClient.this.webView.reload();
					}
				});
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			return false;
		}
		if (!DefaultWebViewClient.isWebScheme(url)) {
			DefaultWebViewClient.openOutside(context, url);
			// A page that only led elsewhere leaves an empty window behind.
			if (listener != null && !listener.isLoadFinished()) {
				// Only while the first page is still loading; a link tapped on a loaded page
				// leaves that page in place.
				listener.windowGoBack();
			}
			return true;
		}
		// After the first load, any web URL other than webUrl goes to a new tab and this view
		// keeps its page.
		if (showOtherWindows && listener != null && listener.isLoadFinished() && !url.equals(webUrl)) {
			listener.onOpenUrlWithNewTab(url);
			return true;
		}
		// Reached only for web URLs that stay in this view.
		return addOpenID(view, url, context);
	}

	/**
	 * Loads the URL with the openID parameter when the URL asks for one; returns false when it
	 * needs none, leaving the load to the caller.
	 */
	public boolean addOpenID(WebView view, String url, Context context) {
		String withOpenID = UrlUtil.addOpenID(url);
		// A null result is handled like an unchanged one, so the web view loads the original URL.
		if (withOpenID == null || withOpenID.equals(url)) {
			return false;
		}
		// Loading here and returning true replaces the pending load with the openID one.
		view.loadUrl(withOpenID, null);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Cleared at every start so an error from an earlier load does not keep the error view
		// shown.
		errorReceived = false;
		if (webErrorView != null) {
			webErrorView.setVisibility(View.GONE);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		errorReceived = true;
		if (webErrorView != null) {
			webErrorView.setVisibility(View.VISIBLE);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!errorReceived && webErrorView != null) {
			webErrorView.setVisibility(View.GONE);
		}
		super.onPageFinished(view, url);
	}
}
