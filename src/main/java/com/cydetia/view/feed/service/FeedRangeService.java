package com.cydetia.view.feed.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.feed.MFeedRange;

import java.util.Map;

/**
 * 信息发布范围服务接口
 */
public interface FeedRangeService {

	/**
	 * 查询信息的发布范围
	 */
	void getFeedRange(String feedID, String communityID,
			DataCallbackHandler<Void, Void, MFeedRange> callbackHandler);

	/**
	 * 把人员（人员ID到名称）加入信息的发布范围；结果为加入后的范围
	 */
	void addFeedRange(String feedID, String communityID, Map<String, String> persons,
			DataCallbackHandler<Void, Void, MFeedRange> callbackHandler);
}
