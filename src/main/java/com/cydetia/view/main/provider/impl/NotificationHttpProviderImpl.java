/*
 * Fetches a community's new notifications over HTTP: a GET goes to the mobile host plus the
 * new-notification path resource, with the community ID as its only parameter, and the JSON reply
 * is parsed into MNotificationAll. Request failures surface as AppException to the caller.
 */
package com.cydetia.view.main.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.notification.MNotificationAll;
import com.cydetia.view.main.provider.NotificationHttpProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of NotificationHttpProvider.
 */
public class NotificationHttpProviderImpl extends BaseHttpProvider implements NotificationHttpProvider {

	public NotificationHttpProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MNotificationAll findNew(String communityID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_notification_new), params);
		return JSONUtil.parseJSON(json, MNotificationAll.class);
	}
}
