package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.view.app.provider.PortalAllGroupProvider;

/**
 * Local (database) implementation of PortalAllGroupProvider.
 */
public class PortalAllGroupDBProviderImpl implements PortalAllGroupProvider {

	protected Context mContext;

	public PortalAllGroupDBProviderImpl(Context context) {
		this.mContext = context;
	}
}
