/*
 * The base for key/value caches, each stored in one private SharedPreferences file named by
 * getSpName. Every call looks the file up again through the application held by DJUtil, so
 * DJUtil.init must run first. Writes use commit, which writes synchronously and blocks the calling
 * thread.
 */
package com.cydetia.mobile.android.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetia.mobile.android.framework.DJUtil;

/**
 * Key/value cache kept in one SharedPreferences file; subclasses name the file.
 */
public abstract class CacheDataBase {

	public abstract String getSpName();

	/**
	 * The file is resolved on every call, so a subclass whose getSpName changes moves to the new
	 * file at once.
	 */
	protected SharedPreferences sp() {
		return sp(getSpName());
	}

	protected static SharedPreferences sp(String name) {
		return DJUtil.application().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void keep(String key, String value) {
		// On Android, putString with a null value removes the key.
		sp().edit().putString(key, value).commit();
	}

	public String read(String key) {
		return read(key, null);
	}

	public String read(String key, String defaultValue) {
		return sp().getString(key, defaultValue);
	}

	public void keepInt(String key, int value) {
		sp().edit().putInt(key, value).commit();
	}

	public int readInt(String key, int defaultValue) {
		return sp().getInt(key, defaultValue);
	}

	public void keepLong(String key, long value) {
		sp().edit().putLong(key, value).commit();
	}

	public long readLong(String key, long defaultValue) {
		return sp().getLong(key, defaultValue);
	}

	public void keepBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	public boolean readBoolean(String key, boolean defaultValue) {
		return sp().getBoolean(key, defaultValue);
	}

	public boolean remove(String key) {
		return sp().edit().remove(key).commit();
	}

	public void clear() {
		clear(getSpName());
	}

	/**
	 * Empties whichever file is named, not only this cache's own file.
	 */
	public void clear(String spName) {
		sp(spName).edit().clear().commit();
	}
}
