/*
 * Blog provider with no calls yet; it only passes the Context up to BaseHttpProvider, as every
 * HTTP provider here does.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.feed.provider.BlogProvider;

/**
 * HTTP implementation of BlogProvider.
 */
public class BlogProviderHttpImpl extends BaseHttpProvider implements BlogProvider {

	public BlogProviderHttpImpl(Context context) {
		super(context);
	}
}
