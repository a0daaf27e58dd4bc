package com.cydetia.view.login.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.login.provider.WXLoginProvider;

/**
 * HTTP implementation of WXLoginProvider.
 */
public class WXLoginProviderImpl extends BaseHttpProvider implements WXLoginProvider {

	public WXLoginProviderImpl(Context context) {
		super(context);
	}
}
