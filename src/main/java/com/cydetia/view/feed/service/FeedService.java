package com.cydetia.view.feed.service;

import com.cydetia.mobile.esn.model.feed.MFeed;

/**
 * 信息服务接口
 */
public interface FeedService {

	/**
	 * 用修改后的信息更新本地缓存的那一条（同步执行）
	 */
	void updateFeed(String communityID, MFeed feed);
}
