/*
 * Adds no payment calls of its own: it passes the context to BaseHttpProvider and marks itself a
 * PaymentProvider, which declares no methods.
 */
package com.cydetia.view.pay.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.pay.provider.PaymentProvider;

/**
 * HTTP implementation of PaymentProvider.
 */
public class PaymentProviderHttpImpl extends BaseHttpProvider implements PaymentProvider {

	public PaymentProviderHttpImpl(Context context) {
		super(context);
	}
}
