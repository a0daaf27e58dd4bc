/*
 * Ties RankGroupProvider to BaseHttpProvider; only the context is passed up, and the class
 * declares nothing else.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.feed.provider.RankGroupProvider;

/**
 * HTTP implementation of RankGroupProvider.
 */
public class RankGroupProviderImpl extends BaseHttpProvider implements RankGroupProvider {

	public RankGroupProviderImpl(Context context) {
		super(context);
	}
}
