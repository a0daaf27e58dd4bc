package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.app.provider.PerformanceProvider;

/**
 * HTTP implementation of PerformanceProvider.
 */
public class PerformanceProviderImpl extends BaseHttpProvider implements PerformanceProvider {

	public PerformanceProviderImpl(Context context) {
		super(context);
	}
}
