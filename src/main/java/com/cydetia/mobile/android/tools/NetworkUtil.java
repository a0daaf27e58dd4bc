/*
 * Null-safe checks on ConnectivityManager's active network, plus a device identifier that falls
 * back from the telephony ID to ANDROID_ID.
 */
package com.cydetia.mobile.android.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtil {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		// A null context and a missing ConnectivityManager both yield null, which the public
		// checks treat as no connection.
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean checkNetActive(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前连接的网络是否为wifi
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A connected network is required, so a Wi-Fi network that is still connecting returns
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 设备标识：IMEI，取不到（无权限或系统不再提供）时用 ANDROID_ID
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getDeviceId(Context context) {
		if (context == null) {
			return null;
		}
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			// SecurityException without READ_PHONE_STATE, always on API 29+
		}
		// Covers both a null and an empty telephony ID; the result is still null if ANDROID_ID is
		// unavailable.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
}
