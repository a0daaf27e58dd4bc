package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.view.feed.provider.FavoriteProvider;

/**
 * Local (database) implementation of FavoriteProvider.
 */
public class FavoriteProviderDBImpl implements FavoriteProvider {

	protected Context mContext;

	public FavoriteProviderDBImpl(Context context) {
		this.mContext = context;
	}
}
