/*
 * Sends each push-device request as a POST form, built from a fresh parameter map, to a path taken
 * from the app's URL configuration. It uses the context that BaseHttpProvider keeps in mContext.
 * The reply body is ignored; only whether the request throws matters.
 */
package com.cydetia.view.other.component.push.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.push.provider.PushProvider;
import com.cydetia.view.yixincaifu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of PushProvider; a failed request reaches the caller as AppException.
 */
public class PushProviderImpl extends BaseHttpProvider implements PushProvider {

	public PushProviderImpl(Context context) {
		super(context);
	}

	@Override
	public void addPushDevice(String pushToken) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pushToken", pushToken);
		// The supplier tells the server which push service the token belongs to.
		params.put("pushType", MPushMessageUtil.getPushType());
		params.put("osType", "android");
		requestPost(Configuration.getMobileUrl(mContext, R.string.path_push_device_add), params);
	}

	@Override
	public void removePushDevice(String pushToken, String accessToken) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pushToken", pushToken);
		// The access token sent is the one the caller supplies, not one looked up at send time.
		params.put("access_token", accessToken);
		requestPost(Configuration.getMobileUrl(mContext, R.string.path_push_device_remove), params);
	}
}
