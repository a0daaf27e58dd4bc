/*
 * Stand-in for JPush's JPushInterface (the registry's jiguang-sdk jar lacks it): no push server
 * here. init() gives the device a registration id, kept in the app's preferences like JPush keeps
 * it, and so are the stopped state and the alias. No message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** JPush client: registration id and stopped state. */
public class JPushInterface {

	private static final String PREFS = "jpush_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_STOPPED = "stopped";
	private static final String KEY_ALIAS = "alias";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Registers the device: a registration id is made once and kept. */
	public static void init(Context context) {
		SharedPreferences prefs = prefs(context);
		if (!prefs.contains(KEY_REGISTRATION_ID)) {
			String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
		}
	}

	/** The device's registration id, or "" before init. */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
	}

	/** Sets the device's alias (the app uses the person ID), kept like the registration id. */
	public static void setAlias(Context context, int sequence, String alias) {
		// Only the alias is stored here: sequence is ignored and no result callback follows.
		// JPush, by contrast, reports the alias operation's outcome to its message receiver,
		// tagged with that sequence.
		prefs(context).edit().putString(KEY_ALIAS, alias).apply();
	}

	/** Removes the device's alias. */
	public static void deleteAlias(Context context, int sequence) {
		prefs(context).edit().remove(KEY_ALIAS).apply();
	}
}
