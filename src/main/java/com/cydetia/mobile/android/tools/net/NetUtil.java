/*
 * Reports connectivity from the active network only. A null context, a missing ConnectivityManager
 * or no active network all count as offline.
 */
package com.cydetia.mobile.android.tools.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * 检查网络是否可用
	 */
	public static boolean checkNet(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Needs the ACCESS_NETWORK_STATE permission. getActiveNetworkInfo returns null when there
		// is no default network.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
