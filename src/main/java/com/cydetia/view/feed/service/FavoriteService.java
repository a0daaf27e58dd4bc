package com.cydetia.view.feed.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

/**
 * 收藏服务接口
 */
public interface FavoriteService {

	/**
	 * 收藏（objType "1" 为信息）；结果为收藏后的收藏数
	 */
	void add(String objID, String objType, String communityID, DataCallbackHandler<Void, Void, Integer> callbackHandler);

	/**
	 * 取消收藏；结果为取消后的收藏数
	 */
	void cancel(String objID, String objType, String communityID,
			DataCallbackHandler<Void, Void, Integer> callbackHandler);
}
