/*
 * Click listener for feed cards. onClick first records the read through readFeed and only then
 * runs the subclass's processClick, so the feed's read data is updated before any screen opens.
 * readFeed is static and can also be called on its own.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.view.View;

import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedAction;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.ArrayList;

/**
 * A click on a feed: the feed is marked read by the person, then processClick does the rest.
 */
public abstract class BaseFeedOnClickListener implements View.OnClickListener {

	protected MFeed mFeed;
	protected Context mContext;

	public BaseFeedOnClickListener(MFeed feed, Context context) {
		this.mFeed = feed;
		this.mContext = context;
	}

	@Override
	public void onClick(View v) {
		readFeed(mFeed, mContext);
		processClick(v);
	}

	public abstract void processClick(View v);

	/**
	 * Marks the feed read by the signed-in person (once: the read count goes up and the person
	 * heads the readers) and rewrites it where it is kept locally.
	 */
	public static void readFeed(MFeed feed, Context context) {
		if (feed == null) {
			return;
		}
		MFeedAction read = feed.getRead();
		// A feed with no read data, or one already read here, is left untouched, so repeated
		// clicks count only once.
		if (read == null || read.isOperated()) {
			return;
		}
		read.setOperated(true);
		// A null count becomes 1; otherwise it goes up by one, e.g. 4 becomes 5.
		read.setCount(read.getCount() == null ? 1 : read.getCount() + 1);
		MActionPerson me = new MActionPerson();
		me.setPersonID(DJCacheUtil.readPersonID());
		me.setPersonName(DJCacheUtil.read("personName"));
		if (read.getPersonList() == null) {
			read.setPersonList(new ArrayList<MActionPerson>());
		}
		read.getPersonList().add(0, me);
		// The feed's own community is used when set; otherwise the cached current one.
		String communityID = feed.getCommunityID() != null ? feed.getCommunityID() : DJCacheUtil.readCommunityID();
		ServiceFactory.getFeedService(context).updateFeed(communityID, feed);
	}
}
