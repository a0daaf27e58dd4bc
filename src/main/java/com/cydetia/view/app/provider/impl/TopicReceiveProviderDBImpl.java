package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.view.app.provider.TopicReceiveProvider;

/**
 * Local (database) implementation of TopicReceiveProvider.
 */
public class TopicReceiveProviderDBImpl implements TopicReceiveProvider {

	protected Context mContext;

	public TopicReceiveProviderDBImpl(Context context) {
		this.mContext = context;
	}
}
