/*
 * Holds the Context that every service subclass passes on to providers and configuration lookups.
 */
package com.cydetia.mobile.android.framework.service;

import android.content.Context;

/**
 * Base of the services: they run providers in background tasks.
 */
public class BaseService {

	protected Context mContext;

	public BaseService(Context context) {
		this.mContext = context;
	}
}
