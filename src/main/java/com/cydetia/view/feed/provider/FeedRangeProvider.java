/*
 * Reads and extends the people a feed reaches; both calls answer with the whole range as it then
 * stands.
 */
package com.cydetia.view.feed.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.feed.MFeedRange;

import java.util.Map;

/**
 * Server access to the range (the people) a feed is published to.
 */
public interface FeedRangeProvider {

	/**
	 * The feed's current range, read without changing it.
	 */
	MFeedRange getFeedRange(String feedID, String communityID) throws AppException;

	/** Adds the people (person ID to name) to the feed's range; the range after. */
	MFeedRange addFeedRange(String feedID, String communityID, Map<String, String> persons) throws AppException;
}
