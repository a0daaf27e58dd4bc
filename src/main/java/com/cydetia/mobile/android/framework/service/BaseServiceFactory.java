/*
 * Static factory that returns the concrete SynchService and OauthService implementations behind
 * their interfaces.
 */
package com.cydetia.mobile.android.framework.service;

import android.content.Context;

import com.cydetia.mobile.android.framework.service.oauth.OauthService;
import com.cydetia.mobile.android.framework.service.oauth.OauthServiceImpl;
import com.cydetia.mobile.android.framework.service.synch.SynchService;
import com.cydetia.mobile.android.framework.service.synch.Impl.SynchServiceImpl;

/**
 * Builds the framework's services.
 */
public class BaseServiceFactory {

	/**
	 * Each call builds a new instance; nothing is cached here.
	 */
	public static SynchService getSynchService(Context context) {
		return new SynchServiceImpl(context);
	}

	public static OauthService getOauthService(Context context) {
		return new OauthServiceImpl(context);
	}
}
