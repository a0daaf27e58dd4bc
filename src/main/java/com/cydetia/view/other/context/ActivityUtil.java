/*
 * Holds one static reference to the most recently resumed activity, which the lifecycle callbacks
 * set.
 */
package com.cydetia.view.other.context;

import android.app.Activity;

public class ActivityUtil {

	private static Activity curActivity;

	public static void setCurActivity(Activity activity) {
		curActivity = activity;
	}
	
	public static Activity getCurActivity() {
		return curActivity;
	}
	
}
