package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.app.provider.BadgePersonProvider;

/**
 * HTTP implementation of BadgePersonProvider.
 */
public class BadgePresonProviderImpl extends BaseHttpProvider implements BadgePersonProvider {

	public BadgePresonProviderImpl(Context context) {
		super(context);
	}
}
