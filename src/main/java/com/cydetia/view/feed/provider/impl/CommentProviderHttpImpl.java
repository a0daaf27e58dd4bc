package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.feed.provider.CommentProvider;

/**
 * HTTP implementation of CommentProvider.
 */
public class CommentProviderHttpImpl extends BaseHttpProvider implements CommentProvider {

	public CommentProviderHttpImpl(Context context) {
		super(context);
	}
}
