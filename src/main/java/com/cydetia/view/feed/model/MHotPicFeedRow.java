/*
 * Holds a single feed for one hot picture row.
 */
package com.cydetia.view.feed.model;

import com.cydetia.mobile.esn.model.feed.MFeed;

/**
 * A row of the hot picture list, showing one feed.
 */
public class MHotPicFeedRow {

	private MFeed mFeed;

	public MFeed getmFeed() {
		return mFeed;
	}

	public void setmFeed(MFeed mFeed) {
		this.mFeed = mFeed;
	}
}
