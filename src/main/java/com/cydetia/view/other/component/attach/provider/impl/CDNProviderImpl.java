/*
 * Fetches CDN upload tokens and reports CDN upload results to the server through the base
 * provider's HTTP helpers. getUploadToken sends a GET with isAuth to the cdn_getUploadToken mobile
 * URL. uploadCDNParamToServer POSTs the file's name, addresses, size and etag to the avatar_upload
 * request URL. Both parse the JSON reply: the token response keeps its generic type through a Gson
 * TypeToken, while the POST reply is parsed into a plain Map.
 */
package com.cydetia.view.other.component.attach.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.cdn.MCDNUploadToken;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.attach.provider.CDNProvider;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CDNProviderImpl extends BaseHttpProvider implements CDNProvider {

public CDNProviderImpl(Context context) {
	super(context);
}

@Override
public MReturnData<MCDNUploadToken> getUploadToken(Boolean isAuth) {
	Map<String, Object> map = new HashMap<String, Object>();
	
	map.put("isAuth", isAuth);
	
	String json = requestGet(Configuration.getMobileUrl(mContext, R.string.cdn_getUploadToken), map);
	
	// The anonymous TypeToken subclass keeps the nested MCDNUploadToken type, so the content is
	// not parsed as a generic map.
	MReturnData<MCDNUploadToken> data = JSONUtil.parseJSON(json, new TypeToken<MReturnData<MCDNUploadToken>>(){}.getType());
	
	return data;
}

@Override
public Map<String, String> uploadCDNParamToServer(String communityID, String fileName, String cdnDomainHTTPS, String originalCDNAddr, String fileSize, String etag) {
	Map<String, Object> map = new HashMap<String, Object>();
	
	map.put("communityID", communityID);
	map.put("fileName", fileName);
	map.put("cdnDomainHTTPS", cdnDomainHTTPS);
	map.put("originalCDNAddr", originalCDNAddr);
	map.put("fileSize", fileSize);
	map.put("etag", etag);
	
	String json = requestPost(UrlUtil.getRequestUrl(mContext, R.string.avatar_upload), map);
	
	Map<String, String> data = JSONUtil.parseJSON(json, Map.class);

	return data;
}

}
