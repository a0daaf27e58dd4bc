package com.cydetia.view.feed.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.feed.MFeedRange;

/**
 * Server access to the range (the people) a feed is published to.
 */
public interface FeedRangeProvider {

	MFeedRange getFeedRange(String feedID, String communityID) throws AppException;
}
