/*
 * Fetches, one page at a time, the people who have read a feed. getFeedReadPerson wraps a single
 * call to the feed action provider in an MAsyncTask built with the caller's handler, and starts it
 * at once.
 */
package com.cydetia.view.feed.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.view.feed.service.FeedActionService;
import com.cydetia.view.main.provider.ProviderFactory;

/**
 * 信息动作服务实现类
 */
public class FeedActionServiceImpl extends BaseService implements FeedActionService {

	public FeedActionServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void getFeedReadPerson(final String feedID, final String communityID, final int page, final int count,
			DataCallbackHandler<Void, Void, MPageObject<MActionPerson>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MActionPerson>>(callbackHandler) {
			@Override
			protected MPageObject<MActionPerson> doBackground(Void... params) {
				// The page object from the provider is returned as it is; page and count are
				// passed through unchecked.
				return ProviderFactory.getFeedActionProvider(mContext).getFeedReadPerson(feedID, communityID, page, count);
			}
		}.execute();
	}
}
