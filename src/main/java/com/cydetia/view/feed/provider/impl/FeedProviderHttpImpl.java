package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.feed.provider.FeedProvider;

/**
 * HTTP implementation of FeedProvider.
 */
public class FeedProviderHttpImpl extends BaseHttpProvider implements FeedProvider {

	public FeedProviderHttpImpl(Context context) {
		super(context);
	}
}
