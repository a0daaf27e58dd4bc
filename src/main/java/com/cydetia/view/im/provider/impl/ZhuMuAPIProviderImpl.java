/*
 * HTTP provider behind ZhuMuAPIProvider; it declares no requests of its own and only passes the
 * context to BaseHttpProvider.
 */
package com.cydetia.view.im.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.im.provider.ZhuMuAPIProvider;

/**
 * HTTP implementation of ZhuMuAPIProvider.
 */
public class ZhuMuAPIProviderImpl extends BaseHttpProvider implements ZhuMuAPIProvider {

	public ZhuMuAPIProviderImpl(Context context) {
		super(context);
	}
}
