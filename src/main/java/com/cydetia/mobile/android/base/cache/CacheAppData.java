/*
 * An application-wide key/value store backed by the SharedPreferences file named by
 * BaseConstant.CACHE_APP_DATA, reached through a singleton created on first use. The static
 * helpers forward to that instance and ignore their Context. CacheDataBase finds the file through
 * the application held by DJUtil, so DJUtil must be initialised before any of them runs.
 */
package com.cydetia.mobile.android.base.cache;

import android.content.Context;

import com.cydetia.mobile.android.base.constant.BaseConstant;

/**
 * Application wide cache: hosts, switches and the last login name.
 */
public class CacheAppData extends CacheDataBase {

	private static CacheAppData INSTANCE;

	/**
	 * Synchronized so that simultaneous first calls still create only one instance.
	 */
	public static synchronized CacheAppData getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CacheAppData();
		}
		return INSTANCE;
	}

	/**
	 * The Context argument is not used.
	 */
	public static CacheAppData getInstance(Context context) {
		return getInstance();
	}

	@Override
	public String getSpName() {
		return BaseConstant.CACHE_APP_DATA;
	}

	public static void keep(Context context, String key, String value) {
		getInstance().keep(key, value);
	}

	/**
	 * Returns null when the key was never kept or has been removed.
	 */
	public static String read(Context context, String key) {
		return getInstance().read(key);
	}

	public static String read(Context context, String key, String defaultValue) {
		return getInstance().read(key, defaultValue);
	}

	public static void keepInt(Context context, String key, int value) {
		getInstance().keepInt(key, value);
	}

	public static int readInt(Context context, String key, int defaultValue) {
		return getInstance().readInt(key, defaultValue);
	}

	public static void keepLong(Context context, String key, long value) {
		getInstance().keepLong(key, value);
	}

	public static long readLong(Context context, String key, long defaultValue) {
		return getInstance().readLong(key, defaultValue);
	}

	public static void keepBoolean(Context context, String key, boolean value) {
		getInstance().keepBoolean(key, value);
	}

	public static boolean readBoolean(Context context, String key, boolean defaultValue) {
		return getInstance().readBoolean(key, defaultValue);
	}

	public static boolean remove(Context context, String key) {
		return getInstance().remove(key);
	}

	/**
	 * Reads the fixed keys Username and Password, and gives null when nothing was kept under them.
	 */
	public static String readUserName(Context context) {
		return read(context, "Username");
	}

	public static String readUserPassword(Context context) {
		return read(context, "Password");
	}
}
