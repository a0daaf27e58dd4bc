package com.cydetia.view.feed.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.feed.MFeed;

import java.util.Map;

/**
 * 信息服务接口
 */
public interface FeedService {

	/**
	 * 用修改后的信息更新本地缓存的那一条（同步执行）
	 */
	void updateFeed(String communityID, MFeed feed);

	/**
	 * 发布信息（人员、群组、分类为ID到名称的映射）
	 */
	void insertFeed(String smsID, Integer sendWeixin, MFeed feed, String communityID,
			Map<String, String> atPersons, Map<String, String> persons, Map<String, String> groups,
			Map<String, String> categories, String topicPresetID, Map<String, String> pics, Integer sendNotice,
			DataCallbackHandler<Void, Void, MReturnObject> callbackHandler);

	/**
	 * 取一条信息
	 */
	void getFeed(String feedID, String communityID, DataCallbackHandler<Void, Void, MFeed> callbackHandler);

	/**
	 * 信息列表（分页，从1开始）；第一页同时缓存到本地
	 */
	void findFeedList(String communityID, int page, int count,
			DataCallbackHandler<Void, Void, MPageObject<MFeed>> callbackHandler);

	/**
	 * 我的收藏（分页，从1开始）
	 */
	void findFavoriteFeedList(String communityID, int page, int count,
			DataCallbackHandler<Void, Void, MPageObject<MFeed>> callbackHandler);

	/**
	 * 话题标签下的信息列表（分页，从1开始）；第一页的查询时间作为该话题的未读更新时间，未读数清零
	 */
	void findTimelineFeed(String communityID, Integer page, Integer count, String minTime, String maxTime,
			String personID, String groupID, String tagID, String tagName,
			DataCallbackHandler<Void, Void, MPageObject<MFeed>> callbackHandler);

	/**
	 * 本地缓存的一条信息，没有时为 null（同步执行）
	 */
	MFeed find(String feedID, String communityID);

	/**
	 * 广场（热门信息）列表（分页，从1开始）
	 */
	void findPlazaFeedList(String communityID, int page, int count,
			DataCallbackHandler<Void, Void, MPageObject<MFeed>> callbackHandler);

	/**
	 * 点赞
	 */
	void insertPraise(String feedID, String communityID, DataCallbackHandler<Void, Void, Void> callbackHandler);

	/**
	 * 取消点赞
	 */
	void deletePraise(String feedID, String communityID, DataCallbackHandler<Void, Void, Void> callbackHandler);

	/**
	 * 删除信息
	 */
	void deleteFeed(String feedID, String communityID, DataCallbackHandler<Void, Void, MError> callbackHandler);

	/**
	 * 从本地缓存中移除一条信息（同步执行）
	 */
	void removeFeed(String communityID, String feedID);

	/**
	 * 本地缓存的信息评论数加上count（同步执行）
	 */
	void updateFeedCommentCount(String communityID, String feedID, int count);

	/**
	 * 信息的发送范围人员（JSON）
	 */
	void getMyFeedSendRangeFeedID(String communityID, String feedID, String personID, String type,
			DataCallbackHandler<Void, Void, String> callbackHandler);

	/**
	 * 会议的参会人员（JSON）
	 */
	void getMeetingPersonMeetingID(String communityID, String meetingID, String personID,
			DataCallbackHandler<Void, Void, String> callbackHandler);
}
