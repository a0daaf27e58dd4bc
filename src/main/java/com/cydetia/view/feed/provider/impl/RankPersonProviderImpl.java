/*
 * Ties RankPersonProvider to BaseHttpProvider, passing only the context up; the class declares no
 * further members.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.feed.provider.RankPersonProvider;

/**
 * HTTP implementation of RankPersonProvider.
 */
public class RankPersonProviderImpl extends BaseHttpProvider implements RankPersonProvider {

	public RankPersonProviderImpl(Context context) {
		super(context);
	}
}
