/*
 * Calls the mobile server's WeChat bind and unbind paths by GET, each with a single parameter, and
 * parses the JSON reply into the caller's answer type.
 */
package com.cydetia.view.login.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.login.model.WXUserInfo;
import com.cydetia.view.login.provider.WXLoginProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of WXLoginProvider.
 */
public class WXLoginProviderImpl extends BaseHttpProvider implements WXLoginProvider {

	public WXLoginProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MReturnObject bindWX(String code) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", code);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_wx_bind), param);
		// The bind answer is not generic, so the plain class is enough for parsing.
		return JSONUtil.parseJSON(json, MReturnObject.class);
	}

	@Override
	public MReturnWXUser<WXUserInfo> unBindWX(String username) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("username", username);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_wx_unbind), param);
		// The unbind answer is generic, so a TypeToken subclass keeps WXUserInfo as the content
		// type.
		return JSONUtil.parseJSON(json, new TypeToken<MReturnWXUser<WXUserInfo>>() {
		}.getType());
	}
}
