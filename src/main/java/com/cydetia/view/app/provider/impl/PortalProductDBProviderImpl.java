package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.view.app.provider.PortalProductProvider;

/**
 * Local (database) implementation of PortalProductProvider.
 */
public class PortalProductDBProviderImpl implements PortalProductProvider {

	protected Context mContext;

	public PortalProductDBProviderImpl(Context context) {
		this.mContext = context;
	}
}
