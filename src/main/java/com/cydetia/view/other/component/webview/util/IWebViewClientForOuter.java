/*
 * Lets outside code hear when a web page starts and finishes loading.
 */
package com.cydetia.view.other.component.webview.util;

import android.webkit.WebView;

public interface IWebViewClientForOuter {

	void onPageStarted(WebView view, String url);
	void onPageFinished(WebView view, String url);
	
}
