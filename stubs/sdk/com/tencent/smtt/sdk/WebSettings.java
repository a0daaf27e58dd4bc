/*
 * Stand-in for Tencent X5's WebSettings (no registry serves the X5 SDK): hands each setting on to
 * the android.webkit.WebSettings of the system web view inside com.tencent.smtt.sdk.WebView.
 */
package com.tencent.smtt.sdk;

/** Settings of one web view. */
public class WebSettings {

	/** How the page is laid out; same names as android.webkit's. */
	public enum LayoutAlgorithm {
		/**
		 * X5's enum, like android.webkit's, also has other layouts such as NARROW_COLUMNS; only
		 * NORMAL exists here.
		 */
		NORMAL
	}

	public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setSupportMultipleWindows(boolean support) {
		settings.setSupportMultipleWindows(support);
	}

	public void setSupportZoom(boolean support) {
		settings.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}

	public void setDisplayZoomControls(boolean enabled) {
		settings.setDisplayZoomControls(enabled);
	}

	public void setLoadWithOverviewMode(boolean overview) {
		settings.setLoadWithOverviewMode(overview);
	}

	public void setUseWideViewPort(boolean use) {
		settings.setUseWideViewPort(use);
	}

	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	public void setAllowFileAccessFromFileURLs(boolean flag) {
		settings.setAllowFileAccessFromFileURLs(flag);
	}

	public void setAllowUniversalAccessFromFileURLs(boolean flag) {
		settings.setAllowUniversalAccessFromFileURLs(flag);
	}

	public void setAllowContentAccess(boolean allow) {
		settings.setAllowContentAccess(allow);
	}

	public void setBlockNetworkImage(boolean flag) {
		settings.setBlockNetworkImage(flag);
	}

	public void setJavaScriptEnabled(boolean flag) {
		settings.setJavaScriptEnabled(flag);
	}

	public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
		settings.setJavaScriptCanOpenWindowsAutomatically(flag);
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
	}

	/** The system web view has no application cache any more; nothing to set. */
	public void setAppCacheEnabled(boolean flag) {
	}

	public void setCacheMode(int mode) {
		settings.setCacheMode(mode);
	}

	@SuppressWarnings("deprecation")
	public void setSaveFormData(boolean save) {
		settings.setSaveFormData(save);
	}

	public void setDomStorageEnabled(boolean flag) {
		settings.setDomStorageEnabled(flag);
	}

	public void setGeolocationEnabled(boolean flag) {
		settings.setGeolocationEnabled(flag);
	}

	public void setDatabaseEnabled(boolean flag) {
		settings.setDatabaseEnabled(flag);
	}

	public void setDefaultTextEncodingName(String encoding) {
		settings.setDefaultTextEncodingName(encoding);
	}

	public String getUserAgentString() {
		return settings.getUserAgentString();
	}

	public void setUserAgentString(String ua) {
		settings.setUserAgentString(ua);
	}

	public void setMixedContentMode(int mode) {
		settings.setMixedContentMode(mode);
	}
}
