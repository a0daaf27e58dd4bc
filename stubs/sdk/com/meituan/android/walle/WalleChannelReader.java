/*
 * Stand-in for Meituan Walle's WalleChannelReader (no registry serves it here): Walle reads the
 * channel a packaging step wrote into the APK signing block; builds here write none, so there is
 * no channel.
 */
package com.meituan.android.walle;

import android.content.Context;

/** Reads the APK's channel. */
public class WalleChannelReader {

	/** Null: no channel is written into the packages built here. */
	public static String getChannel(Context context) {
		return null;
	}
}
