package com.cydetia.view.share.provider.Impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.share.provider.PortalProvider;

/**
 * HTTP implementation of PortalProvider.
 */
public class PortalProviderHttpImpl extends BaseHttpProvider implements PortalProvider {

	public PortalProviderHttpImpl(Context context) {
		super(context);
	}
}
