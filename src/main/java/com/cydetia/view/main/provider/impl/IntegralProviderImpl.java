/*
 * HTTP implementation of IntegralProvider with no methods of its own; it only hands the context to
 * BaseHttpProvider.
 */
package com.cydetia.view.main.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.provider.IntegralProvider;

/**
 * HTTP implementation of IntegralProvider.
 */
public class IntegralProviderImpl extends BaseHttpProvider implements IntegralProvider {

	public IntegralProviderImpl(Context context) {
		super(context);
	}
}
