/*
 * Thin forwarding layer: dip2px and getCurrentVersion pass their arguments straight to the
 * PhoneUtil of the tools package and return its result unchanged.
 */
package com.cydetia.view.other.util;

import android.content.Context;

/**
 * Device helpers of the app screens: dp to px and the app's version name.
 */
public class PhoneUtil {

	public static int dip2px(Context context, float dpValue) {
		return com.cydetia.mobile.android.tools.PhoneUtil.dip2px(context, dpValue);
	}

	/** The app's version name, "" when unknown. */
	public static String getCurrentVersion(Context context) {
		return com.cydetia.mobile.android.tools.PhoneUtil.getAppVersion(context);
	}
}
