/*
 * Chrome client for an X5 web view that answers old-style file inputs. Both openFileChooser forms
 * build one chooser for any openable file and add the intent from createCameraIntent as an extra
 * choice when there is one. The chooser then goes, with the page's callback, to chooseFile, which
 * subclasses override to start it. By default no camera is offered and the page gets null at once.
 */
package com.cydetia.view.other.component.webview.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's chrome client for an X5 web view: an old-style file input gets one chooser (file
 * picker plus the screen's camera intent), which the screen starts in chooseFile.
 */
public class DefaultX5ChromeClient extends WebChromeClient {

	protected WebView webView;

	public DefaultX5ChromeClient(WebView webView) {
		this.webView = webView;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// Dropping acceptType and capture makes the three-argument form behave exactly like the
		// one-argument form.
		openFileChooser(uploadMsg);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		pick.setType("*/*");
		Intent chooser = Intent.createChooser(pick, null);
		Intent camera = createCameraIntent();
		if (camera != null) {
			// EXTRA_INITIAL_INTENTS puts the camera beside the apps the chooser finds for the pick
			// intent.
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
		}
		chooseFile(uploadMsg, chooser);
	}

	/**
	 * The camera intent to offer with the file picker, with its output file; none here.
	 */
	public Intent createCameraIntent() {
		return null;
	}

	/**
	 * Starts the chooser and later answers uploadMsg; here no screen is there to start it, so the
	 * page is told at once that nothing was chosen.
	 */
	public void chooseFile(ValueCallback<Uri> uploadMsg, Intent intent) {
		if (uploadMsg != null) {
			uploadMsg.onReceiveValue(null);
		}
	}
}
