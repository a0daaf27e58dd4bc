/*
 * Serves feeds from the server and keeps a local copy of the main list's first page. Network calls
 * run as MAsyncTasks against the feed HTTP provider or the plaza provider, using the caller's
 * handler. find, updateFeed, removeFeed and updateFeedCommentCount run directly on the calling
 * thread against two local stores: the feed store holds each feed as JSON under person, community
 * and feed ID, and the relation store holds the ordered list of type "feed". Only findFeedList's
 * first page adds feeds; the other writers change or remove feeds already stored.
 */
package com.cydetia.view.feed.service.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.dto.FeedRelation;
import com.cydetia.view.feed.model.MFeedDB;
import com.cydetia.view.feed.provider.FeedDBProvider;
import com.cydetia.view.feed.service.FeedService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信息服务实现类：信息在服务器上，第一页列表及其信息缓存在本地（类型 "feed" 的列表）
 */
public class FeedServiceImpl extends BaseService implements FeedService {

	/** The type of the cached list of all feeds. */
	private static final String LIST_TYPE = "feed";

	public FeedServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void updateFeed(String communityID, MFeed feed) {
		// A null feed is ignored, since it has no ID to look up.
		if (feed == null) {
			return;
		}
		FeedDBProvider feedDBProvider = ProviderFactory.getFeedDBProvider(mContext);
		// Only a feed that is kept locally is rewritten; others are not added to the store.
		if (feedDBProvider.find(feed.getFeedID(), communityID) == null) {
			return;
		}
		// Rewritten through keep, so afterwards the row holds this feed's JSON under the current
		// person's ID.
		keep(communityID, feed);
	}

	/**
	 * Replaces the stored copy of a feed. The row for the current person, community and feed is
	 * deleted first and then inserted again with the feed's JSON, so insertFeed never meets an
	 * earlier copy. The person ID comes from DJCacheUtil, not from the feed.
	 */
	private void keep(String communityID, MFeed feed) {
		FeedDBProvider feedDBProvider = ProviderFactory.getFeedDBProvider(mContext);
		MFeedDB mFeedDB = new MFeedDB();
		mFeedDB.setUid(DJCacheUtil.readPersonID());
		mFeedDB.setCommunityID(communityID);
		mFeedDB.setFeedID(feed.getFeedID());
		feedDBProvider.deleteFeed(mFeedDB);
		mFeedDB.setFeedJson(JSONUtil.toJSON(feed));
		feedDBProvider.insertFeed(mFeedDB);
	}

	@Override
	public void insertFeed(final String smsID, final Integer sendWeixin, final MFeed feed, final String communityID,
			final Map<String, String> atPersons, final Map<String, String> persons, final Map<String, String> groups,
			final Map<String, String> categories, final String topicPresetID, final Map<String, String> pics,
			final Integer sendNotice, DataCallbackHandler<Void, Void, MReturnObject> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnObject>(callbackHandler) {
			@Override
			protected MReturnObject doBackground(Void... params) {
				// The new feed is not written to the local store here; it enters that store only
				// when a later first page of findFeedList holds it.
				return ProviderFactory.getFeedHttpProvider(mContext).insertFeed(smsID, sendWeixin, feed, communityID,
						atPersons, persons, groups, categories, topicPresetID, pics, sendNotice);
			}
		}.execute();
	}

	@Override
	public void getFeed(final String feedID, final String communityID,
			DataCallbackHandler<Void, Void, MFeed> callbackHandler) {
		new MAsyncTask<Void, Void, MFeed>(callbackHandler) {
			@Override
			protected MFeed doBackground(Void... params) {
				// Reads the server only; any cached copy is left unrefreshed.
				return ProviderFactory.getFeedHttpProvider(mContext).getFeed(feedID, communityID);
			}
		}.execute();
	}

