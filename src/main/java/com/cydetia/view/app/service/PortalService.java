package com.cydetia.view.app.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadObject;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.MPortalProduct;
import com.cydetia.view.app.model.PortalFeed;
import com.cydetia.view.main.model.Response;

import java.util.List;
import java.util.Map;

/**
 * 首页服务接口
 */
public interface PortalService {

	/**
	 * 首页各话题、群的未读数
	 */
	void loadHomeUnread(String communityID, DataCallbackHandler<Void, Void, MHomeUnReadObject> handler);

	/**
	 * 转发首页页面
	 */
	void forward(String pageID, String pageType, String targetType, boolean isPreview,
			DataCallbackHandler<Void, Void, Void> handler);

	/**
	 * 加载首页模板和资源，进度为百分比
	 */
	void loadHomePage(String communityID, boolean loadCache, String portalID,
			DataCallbackHandler<Void, Integer, Response<String>> handler);

	void loadPortalGroupInCache(String communityID, String count,
			DataCallbackHandler<Void, Void, List<MPortalGroup>> handler);

	void loadAllGroupInCache(String communityID, String count,
			DataCallbackHandler<Void, Void, List<MGroup>> handler);

	void loadPortalGroup(String communityID, Integer page, String count,
			DataCallbackHandler<Void, Void, List<MPortalGroup>> handler);

	void loadAllPortalGroup(String communityID, Integer page, String count,
			DataCallbackHandler<Void, Void, List<MGroup>> handler);

	void loadPortalFeedInCache(String communityID, String tagID, String tagName, String count,
			DataCallbackHandler<Void, Void, List<PortalFeed>> handler);

	void loadFeedInCache(String communityID, String tagID, String tagName, String count,
			DataCallbackHandler<Void, Void, List<MFeed>> handler);

	void loadPortalFeed(String communityID, String tagID, String tagName, Integer page, String count,
			String sinceTime, DataCallbackHandler<Void, Void, List<PortalFeed>> handler);

	void loadFeed(String communityID, String tagID, String tagName, Integer page, String count,
			String maxTime, DataCallbackHandler<Void, Void, List<MFeed>> handler);

	void loadPortalProductInCache(String communityID, String count,
			DataCallbackHandler<Void, Void, List<MPortalProduct>> handler);

	void loadPortalProduct(String page, String count, String communityID, String companyMenuID,
			String lon, String lat, DataCallbackHandler<Void, Void, List<MPortalProduct>> handler);

	void loadPortalListInCache(String count, String communityID, String tagID,
			DataCallbackHandler<Void, Void, List<Map<String, Object>>> handler);

	void loadPortalList(String page, String count, String communityID, String tagID,
			String lon, String lat, DataCallbackHandler<Void, Void, List<Map<String, Object>>> handler);
}
