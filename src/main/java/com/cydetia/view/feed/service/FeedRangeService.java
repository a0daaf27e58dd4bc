package com.cydetia.view.feed.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.feed.MFeedRange;

/**
 * 信息发布范围服务接口
 */
public interface FeedRangeService {

	/**
	 * 查询信息的发布范围
	 */
	void getFeedRange(String feedID, String communityID,
			DataCallbackHandler<Void, Void, MFeedRange> callbackHandler);
}
