/*
 * Turns each FeedProvider call into one HTTP request. Parameters go in a map, and the path is a
 * string resource resolved by Configuration.getMobileUrl; changes use requestPost and reads use
 * requestGet. JSONUtil parses the replies, with a Gson TypeToken for the generic pages. The two
 * range lookups return the reply text unparsed, and the praise calls drop it. feedParams builds
 * the feedID and communityID pair that several calls share.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.provider.FeedProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of FeedProvider. Structured values (the feed, the people maps) are sent as
 * JSON text in their parameter.
 */
public class FeedProviderHttpImpl extends BaseHttpProvider implements FeedProvider {

	/**
	 * The Context goes to BaseHttpProvider and is read back as mContext to resolve each URL.
	 */
	public FeedProviderHttpImpl(Context context) {
		super(context);
	}

	@Override
	public MReturnObject insertFeed(String smsID, Integer sendWeixin, MFeed feed, String communityID,
			Map<String, String> atPersons, Map<String, String> persons, Map<String, String> groups,
			Map<String, String> categories, String topicPresetID, Map<String, String> pics, Integer sendNotice)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		// smsID, sendWeixin, topicPresetID and sendNotice go in as given, so an unset option is
		// sent as a null parameter.
		params.put("smsID", smsID);
		params.put("sendWeixin", sendWeixin);
		// The feed is serialized whole into one parameter, with no null check, unlike the maps
		// below.
		params.put("feed", JSONUtil.toJSON(feed));
		params.put("communityID", communityID);
		// Each map of ID to name becomes JSON text such as {"g1":"name1"}; a null map stays a null
		// parameter instead of being serialized.
		params.put("atPersons", atPersons == null ? null : JSONUtil.toJSON(atPersons));
		params.put("persons", persons == null ? null : JSONUtil.toJSON(persons));
		params.put("groups", groups == null ? null : JSONUtil.toJSON(groups));
		params.put("categories", categories == null ? null : JSONUtil.toJSON(categories));
		params.put("topicPresetID", topicPresetID);
		params.put("pics", pics == null ? null : JSONUtil.toJSON(pics));
		params.put("sendNotice", sendNotice);
		String json = requestPost(Configuration.getMobileUrl(mContext, R.string.path_feed_insert), params);
		// The reply comes back as MReturnObject for the caller to inspect.
		return JSONUtil.parseJSON(json, MReturnObject.class);
	}

	@Override
	public MFeed getFeed(String feedID, String communityID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feedID", feedID);
		params.put("communityID", communityID);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_feed_get), params);
		return JSONUtil.parseJSON(json, MFeed.class);
	}

	@Override
	public MPageObject<MFeed> findFeedList(String communityID, int page, int count) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("page", page);
		params.put("count", count);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_feed_list), params);
		// The anonymous TypeToken keeps MPageObject<MFeed>, so items parse as MFeed rather than as
		// untyped maps.
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<MFeed>>() {
		}.getType());
	}

	@Override
	public MPageObject<MFeed> findFavoriteFeedList(String communityID, int page, int count) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("page", page);
		params.put("count", count);
		// Same request as findFeedList except for the path resource.
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_favorite_list), params);
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<MFeed>>() {
		}.getType());
	}

	@Override
	public MPageObject<MFeed> findTimelineFeed(String communityID, Integer page, Integer count, String minTime,
			String maxTime, String personID, String groupID, String tagID, String tagName) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("page", page);
		params.put("count", count);
		// Every filter is put in as given, so a null one goes as a null parameter; for example, a
		// null tagID asks for the feeds of all tags.
		params.put("minTime", minTime);
		params.put("maxTime", maxTime);
		params.put("personID", personID);
		params.put("groupID", groupID);
		params.put("tagID", tagID);
		params.put("tagName", tagName);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_feed_timeline), params);
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<MFeed>>() {
		}.getType());
	}

	@Override
	public void insertPraise(String feedID, String communityID) throws AppException {
		// The reply text is neither read nor returned.
		requestPost(Configuration.getMobileUrl(mContext, R.string.path_feed_praise_add), feedParams(feedID, communityID));
	}

	@Override
	public void deletePraise(String feedID, String communityID) throws AppException {
		// Same as insertPraise but with the delete path.
		requestPost(Configuration.getMobileUrl(mContext, R.string.path_feed_praise_delete), feedParams(feedID, communityID));
	}

	@Override
	public MError deleteFeed(String feedID, String communityID) throws AppException {
		String json = requestPost(Configuration.getMobileUrl(mContext, R.string.path_feed_delete),
				feedParams(feedID, communityID));
		// The delete answer is parsed as MError rather than MReturnObject.
		return JSONUtil.parseJSON(json, MError.class);
	}

	@Override
	public String getMyFeedSendRangeFeedID(String communityID, String feedID, String personID, String type)
			throws AppException {
		// Starts from feedParams and adds personID and type; per the interface, type "1" asks for
		// people.
		Map<String, Object> params = feedParams(feedID, communityID);
		params.put("personID", personID);
		params.put("type", type);
		// Returns the raw JSON array text; the caller parses the contacts.
		return requestGet(Configuration.getMobileUrl(mContext, R.string.path_feed_range_persons), params);
	}

	@Override
	public String getMeetingPersonMeetingID(String communityID, String meetingID, String personID)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("meetingID", meetingID);
		params.put("personID", personID);
		// Also returned unparsed, as JSON text.
		return requestGet(Configuration.getMobileUrl(mContext, R.string.path_meeting_persons), params);
	}

	/**
	 * A new mutable map on each call, so getMyFeedSendRangeFeedID can add to it without affecting
	 * other calls.
	 */
	private static Map<String, Object> feedParams(String feedID, String communityID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feedID", feedID);
		params.put("communityID", communityID);
		return params;
	}
}
