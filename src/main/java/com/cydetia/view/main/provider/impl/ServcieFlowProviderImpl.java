/*
 * Binds an HTTP provider to a context for ServcieFlowProvider; it adds no requests beyond those of
 * its base class.
 */
package com.cydetia.view.main.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.provider.ServcieFlowProvider;

/**
 * HTTP implementation of ServcieFlowProvider.
 */
public class ServcieFlowProviderImpl extends BaseHttpProvider implements ServcieFlowProvider {

	public ServcieFlowProviderImpl(Context context) {
		super(context);
	}
}
