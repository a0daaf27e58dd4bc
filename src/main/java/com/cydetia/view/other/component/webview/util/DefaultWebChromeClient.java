/*
 * Chrome client for a platform WebView that answers old-style file inputs. openFileChooser builds
 * a chooser for any openable file and passes it, with the page's callback, to chooseFile.
 * Subclasses override chooseFile to start the chooser; by default the page is told at once that
 * nothing was chosen.
 */
package com.cydetia.view.other.component.webview.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The app's chrome client for a system web view (as DefaultX5ChromeClient for the X5 one): an
 * old-style file input gets a chooser that the screen starts in chooseFile, and a page's
 * full-screen video view is kept in mCustomView with its callback while the screen shows it.
 */
public class DefaultWebChromeClient extends WebChromeClient {

	protected Activity activity;
	protected WebView webView;
	protected View mCustomView;
	protected CustomViewCallback mCustomViewCallback;

	public DefaultWebChromeClient(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		pick.setType("*/*");
		chooseFile(uploadMsg, Intent.createChooser(pick, null));
	}

	/**
	 * Starts the chooser and later answers uploadMsg; here nothing is chosen.
	 */
	public void chooseFile(ValueCallback<Uri> uploadMsg, Intent acceptType) {
		if (uploadMsg != null) {
			uploadMsg.onReceiveValue(null);
		}
	}
}
