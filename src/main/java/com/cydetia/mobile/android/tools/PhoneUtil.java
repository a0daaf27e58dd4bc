/*
 * Small device helpers: the installed version name, dp-to-px conversion and a large-screen test.
 */
package com.cydetia.mobile.android.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class PhoneUtil {

	/**
	 * 应用版本名（versionName）
	 */
	public static String getAppVersion(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// Never returns null, so callers can compare the version directly.
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive results: 10 dp at density 2.75 is 27.5, which gives 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 是否为平板（屏幕尺寸 large 及以上）
	 */
	public static boolean isPad(Context context) {
		// The mask isolates the size bits; xlarge also counts, while an undefined size does not.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
