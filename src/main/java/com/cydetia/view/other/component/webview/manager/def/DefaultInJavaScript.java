/*
 * Holds the host Activity for subclasses. Every page call here is a no-op that a subclass
 * overrides, and all of them run on the WebView's bridge thread.
 */
package com.cydetia.view.other.component.webview.manager.def;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The page-to-app bridge "injs" (page description, share parameters, form saved); each call does
 * nothing here, a screen overrides the ones it needs.
 */
public class DefaultInJavaScript {

	/**
	 * The host screen, kept so overriding calls can reach it.
	 */
	protected Activity mActivity;

	public DefaultInJavaScript(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * The page's description text.
	 */
	@JavascriptInterface
	public void getWebDesc(String desc) {
	}

	/**
	 * The page's app parameters as JSON.
	 */
	@JavascriptInterface
	public void getWebParam(String json) {
	}

	/**
	 * A form was saved; status "0" means success.
	 */
	@JavascriptInterface
	public void saveFormFeed(String status, String formID, String formRecordID, String title) {
	}
}
