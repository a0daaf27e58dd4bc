/*
 * Process-wide holder for the IM module. init creates the single instance the first time it is
 * called, and getInstance returns that instance, or null before init has run.
 */
package com.cydetia.view.im.util;

import android.content.Context;

import io.rong.imkit.RongIM;

/**
 * The IM module's context: the application context it works in and the last location request of
 * a chat.
 */
public class DjIMContext {

	private static DjIMContext instance;

	public Context mContext;

	private RongIM.LocationProvider.LocationCallback lastLocationCallback;

	private DjIMContext(Context context) {
		// The application context is taken so that the singleton never holds an activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new DjIMContext(context);
		}
	}

	public static DjIMContext getInstance() {
		return instance;
	}

	/** Keeps the callback of the latest location request; it replaces any pending one. */
	public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback callback) {
		lastLocationCallback = callback;
	}
}
