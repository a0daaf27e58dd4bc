/*
 * Reads the cached certificate settings JSON from CacheAppData and turns it into a MauthInfoBean
 * with Gson.
 */
package com.cydetia.mobile.android.tools;

import android.content.Context;
import android.text.TextUtils;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.model.oauth.MauthInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class SpUtil {
	/** 同步接口保存的证书配置（SynchServiceImpl 写入） */
	private static final String OAUTH_INFO = "oauth.info";

	/**
	 * 读取缓存的证书配置，没有或无法解析时返回null
	 */
	public static MauthInfoBean getMauthInfo(Context context) {
		String json = CacheAppData.read(context, OAUTH_INFO);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, MauthInfoBean.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
