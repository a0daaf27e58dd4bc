package com.cydetia.testing;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.server.StandInServer;
import com.cydetia.view.main.service.ServiceFactory;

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
		Tasks.await(() -> card.get() != null);
		return card.get();
	}

	/** The seeded user demo (p1001 in c100). */
	public static MPersonCard demo(Context context) {
		return as(context, "demo", "demo123");
	}
}
