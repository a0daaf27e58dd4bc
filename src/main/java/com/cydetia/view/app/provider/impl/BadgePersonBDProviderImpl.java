package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.view.app.provider.BadgePersonBDProvider;

/**
 * Local (database) implementation of BadgePersonBDProvider.
 */
public class BadgePersonBDProviderImpl implements BadgePersonBDProvider {

	protected Context mContext;

	public BadgePersonBDProviderImpl(Context context) {
		this.mContext = context;
	}
}
