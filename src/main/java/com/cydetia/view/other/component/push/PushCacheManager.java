/*
 * Wraps one private preferences file. Each setter writes a single key with apply, and only the
 * user id is read back.
 */
package com.cydetia.view.other.component.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ids Baidu push hands out on binding (app id, channel id, user id) in SharedPreferences.
 */
public class PushCacheManager {

	private static final String PREFS_NAME = "push_cache";
	private static final String KEY_BD_APP_ID = "bd_app_id";
	private static final String KEY_BD_CHANNEL_ID = "bd_channel_id";
	private static final String KEY_BD_USER_ID = "bd_user_id";

	private final SharedPreferences prefs;

	private PushCacheManager(Context context) {
		// Uses the application context, so an instance may outlive the screen that created it.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static PushCacheManager getInstance(Context context) {
		// Makes a new instance per call, but all instances share the same preferences file, so a
		// value written through one is seen through another.
		return new PushCacheManager(context);
	}

	public void putBDAppID(String appID) {
		prefs.edit().putString(KEY_BD_APP_ID, appID).apply();
	}

	public void putBDChannelID(String channelID) {
		prefs.edit().putString(KEY_BD_CHANNEL_ID, channelID).apply();
	}

	public void putBDUserID(String userID) {
		prefs.edit().putString(KEY_BD_USER_ID, userID).apply();
	}

	public String getBDUserID() {
		// Returns null when no user id was ever stored.
		return prefs.getString(KEY_BD_USER_ID, null);
	}
}
