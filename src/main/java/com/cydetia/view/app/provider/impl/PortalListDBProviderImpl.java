package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.view.app.provider.PortalListProvider;

/**
 * Local (database) implementation of PortalListProvider.
 */
public class PortalListDBProviderImpl implements PortalListProvider {

	protected Context mContext;

	public PortalListDBProviderImpl(Context context) {
		this.mContext = context;
	}
}
