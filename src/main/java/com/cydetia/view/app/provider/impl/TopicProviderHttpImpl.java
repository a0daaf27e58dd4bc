package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.app.provider.TopicProvider;

/**
 * HTTP implementation of TopicProvider.
 */
public class TopicProviderHttpImpl extends BaseHttpProvider implements TopicProvider {

	public TopicProviderHttpImpl(Context context) {
		super(context);
	}
}
