/*
 * Stand-in for Tencent MTA's StatService (page statistics), which no registry serves: it only
 * logs the page events the app reports.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

	private static final String TAG = "StatService";

	/**
	 * The MTA SDK records the session and reports it to its service; this only writes a debug log
	 * line and sends nothing.
	 */
	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void trackBeginPage(Context context, String pageName) {
		Log.d(TAG, "begin " + pageName);
	}

	public static void trackEndPage(Context context, String pageName) {
		Log.d(TAG, "end " + pageName);
	}
}
