package com.cydetia.view.feed.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MActionPerson;

/**
 * Server access to actions taken on feeds.
 */
public interface FeedActionProvider {

	/** A page (from 1) of the people who read the feed, the latest first. */
	MPageObject<MActionPerson> getFeedReadPerson(String feedID, String communityID, int page, int count)
			throws AppException;
}
