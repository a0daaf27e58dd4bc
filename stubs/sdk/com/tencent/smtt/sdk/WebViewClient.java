/*
 * Stand-in for Tencent X5's WebViewClient (no registry serves the X5 SDK): the page events of a
 * com.tencent.smtt.sdk.WebView, handed on from android.webkit.WebViewClient.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Page loading events; the defaults do nothing and let the web view load every URL. */
public class WebViewClient {

	/** Returning true keeps the web view from loading the URL itself. */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}
}
