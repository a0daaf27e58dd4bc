/*
 * Declares the portal's server-side operations. Every asynchronous method takes a
 * DataCallbackHandler whose last type parameter is the result, and only loadHomePage reports
 * progress, as an Integer. Most content kinds come as a pair: an InCache method with no page
 * argument and a method that takes a page. Groups and feeds also have a portal-model variant
 * (MPortalGroup, PortalFeed) beside a plain one (MGroup, MFeed). loadSource and the second
 * loadFeed are the synchronous forms and return their result directly instead of through a
 * handler.
 */
package com.cydetia.view.app.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;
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
 * 首页服务接口（门户页面的服务端操作）：首页模板、未读数、首页的圈、产品、列表和动态（带本地缓存）
 */
public interface PortalService {

	/**
	 * 首页未读数（本地保存的预设话题和圈）
	 */
	void loadHomeUnread(String communityID, DataCallbackHandler<Void, Void, MHomeUnReadObject> handler);

	/**
	 * 转发首页页面
	 */
	void forward(String pageID, String pageType, String targetType, boolean isPreview,
			DataCallbackHandler<Void, Void, Void> handler);

	/**
	 * 加载首页：下载模板和首页h5，返回本地页面路径；进度为百分比
	 */
	void loadHomePage(String communityID, boolean loadCache, String portalID,
			DataCallbackHandler<Void, Integer, Response<String>> handler);

	/**
	 * 同步加载首页资源（loadHomePage 在后台调用）
	 */
	Response<String> loadSource(String communityID, boolean loadCache, String portalID, IDownloadListener downListener);

	void loadPortalGroupInCache(String communityID, String count, DataCallbackHandler<Void, Void, List<MPortalGroup>> handler);

	void loadAllGroupInCache(String communityID, String count, DataCallbackHandler<Void, Void, List<MGroup>> handler);

	/**
	 * In the group and feed methods, page is an Integer and count a String, while the product and
	 * list methods take both page and count as Strings.
	 */
	void loadPortalGroup(String communityID, Integer page, String count,
			DataCallbackHandler<Void, Void, List<MPortalGroup>> handler);

	void loadAllPortalGroup(String communityID, Integer page, String count,
			DataCallbackHandler<Void, Void, List<MGroup>> handler);

	void loadPortalFeedInCache(String communityID, String tagID, String tagName, String count,
			DataCallbackHandler<Void, Void, List<PortalFeed>> handler);

	void loadFeedInCache(String communityID, String tagID, String tagName, String count,
			DataCallbackHandler<Void, Void, List<MFeed>> handler);

	/**
	 * loadPortalFeed takes sinceTime in the place where both loadFeed methods take maxTime.
	 */
	void loadPortalFeed(String communityID, String tagID, String tagName, Integer page, String count,
			String sinceTime, DataCallbackHandler<Void, Void, List<PortalFeed>> handler);

	void loadFeed(String communityID, String tagID, String tagName, Integer page, String count,
			String maxTime, DataCallbackHandler<Void, Void, List<MFeed>> handler);

	/**
	 * 同步加载标签下的动态，第一页存到本地
	 */
	List<MFeed> loadFeed(String communityID, String tagID, String tagName, Integer page, String count, String maxTime);

	void loadPortalProductInCache(String communityID, String count,
			DataCallbackHandler<Void, Void, List<MPortalProduct>> handler);

	/**
	 * The product and list methods also take lon and lat as Strings, and they put communityID
	 * after page and count, while the group and feed methods lead with it.
	 */
	void loadPortalProduct(String page, String count, String communityID, String companyMenuID, String lon,
			String lat, DataCallbackHandler<Void, Void, List<MPortalProduct>> handler);

	/**
	 * The cached list method keeps the same order as loadPortalList, with count before communityID
	 * and tagID.
	 */
	void loadPortalListInCache(String count, String communityID, String tagID,
			DataCallbackHandler<Void, Void, List<Map<String, Object>>> handler);

	void loadPortalList(String page, String count, String communityID, String tagID, String lon, String lat,
			DataCallbackHandler<Void, Void, List<Map<String, Object>>> handler);
}
