package com.cydetia.view.main.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.provider.NotificationHttpProvider;

/**
 * HTTP implementation of NotificationHttpProvider.
 */
public class NotificationHttpProviderImpl extends BaseHttpProvider implements NotificationHttpProvider {

	public NotificationHttpProviderImpl(Context context) {
		super(context);
	}
}