	@Override
	public void findFeedList(final String communityID, final int page, final int count,
			DataCallbackHandler<Void, Void, MPageObject<MFeed>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MFeed>>(callbackHandler) {
			@Override
			protected MPageObject<MFeed> doBackground(Void... params) {
				MPageObject<MFeed> result = ProviderFactory.getFeedHttpProvider(mContext).findFeedList(communityID,
						page, count);
				// Only a non-null first page with content rewrites the cache; later pages and
				// empty replies leave it as it was.
				if (page == 1 && result != null && result.getContent() != null) {
					List<FeedRelation> relations = new ArrayList<FeedRelation>();
					for (MFeed feed : result.getContent()) {
						keep(communityID, feed);
						FeedRelation relation = new FeedRelation();
						relation.setuID(DJCacheUtil.readPersonID());
						relation.setcID(communityID);
						relation.setFeedID(feed.getFeedID());
						// Taken before the add, so seq is the feed's 0-based position in server
						// order; for feeds A, B and C the seq values are 0, 1 and 2.
						relation.setSeq(relations.size());
						relation.setType(LIST_TYPE);
						relations.add(relation);
					}
					// Replaces the community's whole list of type "feed" with this page's
					// relations, then calls clearRelation on the feed store for the same
					// community.
					ProviderFactory.getFeedRelationDBProvider(mContext).deleteAndSave(communityID, LIST_TYPE, relations);
					ProviderFactory.getFeedDBProvider(mContext).clearRelation(communityID);
				}
				return result;
			}
		}.execute();
	}

	@Override
	public void findTimelineFeed(final String communityID, final Integer page, final Integer count,
			final String minTime, final String maxTime, final String personID, final String groupID,
			final String tagID, final String tagName, DataCallbackHandler<Void, Void, MPageObject<MFeed>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MFeed>>(callbackHandler) {
			@Override
			protected MPageObject<MFeed> doBackground(Void... params) {
				MPageObject<MFeed> result = ProviderFactory.getFeedHttpProvider(mContext).findTimelineFeed(communityID,
						page, count, minTime, maxTime, personID, groupID, tagID, tagName);
				// Comparing with Integer.valueOf(1) also handles a null page, where page == 1
				// would throw while unboxing. Only a first page with a non-empty query time resets
				// the tag's unread count to 0.
				if (Integer.valueOf(1).equals(page) && result != null
						&& StringUtil.isNotEmpty(result.getQueryTime())) {
					ProviderFactory.getTopicReceiveProviderDB(mContext).updateUnreadCount(communityID, tagID, 0,
							result.getQueryTime());
				}
				return result;
			}
		}.execute();
	}

	@Override
	public MFeed find(String feedID, String communityID) {
		MFeedDB mFeedDB = ProviderFactory.getFeedDBProvider(mContext).find(feedID, communityID);
		// Returns null both when nothing is stored and when the stored row has empty JSON.
		if (mFeedDB == null || StringUtil.isEmpty(mFeedDB.getFeedJson())) {
			return null;
		}
		return JSONUtil.parseJSON(mFeedDB.getFeedJson(), MFeed.class);
	}

	@Override
	public void findFavoriteFeedList(final String communityID, final int page, final int count,
			DataCallbackHandler<Void, Void, MPageObject<MFeed>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MFeed>>(callbackHandler) {
			@Override
			protected MPageObject<MFeed> doBackground(Void... params) {
				// Favourites are never cached; every page comes from the server.
				return ProviderFactory.getFeedHttpProvider(mContext).findFavoriteFeedList(communityID, page, count);
			}
		}.execute();
	}

	@Override
	public void findPlazaFeedList(final String communityID, final int page, final int count,
			DataCallbackHandler<Void, Void, MPageObject<MFeed>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MFeed>>(callbackHandler) {
			@Override
			protected MPageObject<MFeed> doBackground(Void... params) {
				// Goes to the plaza provider rather than the feed HTTP provider.
				return ProviderFactory.getPlazaProvider(mContext).findPlazaFeedList(communityID, page, count);
			}
		}.execute();
	}

