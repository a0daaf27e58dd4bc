/*
 * Fetches one page of plaza feeds over HTTP. findPlazaFeedList puts the community, page and count
 * into a parameter map, sends a GET to the path_plaza_list URL built by Configuration, and parses
 * the JSON reply into a page object. Nothing here catches AppException, so it reaches the caller.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.provider.PlazaProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of PlazaProvider.
 */
public class PlazaProviderImpl extends BaseHttpProvider implements PlazaProvider {

	public PlazaProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MPageObject<MFeed> findPlazaFeedList(String communityID, int page, int count) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("page", page);
		params.put("count", count);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_plaza_list), params);
		// The anonymous TypeToken subclass keeps the generic type MPageObject<MFeed> available to
		// Gson at runtime; a plain class literal would lose it.
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<MFeed>>() {
		}.getType());
	}
}
