/*
 * Records app start and sign-off as log lines only, keeping the channel given at start for the
 * later sign-off line.
 */
package com.cydetia.view.other.mta;

import android.content.Context;

import com.cydetia.mobile.android.tools.log.Logger;

/**
 * Usage statistics: this build sends nothing and only logs the events (start with its channel,
 * sign-off).
 */
public class UMAnalysis {

	private static final String TAG = "UMAnalysis";

	/**
	 * null until init runs, and the sign-off log then shows null.
	 */
	private static String sChannel;

	public static void init(Context context, String channel) {
		sChannel = channel;
		Logger.I(TAG, "init channel=" + channel);
	}

	public static void onProfileSignOff() {
		Logger.I(TAG, "profile sign off, channel=" + sChannel);
	}
}
