/*
 * Declares the server calls behind feeds: publishing, reading one feed or a page of a list,
 * praising, deleting, and looking up who a feed or meeting reaches. Pages count from 1, and every
 * call may throw AppException. FeedProviderHttpImpl makes each call one HTTP request and parses
 * the JSON reply into the return type, except the two lookups declared as String, which return the
 * reply text itself.
 */
package com.cydetia.view.feed.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.feed.MFeed;

import java.util.Map;

/**
 * Server access to feeds.
 */
public interface FeedProvider {

	/** Publishes the feed to the people, groups and categories given (maps of ID to name). */
	MReturnObject insertFeed(String smsID, Integer sendWeixin, MFeed feed, String communityID,
			Map<String, String> atPersons, Map<String, String> persons, Map<String, String> groups,
			Map<String, String> categories, String topicPresetID, Map<String, String> pics, Integer sendNotice)
			throws AppException;

	/**
	 * One feed by ID within the community.
	 */
	MFeed getFeed(String feedID, String communityID) throws AppException;

	/** A page (from 1) of the feeds the person may see in the community, the latest first. */
	MPageObject<MFeed> findFeedList(String communityID, int page, int count) throws AppException;

	/** A page (from 1) of the person's favourite feeds in the community, the latest first. */
	MPageObject<MFeed> findFavoriteFeedList(String communityID, int page, int count) throws AppException;

	/**
	 * A page (from 1) of the feeds of a topic tag (all feeds when tagID is null), published before
	 * maxTime when given; queryTime is the server time of the query.
	 */
	MPageObject<MFeed> findTimelineFeed(String communityID, Integer page, Integer count, String minTime, String maxTime,
			String personID, String groupID, String tagID, String tagName) throws AppException;

	/**
	 * Praises the feed; nothing is returned, so a failure can reach the caller only as an
	 * exception.
	 */
	void insertPraise(String feedID, String communityID) throws AppException;

	/**
	 * Withdraws the praise; like insertPraise, it returns nothing.
	 */
	void deletePraise(String feedID, String communityID) throws AppException;

	/**
	 * Deletes the feed; the server's answer comes back as MError.
	 */
	MError deleteFeed(String feedID, String communityID) throws AppException;

	/** The people (type "1") a feed was sent to, as a JSON array of contacts. */
	String getMyFeedSendRangeFeedID(String communityID, String feedID, String personID, String type)
			throws AppException;

	/** The people of a meeting, as a JSON array of contacts. */
	String getMeetingPersonMeetingID(String communityID, String meetingID, String personID) throws AppException;
}
