/*
 * Only ties H5TemplateProvider to BaseHttpProvider; the constructor hands the context to the base
 * class, and no requests are made here.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.app.provider.H5TemplateProvider;

/**
 * HTTP implementation of H5TemplateProvider.
 */
public class H5TemplateProviderImpl extends BaseHttpProvider implements H5TemplateProvider {

	public H5TemplateProviderImpl(Context context) {
		super(context);
	}
}
