/*
 * Pairs WidgetsReceiveProvider with BaseHttpProvider; the constructor forwards the context, and
 * the class adds no members of its own.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.feed.provider.WidgetsReceiveProvider;

/**
 * HTTP implementation of WidgetsReceiveProvider.
 */
public class WidgetsReceiveProviderImpl extends BaseHttpProvider implements WidgetsReceiveProvider {

	public WidgetsReceiveProviderImpl(Context context) {
		super(context);
	}
}
