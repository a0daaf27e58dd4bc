package com.cydetia.view.feed.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;

/**
 * Server access to the plaza.
 */
public interface PlazaProvider {

	/** A page (from 1) of the plaza: the community's feeds, the most praised first. */
	MPageObject<MFeed> findPlazaFeedList(String communityID, int page, int count) throws AppException;
}
