/*
 * HTTP provider behind MIMInfoProvider; it declares no requests of its own and only passes the
 * context to BaseHttpProvider.
 */
package com.cydetia.view.im.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.im.provider.MIMInfoProvider;

/**
 * HTTP implementation of MIMInfoProvider.
 */
public class MIMInfoProviderImpl extends BaseHttpProvider implements MIMInfoProvider {

	public MIMInfoProviderImpl(Context context) {
		super(context);
	}
}
