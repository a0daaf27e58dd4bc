/*
 * A static shortcut to token storage in the CacheUserData singleton. read never returns null: it
 * gives an empty AccessToken when no token is kept.
 */
package com.cydetia.mobile.android.base.cache;

import com.cydetia.mobile.android.framework.model.oauth.AccessToken;

/**
 * Keeps the OAuth token in the user cache.
 */
public class AccessTokenKeeper {

	public static void keep(AccessToken token) {
		CacheUserData.getInstance().keepToken(token);
	}

	public static AccessToken read() {
		return CacheUserData.getInstance().readAccessToken();
	}
}
