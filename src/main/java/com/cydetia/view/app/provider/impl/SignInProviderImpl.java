/*
 * Talks to the server's sign-in endpoints: posting a sign-in, checking one day, and fetching a
 * month's history. Each method builds a parameter map, calls requestPost or requestGet with a URL
 * from Configuration and a string resource, and parses the returned text with JSONUtil into the
 * matching model type.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.feed.MPersonSign;
import com.cydetia.mobile.esn.model.feed.mood.MPersonMood;
import com.cydetia.view.app.provider.SignInProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of SignInProvider.
 */
public class SignInProviderImpl extends BaseHttpProvider implements SignInProvider {

	public SignInProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MReturnObject addSignIn(String tagName, String communityID, String location, String mood)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tagName", tagName);
		params.put("communityID", communityID);
		params.put("location", location);
		params.put("mood", mood);
		// The only POST here, since it records a sign-in rather than reading one.
		String json = requestPost(Configuration.getMobileUrl(mContext, R.string.path_sign_add), params);
		// Parsed as a plain MReturnObject with no generic type, so any MPersonSign in it stays
		// text for the caller.
		return JSONUtil.parseJSON(json, MReturnObject.class);
	}

	@Override
	public MReturnData<MPersonSign> checkSignOn(String tagName, String communityID, String signDate)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tagName", tagName);
		params.put("communityID", communityID);
		// Without a date the server checks today.
		if (StringUtil.isNotBlank(signDate)) {
			params.put("signDate", signDate);
		}
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_sign_check), params);
		// The TypeToken keeps MPersonSign as the generic content type, so the content is parsed
		// into that class.
		return JSONUtil.parseJSON(json, new TypeToken<MReturnData<MPersonSign>>() {
		}.getType());
	}

	@Override
	public MPageObject<MPersonMood> getSignInHistory(String tagName, String communityID, String month)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tagName", tagName);
		params.put("communityID", communityID);
		// month goes into the map as given, null included; only checkSignOn leaves out a blank
		// parameter.
		params.put("month", month);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_sign_history), params);
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<MPersonMood>>() {
		}.getType());
	}
}
