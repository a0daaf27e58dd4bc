/*
 * Reads the force-update flag that UpdateManager stores under KEY_FORCE_UPDATE; the result is
 * false until a check has stored a value.
 */
package com.cydetia.mobile.android.framework.update;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheAppData;

/**
 * Whether the server refused this version until it is updated (kept by the upgrade check).
 */
public class UpdateUtil {

	public static final String KEY_FORCE_UPDATE = "app.force.update";

	public static boolean checkIsUpdate(Context context) {
		return CacheAppData.readBoolean(context, KEY_FORCE_UPDATE, false);
	}
}
