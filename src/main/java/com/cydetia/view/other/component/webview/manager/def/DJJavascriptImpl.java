/*
 * Base for the object a page calls into; it keeps the activity and web view for subclasses and
 * leaves each page call to them.
 */
package com.cydetia.view.other.component.webview.manager.def;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

/**
 * The page-to-app bridge "dj" for a screen's web view: the page asks for a portal list or a
 * portal's detail, and the screen says in setupSupportMethod (run at creation) what it offers.
 */
public abstract class DJJavascriptImpl {

	protected Activity mActivity;
	protected WebView mWebView;

	public DJJavascriptImpl(Activity activity, WebView webView) {
		this.mActivity = activity;
		this.mWebView = webView;
		// Runs during construction, before any subclass field initializer or constructor body, so
		// it may use only mActivity and mWebView.
		setupSupportMethod();
	}

	/**
	 * Declares the calls this screen supports.
	 */
	public abstract void setupSupportMethod();

	@JavascriptInterface
	public abstract void requestPortalList(String callObject);

	@JavascriptInterface
	public abstract void showPortalDetail(String detail);
}
