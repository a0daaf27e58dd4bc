/*
 * Stand-in for Tencent X5's IX5WebChromeClient (no registry serves the X5 SDK): only its custom
 * view (full-screen video) callback is used.
 */
package com.tencent.smtt.export.external.interfaces;

/** X5 chrome client interface; holds the custom view callback. */
public interface IX5WebChromeClient {

	/** Tells the web view that the app has hidden the custom (full-screen) view. */
	interface CustomViewCallback {
		void onCustomViewHidden();
	}
}
