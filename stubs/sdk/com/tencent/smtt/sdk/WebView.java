/*
 * Stand-in for Tencent X5's WebView (no registry serves the X5 SDK): like X5's, a FrameLayout
 * around the page view; here the page view is the system android.webkit.WebView (there is no X5
 * core), and the X5 clients and listeners are handed on to it.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/** A web view; all page work is done by the system web view it holds. */
public class WebView extends FrameLayout {

	private final android.webkit.WebView webView;
	private final WebSettings settings;
	private WebChromeClient chromeClient;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new android.webkit.WebView(context);
		settings = new WebSettings(webView.getSettings());
		addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public WebSettings getSettings() {
		return settings;
	}

	/** Null: there is no X5 core, the page view is the system's. */
	public Object getX5WebViewExtension() {
		return null;
	}

	public void setWebViewClient(final WebViewClient client) {
		if (client == null) {
			webView.setWebViewClient(null);
			return;
		}
		webView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			@SuppressWarnings("deprecation")
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}
		});
	}

	/** The chrome client set last, or null. */
	public WebChromeClient getWebChromeClient() {
		return chromeClient;
	}

	public void setWebChromeClient(final WebChromeClient client) {
		chromeClient = client;
		if (client == null) {
			webView.setWebChromeClient(null);
			return;
		}
		webView.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				client.onReceivedTitle(WebView.this, title);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				client.onShowCustomView(view, callback::onCustomViewHidden);
			}

			@Override
			public void onHideCustomView() {
				client.onHideCustomView();
			}

			@Override
			public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> callback,
					FileChooserParams params) {
				return client.onShowFileChooser(WebView.this, callback::onReceiveValue, new WebChromeClient.FileChooserParams(params));
			}
		});
	}

	public void setDownloadListener(DownloadListener listener) {
		webView.setDownloadListener(listener == null ? null : listener::onDownloadStart);
	}

	public void addJavascriptInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/** Loads the URL, with extra request headers when given. */
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		if (additionalHttpHeaders == null) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(url, additionalHttpHeaders);
		}
	}

	public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
		webView.evaluateJavascript(script, resultCallback);
	}

	public String getUrl() {
		return webView.getUrl();
	}

	public String getTitle() {
		return webView.getTitle();
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBackOrForward(int steps) {
		webView.goBackOrForward(steps);
	}

	/** The history, or null when the page view has none. */
	public WebBackForwardList copyBackForwardList() {
		android.webkit.WebBackForwardList list = webView.copyBackForwardList();
		return list == null ? null : new WebBackForwardList(list);
	}

	public void reload() {
		webView.reload();
	}

	public void stopLoading() {
		webView.stopLoading();
	}

	public void clearFormData() {
		webView.clearFormData();
	}

	public void clearHistory() {
		webView.clearHistory();
	}

	public void clearCache(boolean includeDiskFiles) {
		webView.clearCache(includeDiskFiles);
	}

	public void pauseTimers() {
		webView.pauseTimers();
	}

	public void resumeTimers() {
		webView.resumeTimers();
	}

	public void destroy() {
		webView.destroy();
	}
}
