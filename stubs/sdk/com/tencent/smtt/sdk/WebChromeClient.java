/*
 * Stand-in for Tencent X5's WebChromeClient (no registry serves the X5 SDK): the browser-chrome
 * events of a com.tencent.smtt.sdk.WebView, handed on from android.webkit.WebChromeClient.
 */
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/** Title, progress, full-screen view and file chooser events; the defaults do nothing. */
public class WebChromeClient {

	/** What a page's file input asks for. */
	public static class FileChooserParams {

		private final android.webkit.WebChromeClient.FileChooserParams params;

		FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
			this.params = params;
		}

		/** An intent that opens a chooser for the accepted file types. */
		public Intent createIntent() {
			return params.createIntent();
		}
	}

	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}

	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
	}

	public void onHideCustomView() {
	}

	/** Returning true means the app will answer the callback with the chosen files. */
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		return false;
	}
}
