package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.view.feed.provider.RecentContactProvider;

/**
 * Local (database) implementation of RecentContactProvider.
 */
public class RecentContactDBProviderImpl implements RecentContactProvider {

	protected Context mContext;

	public RecentContactDBProviderImpl(Context context) {
		this.mContext = context;
	}
}
