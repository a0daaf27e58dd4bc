/*
 * Only binds QRProvider to BaseHttpProvider; its constructor passes the context on, and it defines
 * no requests of its own.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.app.provider.QRProvider;

/**
 * HTTP implementation of QRProvider.
 */
public class QRProviderImpl extends BaseHttpProvider implements QRProvider {

	public QRProviderImpl(Context context) {
		super(context);
	}
}
