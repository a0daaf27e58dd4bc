/*
 * Only passes the context to BaseHttpProvider; StepCountProvider declares no methods, so this
 * class adds no requests of its own.
 */
package com.cydetia.view.step.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.step.provider.StepCountProvider;

/**
 * HTTP implementation of StepCountProvider.
 */
public class StepCountProviderImpl extends BaseHttpProvider implements StepCountProvider {

	public StepCountProviderImpl(Context context) {
		super(context);
	}
}
