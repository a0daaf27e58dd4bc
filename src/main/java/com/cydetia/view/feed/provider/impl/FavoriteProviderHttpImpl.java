/*
 * Sends favorite add and cancel to the server through one helper, post, and the two differ only in
 * the path resource. The reply is parsed as a bare Integer, the object's favorite count
 * afterwards.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.feed.provider.FavoriteProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of FavoriteProvider.
 */
public class FavoriteProviderHttpImpl extends BaseHttpProvider implements FavoriteProvider {

	public FavoriteProviderHttpImpl(Context context) {
		super(context);
	}

	@Override
	public Integer add(String objID, String objType, String communityID) throws AppException {
		return post(R.string.path_favorite_add, objID, objType, communityID);
	}

	@Override
	public Integer cancel(String objID, String objType, String communityID) throws AppException {
		return post(R.string.path_favorite_cancel, objID, objType, communityID);
	}

	/**
	 * path is a string resource ID such as R.string.path_favorite_add, turned into a full URL by
	 * Configuration.getMobileUrl; the same three parameters go in both cases.
	 */
	private Integer post(int path, String objID, String objType, String communityID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("objID", objID);
		params.put("objType", objType);
		params.put("communityID", communityID);
		String json = requestPost(Configuration.getMobileUrl(mContext, path), params);
		return JSONUtil.parseJSON(json, Integer.class);
	}
}
