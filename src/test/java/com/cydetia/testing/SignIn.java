/*
 * Signs a user in the way the app does: basic synch first, then the login service, each awaited so
 * the second starts only after the first has answered. demoKept skips both calls and writes the
 * token, person, community and status straight into the caches. It also registers the token with
 * the server, so requests made with it are accepted as demo.
 */
package com.cydetia.testing;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.server.StandInServer;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.concurrent.atomic.AtomicReference;

/** Signs a user in against the server stand-in as the login screen does: synch, then login. */
public final class SignIn {

	public static MPersonCard as(Context context, String user, String password) {
		StandInServer.start();
		AtomicReference<MBasicTransInfo> synch = new AtomicReference<MBasicTransInfo>();
		BaseServiceFactory.getSynchService(context).basic(new DataCallbackHandler<Void, Void, MBasicTransInfo>() {
			@Override
			public void onSuccess(MBasicTransInfo info) {
				synch.set(info);
			}
		});
		Tasks.await(() -> synch.get() != null);
		AtomicReference<MPersonCard> card = new AtomicReference<MPersonCard>();
		ServiceFactory.getLoginService(context).login(user, password, null, new DataCallbackHandler<Void, Void, MPersonCard>() {
			@Override
			public void onSuccess(MPersonCard result) {
				card.set(result);
			}
		});
		// Only success is handled, so a failed login shows up as the "timed out" failure after 15
		// seconds.
		Tasks.await(() -> card.get() != null);
		return card.get();
	}

	/** The seeded user demo (p1001 in c100). */
	public static MPersonCard demo(Context context) {
		return as(context, "demo", "demo123");
	}

	/** demo signed in without the login round trip: a token issued by the stand-in, the person kept. */
	public static StandInServer demoKept(Context context) {
		StandInServer server = StandInServer.start();
		// nanoTime keeps each call's token apart from earlier ones in the server's map.
		String token = "t-" + System.nanoTime();
		server.tokens.put(token, "demo");
		DJCacheUtil.keepToken(context, JSONUtil.parseJSON("{\"access_token\":\"" + token + "\"}", AccessToken.class));
		DJCacheUtil.keepPersonID(context, "p1001");
		DJCacheUtil.keepCommunityID("c100");
		DJCacheUtil.keepStatusInt(context, 0);
		return server;
	}
}
