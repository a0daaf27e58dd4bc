/*
 * Builds the suffix for a WebView's user agent from the app's versionName and package name; it is
 * computed once, when the object is constructed.
 */
package com.cydetia.view.other.component.webview.model;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's mark appended to a web view's user agent, " Cydetia/<version> <package>", so pages
 * can tell they run inside the app.
 */
public class WebViewUserAgent {

	private final String userAgent;

	public WebViewUserAgent(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The running package is always found; the version is simply left out otherwise.
		}
		// A null versionName becomes empty, giving " Cydetia/ " followed by the package name. The
		// leading space separates the suffix from the agent it is appended to.
		userAgent = " Cydetia/" + (version == null ? "" : version) + " " + context.getPackageName();
	}

	@Override
	public String toString() {
		return userAgent;
	}
}
