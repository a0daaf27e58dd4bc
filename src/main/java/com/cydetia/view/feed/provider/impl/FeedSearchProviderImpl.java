/*
 * Gives FeedSearchProvider an HTTP-backed class whose constructor only hands the context to
 * BaseHttpProvider; it adds no members of its own, so any behaviour is inherited.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.feed.provider.FeedSearchProvider;

/**
 * HTTP implementation of FeedSearchProvider.
 */
public class FeedSearchProviderImpl extends BaseHttpProvider implements FeedSearchProvider {

	public FeedSearchProviderImpl(Context context) {
		super(context);
	}
}
