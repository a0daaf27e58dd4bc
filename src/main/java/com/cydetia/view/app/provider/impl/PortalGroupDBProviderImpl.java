package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.view.app.provider.PortalGroupProvider;

/**
 * Local (database) implementation of PortalGroupProvider.
 */
public class PortalGroupDBProviderImpl implements PortalGroupProvider {

	protected Context mContext;

	public PortalGroupDBProviderImpl(Context context) {
		this.mContext = context;
	}
}
