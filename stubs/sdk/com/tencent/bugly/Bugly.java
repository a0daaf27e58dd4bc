/*
 * Stand-in for Tencent Bugly's entry class of the crash-report-and-upgrade edition, which no
 * registry serves (the served crash report jar lacks setAppChannel, and it uploads to Tencent's
 * servers, which this machine cannot and may not reach): it keeps the app id and channel.
 */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

	private static String appId;
	private static String channel;

	public static void init(Context context, String appId, boolean debug) {
		Bugly.appId = appId;
		Log.d("Bugly", "init " + appId);
	}

	public static void setAppChannel(Context context, String channel) {
		Bugly.channel = channel;
	}
}
