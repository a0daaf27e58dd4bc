package com.cydetia.testing;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.server.StandInServer;
import com.cydetia.view.other.cache.DJCacheUtil;

/** Starts the server stand-in with the seeded user demo (p1001, member of c100) signed in. */
public final class SignIn {

	public static StandInServer demo(Context context) {
		StandInServer server = StandInServer.start();
		String token = "t-" + System.nanoTime();
		server.tokens.put(token, "demo");
		DJCacheUtil.keepToken(context, JSONUtil.parseJSON("{\"access_token\":\"" + token + "\"}", AccessToken.class));
		DJCacheUtil.keepPersonID(context, "p1001");
		DJCacheUtil.keepCommunityID("c100");
		DJCacheUtil.keepStatusInt(context, 0);
		return server;
	}
}
