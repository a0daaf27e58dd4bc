/*
 * Reads and extends a feed's publishing range. Both methods run one call to the provider returned
 * by getFeedUpdateRangeProvider inside an MAsyncTask tied to the caller's handler, and return its
 * MFeedRange unchanged.
 */
package com.cydetia.view.feed.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.feed.MFeedRange;
import com.cydetia.view.feed.service.FeedRangeService;
import com.cydetia.view.main.provider.ProviderFactory;

import java.util.Map;

/**
 * 信息发布范围服务实现类
 */
public class FeedRangeServiceImpl extends BaseService implements FeedRangeService {

	public FeedRangeServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void getFeedRange(final String feedID, final String communityID,
			DataCallbackHandler<Void, Void, MFeedRange> callbackHandler) {
		new MAsyncTask<Void, Void, MFeedRange>(callbackHandler) {
			@Override
			protected MFeedRange doBackground(Void... params) {
				// Reading also goes through getFeedUpdateRangeProvider; no separate read provider
				// is used.
				return ProviderFactory.getFeedUpdateRangeProvider(mContext).getFeedRange(feedID, communityID);
			}
		}.execute();
	}

	@Override
	public void addFeedRange(final String feedID, final String communityID, final Map<String, String> persons,
			DataCallbackHandler<Void, Void, MFeedRange> callbackHandler) {
		new MAsyncTask<Void, Void, MFeedRange>(callbackHandler) {
			@Override
			protected MFeedRange doBackground(Void... params) {
				// The persons map is sent as given, and nothing is written locally with the range
				// that comes back.
				return ProviderFactory.getFeedUpdateRangeProvider(mContext).addFeedRange(feedID, communityID, persons);
			}
		}.execute();
	}
}
