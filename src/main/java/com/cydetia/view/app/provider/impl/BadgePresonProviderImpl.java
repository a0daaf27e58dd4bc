/*
 * Fetches a person's badges in a community from the server. The two IDs become query parameters of
 * a GET to the badge URL from Configuration, and the returned text is parsed into the generic
 * MReturnData type.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MBadgePerson;
import com.cydetia.view.app.provider.BadgePersonProvider;
import com.cydetia.view.main.util.Configuration;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP implementation of BadgePersonProvider.
 */
public class BadgePresonProviderImpl extends BaseHttpProvider implements BadgePersonProvider {

	public BadgePresonProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MReturnData<List<MBadgePerson>> getOneBadgePerson(String personID, String communityID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("personID", personID);
		params.put("communityID", communityID);
		String result = requestGet(Configuration.getBadgePersonOne(mContext), params);
		// The anonymous TypeToken keeps the generic List<MBadgePerson> type at runtime, so items
		// are parsed as MBadgePerson rather than plain maps.
		return JSONUtil.parseJSON(result, new TypeToken<MReturnData<List<MBadgePerson>>>() {
		}.getType());
	}
}