	@Override
	public void insertPraise(final String feedID, final String communityID,
			DataCallbackHandler<Void, Void, Void> callbackHandler) {
		new MAsyncTask<Void, Void, Void>(callbackHandler) {
			@Override
			protected Void doBackground(Void... params) {
				// The provider's result, if any, is dropped, and the task's result is always null.
				ProviderFactory.getFeedHttpProvider(mContext).insertPraise(feedID, communityID);
				return null;
			}
		}.execute();
	}

	@Override
	public void deletePraise(final String feedID, final String communityID,
			DataCallbackHandler<Void, Void, Void> callbackHandler) {
		new MAsyncTask<Void, Void, Void>(callbackHandler) {
			@Override
			protected Void doBackground(Void... params) {
				ProviderFactory.getFeedHttpProvider(mContext).deletePraise(feedID, communityID);
				return null;
			}
		}.execute();
	}

	@Override
	public void deleteFeed(final String feedID, final String communityID,
			DataCallbackHandler<Void, Void, MError> callbackHandler) {
		new MAsyncTask<Void, Void, MError>(callbackHandler) {
			@Override
			protected MError doBackground(Void... params) {
				// The MError is passed on as the result; the local copy is left in place, since
				// removeFeed is what removes it.
				return ProviderFactory.getFeedHttpProvider(mContext).deleteFeed(feedID, communityID);
			}
		}.execute();
	}

	@Override
	public void removeFeed(String communityID, String feedID) {
		// Only the key fields are set; no JSON is needed to delete the current person's row.
		MFeedDB mFeedDB = new MFeedDB();
		mFeedDB.setUid(DJCacheUtil.readPersonID());
		mFeedDB.setCommunityID(communityID);
		mFeedDB.setFeedID(feedID);
		ProviderFactory.getFeedDBProvider(mContext).deleteFeed(mFeedDB);
		// After the feed row is deleted, the relation store is asked to clear relations for the
		// same feed.
		ProviderFactory.getFeedRelationDBProvider(mContext).clearRelationByFeedID(communityID, feedID);
	}

	@Override
	public void updateFeedCommentCount(String communityID, String feedID, int count) {
		MFeedDB kept = ProviderFactory.getFeedDBProvider(mContext).find(feedID, communityID);
		// A feed that is not stored gives null, and the method returns without writing.
		MFeed feed = kept == null ? null : JSONUtil.parseJSON(kept.getFeedJson(), MFeed.class);
		if (feed == null) {
			return;
		}
		Integer comments = feed.getCommentsNum();
		// A missing count is taken as 0: a stored 4 with count -1 gives 3, and null with count 2
		// gives 2.
		feed.setCommentsNum((comments == null ? 0 : comments) + count);
		keep(communityID, feed);
	}

	@Override
	public void getMyFeedSendRangeFeedID(final String communityID, final String feedID, final String personID,
			final String type, DataCallbackHandler<Void, Void, String> callbackHandler) {
		new MAsyncTask<Void, Void, String>(callbackHandler) {
			@Override
			protected String doBackground(Void... params) {
				// type is sent as given, and the JSON reply is returned unparsed.
				return ProviderFactory.getFeedHttpProvider(mContext).getMyFeedSendRangeFeedID(communityID, feedID,
						personID, type);
			}
		}.execute();
	}

	@Override
	public void getMeetingPersonMeetingID(final String communityID, final String meetingID, final String personID,
			DataCallbackHandler<Void, Void, String> callbackHandler) {
		new MAsyncTask<Void, Void, String>(callbackHandler) {
			@Override
			protected String doBackground(Void... params) {
				// Works the same way for meeting attendees: the provider's JSON string is returned
				// unparsed.
				return ProviderFactory.getFeedHttpProvider(mContext).getMeetingPersonMeetingID(communityID,
						meetingID, personID);
			}
		}.execute();
	}
}
