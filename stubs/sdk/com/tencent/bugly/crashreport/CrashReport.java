/*
 * Stand-in for Tencent Bugly's CrashReport (see Bugly): caught exceptions and the user id are
 * logged here instead of being uploaded.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	private static final String TAG = "CrashReport";

	public static void initCrashReport(Context context) {
		Log.d(TAG, "init");
	}

	public static void setUserId(String userId) {
		Log.d(TAG, "user " + userId);
	}

	public static void postCatchedException(Throwable throwable) {
		Log.w(TAG, "caught", throwable);
	}
}
