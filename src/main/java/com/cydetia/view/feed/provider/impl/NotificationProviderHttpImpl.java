/*
 * Binds NotificationProvider to BaseHttpProvider: the constructor passes the context up, and the
 * class adds no member of its own.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.feed.provider.NotificationProvider;

/**
 * HTTP implementation of NotificationProvider.
 */
public class NotificationProviderHttpImpl extends BaseHttpProvider implements NotificationProvider {

	public NotificationProviderHttpImpl(Context context) {
		super(context);
	}
}
