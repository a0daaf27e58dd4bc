/*
 * Fetches portal content from the server: the home template, preset menus, group pages, product
 * pages and list pages. Every method fills a parameter map, calls requestGet with a URL from
 * Configuration and parses the returned text with JSONUtil. Generic results use an anonymous
 * TypeToken so their element types survive erasure. Only getPortalGroup unwraps its page and hands
 * back just the content list.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.portal.MHomeResource;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.MPortalProduct;
import com.cydetia.view.app.provider.TopicProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP implementation of TopicProvider.
 */
public class TopicProviderHttpImpl extends BaseHttpProvider implements TopicProvider {

	public TopicProviderHttpImpl(Context context) {
		super(context);
	}

	@Override
	public MHomeResource getHomeTemplate(String communityID, int sourceVersion, String htmlVersion, String portalID)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		// All four values go in even when null or -1, so how they are sent is left to requestGet.
		params.put("sourceVersion", sourceVersion);
		params.put("htmlVersion", htmlVersion);
		params.put("portalID", portalID);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_portal_home_template), params);
		return JSONUtil.parseJSON(json, MHomeResource.class);
	}

	@Override
	public List<MPresetMenuMini> getPresetMenuList(String communityID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_topic_preset_menu_list), params);
		// The body is parsed straight as a JSON array of MPresetMenuMini, with no page or return
		// wrapper around it.
		return JSONUtil.parseJSON(json, new TypeToken<List<MPresetMenuMini>>() {
		}.getType());
	}

	@Override
	public List<MPortalGroup> getPortalGroup(String communityID, Integer page, int count) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		// page is an Integer, so a null page is put in as null, while count is always a boxed
		// number.
		params.put("page", page);
		params.put("count", count);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_portal_group), params);
		MPageObject<MPortalGroup> groups = JSONUtil.parseJSON(json, new TypeToken<MPageObject<MPortalGroup>>() {
		}.getType());
		// Only the page's content is returned, so the paging data are dropped; a null parse gives
		// null, not an empty list.
		return groups == null ? null : groups.getContent();
	}

	@Override
	public MPageObject<MGroup> getPortalAllGroup(String communityID, Integer page, int count) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("page", page);
		params.put("count", count);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_portal_all_group), params);
		// Unlike getPortalGroup, this returns the whole MPageObject, so callers keep its paging
		// data.
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<MGroup>>() {
		}.getType());
	}

	@Override
	public MPageObject<MPortalProduct> getPortalProduct(String page, String count, String communityID,
			String companyMenuID, String lon, String lat) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		// Here page and count arrive as strings, unlike in the group methods, and go into the map
		// as they are, as do lon and lat.
		params.put("page", page);
		params.put("count", count);
		params.put("communityID", communityID);
		params.put("companyMenuID", companyMenuID);
		params.put("lon", lon);
		params.put("lat", lat);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_portal_product), params);
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<MPortalProduct>>() {
		}.getType());
	}

	@Override
	public MPageObject<Map<String, Object>> getPortalList(String page, String count, String communityID, String tagID,
			String lon, String lat) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("count", count);
		params.put("communityID", communityID);
		params.put("tagID", tagID);
		params.put("lon", lon);
		params.put("lat", lat);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_portal_list), params);
		// Each item is parsed into a Map of String to Object rather than a model class, so any
		// fields the server sends are kept.
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<Map<String, Object>>>() {
		}.getType());
	}
}
