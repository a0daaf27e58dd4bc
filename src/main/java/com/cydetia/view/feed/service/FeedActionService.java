package com.cydetia.view.feed.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MActionPerson;

/**
 * 信息动作（阅读等）服务接口
 */
public interface FeedActionService {

	/**
	 * 信息的已读人员（分页，从1开始）
	 */
	void getFeedReadPerson(String feedID, String communityID, int page, int count,
			DataCallbackHandler<Void, Void, MPageObject<MActionPerson>> callbackHandler);
}
