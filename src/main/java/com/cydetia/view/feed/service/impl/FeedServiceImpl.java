package com.cydetia.view.feed.service.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.MFeedDB;
import com.cydetia.view.feed.provider.FeedDBProvider;
import com.cydetia.view.feed.service.FeedService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;

/**
 * 信息服务实现类
 */
public class FeedServiceImpl extends BaseService implements FeedService {

	public FeedServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void updateFeed(String communityID, MFeed feed) {
		if (feed == null) {
			return;
		}
		FeedDBProvider feedDBProvider = ProviderFactory.getFeedDBProvider(mContext);
		// Only a feed that is kept locally is rewritten; others are not added to the store.
		if (feedDBProvider.find(feed.getFeedID(), communityID) == null) {
			return;
		}
		MFeedDB mFeedDB = new MFeedDB();
		mFeedDB.setUid(DJCacheUtil.readPersonID());
		mFeedDB.setCommunityID(communityID);
		mFeedDB.setFeedID(feed.getFeedID());
		feedDBProvider.deleteFeed(mFeedDB);
		mFeedDB.setFeedJson(JSONUtil.toJSON(feed));
		feedDBProvider.insertFeed(mFeedDB);
	}
}
