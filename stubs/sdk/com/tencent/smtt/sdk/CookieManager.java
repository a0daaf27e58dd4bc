/*
 * Stand-in for Tencent X5's CookieManager (no registry serves the X5 SDK): hands on to the
 * system android.webkit.CookieManager, which the X5-less web views here use.
 */
package com.tencent.smtt.sdk;

/** Cookies of the web views. */
public class CookieManager {

	private static CookieManager sInstance;

	private CookieManager() {
	}

	public static synchronized CookieManager getInstance() {
		if (sInstance == null) {
			sInstance = new CookieManager();
		}
		return sInstance;
	}

	public void setAcceptCookie(boolean accept) {
		android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
	}

	public void removeAllCookie() {
		android.webkit.CookieManager.getInstance().removeAllCookies(null);
	}

	public void removeSessionCookie() {
		android.webkit.CookieManager.getInstance().removeSessionCookies(null);
	}

	/** The system cookie store drops expired cookies itself. */
	public void removeExpiredCookie() {
	}
}
