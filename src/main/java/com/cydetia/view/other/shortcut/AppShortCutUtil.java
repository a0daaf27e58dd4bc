/*
 * Sets or clears the launcher badge by broadcasting the BADGE_COUNT_UPDATE intent with the package
 * name and the launcher activity's class name; only launchers that listen for this broadcast show
 * it.
 */
package com.cydetia.view.other.shortcut;

import android.content.Context;
import android.content.Intent;

/**
 * The number badge on the app's launcher icon, set through the launchers' badge broadcast.
 */
public class AppShortCutUtil {

	public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	/**
	 * Shows num on the icon of the launcher activity; isShowNum false (or an empty or non-numeric
	 * num) clears it. isStroke asks for a ring round the number, which the broadcast badge has
	 * not.
	 */
	public static void addNumShortCut(Context context, Class<?> launcherClass, boolean isShowNum, String num,
			boolean isStroke) {
		int count = 0;
		if (isShowNum && num != null) {
			try {
				// Surrounding spaces are trimmed and negatives become 0: " 5 " gives 5, "-3" gives
				// 0 and "abc" gives 0, and a count of 0 clears the badge.
				count = Math.max(0, Integer.parseInt(num.trim()));
			} catch (NumberFormatException e) {
				count = 0;
			}
		}
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		// The full class name picks which launcher icon of the package gets the badge.
		intent.putExtra("badge_count_class_name", launcherClass.getName());
		context.sendBroadcast(intent);
	}
}
