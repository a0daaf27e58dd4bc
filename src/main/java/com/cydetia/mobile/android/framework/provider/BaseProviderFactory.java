/*
 * Creates a new HTTP-backed SynchProvider or OauthProvider on each call. Before that it makes sure
 * DJUtil holds the application, so code that reaches DJUtil.application later gets a non-null
 * value.
 */
package com.cydetia.mobile.android.framework.provider;

import android.app.Application;
import android.content.Context;

import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.provider.Synch.SynchProvider;
import com.cydetia.mobile.android.framework.provider.Synch.SynchProviderHttpImpl;
import com.cydetia.mobile.android.framework.provider.oauth.OauthProvider;
import com.cydetia.mobile.android.framework.provider.oauth.OauthProviderHttpImpl;

/**
 * Builds the framework's providers.
 */
public class BaseProviderFactory {

	/** Makes sure the framework knows the application before a provider runs. */
	protected static void onStart(Context context) {
		if (DJUtil.application() == null) {
			// getApplicationContext is cast to Application, so an Activity passed in is never the
			// object stored.
			DJUtil.init((Application) context.getApplicationContext());
		}
	}

	public static SynchProvider getSynchProvider(Context context) {
		onStart(context);
		return new SynchProviderHttpImpl(context);
	}

	public static OauthProvider getOauthProvider(Context context) {
		onStart(context);
		return new OauthProviderHttpImpl(context);
	}
}
