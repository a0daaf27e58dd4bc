/*
 * Keeps a feed's favorite mark in its locally stored JSON: add and cancel both call mark, which
 * reads the row, edits the parsed MFeed and writes it back; objType is ignored.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.MFeedDB;
import com.cydetia.view.feed.provider.FavoriteProvider;
import com.cydetia.view.feed.provider.FeedDBProvider;
import com.cydetia.view.main.provider.ProviderFactory;

/**
 * Local (database) implementation of FavoriteProvider: marks a feed kept in the local feed store.
 */
public class FavoriteProviderDBImpl implements FavoriteProvider {

	protected Context mContext;

	public FavoriteProviderDBImpl(Context context) {
		this.mContext = context;
	}

	@Override
	public Integer add(String objID, String objType, String communityID) {
		return mark(objID, communityID, 1);
	}

	@Override
	public Integer cancel(String objID, String objType, String communityID) {
		return mark(objID, communityID, 0);
	}

	/** Sets the kept feed's favorite mark and count; null when the feed is not kept. */
	private Integer mark(String feedID, String communityID, int status) {
		FeedDBProvider store = ProviderFactory.getFeedDBProvider(mContext);
		MFeedDB kept = store.find(feedID, communityID);
		MFeed feed = kept == null ? null : JSONUtil.parseJSON(kept.getFeedJson(), MFeed.class);
		if (feed == null) {
			return null;
		}
		Integer count = feed.getCollectionNum() == null ? 0 : feed.getCollectionNum();
		// A feed counts as marked only when collStatus is exactly 1; null or any other value
		// counts as unmarked.
		boolean marked = feed.getCollStatus() != null && feed.getCollStatus() == 1;
		// The count moves only when the mark changes. With count 4 and marked, add keeps 4; with
		// count 4 and unmarked, add gives 5; with count 0 yet marked, cancel gives max(0, -1) = 0.
		if (marked != (status == 1)) {
			count = Math.max(0, count + (status == 1 ? 1 : -1));
		}
		feed.setCollStatus(status);
		feed.setCollectionNum(count);
		// The row is replaced by a delete and then an insert, using the uid, community and feed ID
		// read from the store.
		store.deleteFeed(kept);
		kept.setFeedJson(JSONUtil.toJSON(feed));
		store.insertFeed(kept);
		return count;
	}
}
