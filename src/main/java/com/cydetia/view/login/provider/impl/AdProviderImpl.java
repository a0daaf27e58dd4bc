/*
 * Sends the launch-ad requests to the mobile server: the current ad by GET and a visit record by
 * POST, each to a path taken from the configuration. Both build a parameter map, leave out a blank
 * custom ID, and parse the JSON reply into MReturnData. A TypeToken keeps the generic content type
 * through parsing.
 */
package com.cydetia.view.login.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.advertisement.MAdModel;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.login.provider.AdProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of AdProvider.
 */
public class AdProviderImpl extends BaseHttpProvider implements AdProvider {

	public AdProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MReturnData<MAdModel> getCurrentAd(String personID, String customID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("personID", personID);
		// A blank custom ID is left out, so the request falls back to the configured one.
		if (StringUtil.isNotBlank(customID)) {
			params.put("customID", customID);
		}
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_ad_current), params);
		// The anonymous TypeToken subclass keeps MReturnData<MAdModel> at run time, so the content
		// parses as an MAdModel instead of a plain map.
		return JSONUtil.parseJSON(json, new TypeToken<MReturnData<MAdModel>>() {
		}.getType());
	}

	@Override
	public MReturnData<String> recordVisitAd(String adID, String personID, String customID, String type)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("adID", adID);
		params.put("personID", personID);
		// Same rule as in getCurrentAd: a blank custom ID is not sent.
		if (StringUtil.isNotBlank(customID)) {
			params.put("customID", customID);
		}
		params.put("type", type);
		// Recording uses POST where fetching uses GET; the type is sent as given, without checking
		// it against show, skip or click.
		String json = requestPost(Configuration.getMobileUrl(mContext, R.string.path_ad_record), params);
		return JSONUtil.parseJSON(json, new TypeToken<MReturnData<String>>() {
		}.getType());
	}
}
