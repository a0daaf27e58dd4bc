/*
 * Keeps whole feeds locally per person, community and feed ID; clearRelation makes which ones
 * survive depend on FeedRelationProvider's cached lists.
 */
package com.cydetia.view.feed.provider;

import com.cydetia.view.feed.model.MFeedDB;

/**
 * Local store of feeds.
 */
public interface FeedDBProvider {

	/** The current person's kept feed feedID of communityID, or null. */
	MFeedDB find(String feedID, String communityID);

	/** Removes the kept feed with the uid, community and feed id of the given row. */
	void deleteFeed(MFeedDB mFeedDB);

	/**
	 * Adds the row as given; FavoriteProviderDBImpl replaces a feed by calling deleteFeed first
	 * and then this.
	 */
	void insertFeed(MFeedDB mFeedDB);

	/** Removes the current person's kept feeds of communityID that no cached feed list refers to. */
	void clearRelation(String communityID);
}
