/*
 * Sends a user's portal protocol state to the server over HTTP, using the context passed to
 * BaseHttpProvider. Both methods do nothing when the cached access token is blank. Otherwise they
 * build a parameter map from the ParamObject and add the protocols listed by ProtocolUtil as JSON
 * under agLists. getPersonCurPortalProtocol posts this map and parses the response's content
 * object into a PortalProtocolReturnObject. submitProtocolStatisticsData sends it by GET with a
 * status added and only logs the reply.
 */
package com.cydetia.view.other.protocol.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.protocol.ProtocolUtil;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.PortalProtocolReturnObject;
import com.cydetia.view.other.protocol.dto.Protocol;
import com.cydetia.view.other.protocol.provider.PortalProtocolProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PortalProtocolProviderImpl extends BaseHttpProvider implements PortalProtocolProvider
{
	private static final String TAG = PortalProtocolProviderImpl.class.getSimpleName();
	
	public PortalProtocolProviderImpl(Context mContext)
	{
		super(mContext);
	}

	@Override
	public PortalProtocolReturnObject getPersonCurPortalProtocol(ParamObject paramObject) throws AppException
	{
		// A blank token returns null without any request, so callers must treat null as no result.
		String access_token = AccessTokenKeeper.read().getAccess_token();
		if(StringUtil.isBlank(access_token)){
			return null;
		}
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("portalID", paramObject.getPortalID());
		param.put("companyID", paramObject.getCompanyID());
		param.put("companyInfoID", paramObject.getCompanyInfoID());
		param.put("appName", paramObject.getAppName());
		param.put("personID", paramObject.getPersonID());
		
		List<Protocol> protocolList = ProtocolUtil.listPortalProtocol(paramObject, false);
		int size = protocolList.size();
		// Maps each protocol id to its version. For example, ids a and b with versions 1 and 2
		// give {"a":"1","b":"2"}; a repeated id keeps the version of its last occurrence.
		Map<String, String> agListsMap = new HashMap<String, String>();
		for(int i = 0; i < size; i++){
			agListsMap.put(protocolList.get(i).getId(), protocolList.get(i).getVersion());
		}
		param.put("agLists", JSONUtil.toJSON(agListsMap));
		
		PortalProtocolReturnObject returnObject = null;
		try
		{
			// The response must hold a content object. If that object is missing, the body is not
			// JSON, or the request throws AppException, returnObject stays null and null is
			// returned.
			String json = requestPost(Configuration.getPortalProtocol(mContext), param, true);
			JSONObject jsonObj = new JSONObject(json);
			returnObject = JSONUtil.parseJSON(jsonObj.getJSONObject("content").toString(), PortalProtocolReturnObject.class);
		}
		catch(JSONException e)
		{
			
		}
		catch(AppException e)
		{
			Logger.E(TAG, ErrorCode.desc(e.getErrorCode()));
		}
		return returnObject;
	}

	@Override
	public void submitProtocolStatisticsData(ParamObject paramObject, String status) throws AppException
	{
		// With a blank token the statistics are not sent and the caller is not told.
		String access_token = AccessTokenKeeper.read().getAccess_token();
		if(StringUtil.isBlank(access_token)){
			return;
		}
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("portalID", paramObject.getPortalID());
		param.put("companyID", paramObject.getCompanyID());
		param.put("companyInfoID", paramObject.getCompanyInfoID());
		param.put("personID", paramObject.getPersonID());
		param.put("status", status);
		
		// The same protocols go out twice, in list order: agLists holds only the ids, while
		// agListsDict holds one {id, version} map per protocol.
		List<Map<String, String>> agListsDict = new ArrayList<Map<String,String>>();
		List<String> ids = new ArrayList<String>();
		List<Protocol> protocolList = ProtocolUtil.listPortalProtocol(paramObject, true);
		int protocolListSize = protocolList.size();
		for(int i = 0; i < protocolListSize; i++){
			ids.add(protocolList.get(i).getId());
			
			Map<String, String> agMap = new HashMap<String, String>();
			agMap.put("id", protocolList.get(i).getId());
			agMap.put("version", protocolList.get(i).getVersion());
			agListsDict.add(agMap);
		}
		try
		{
			param.put("agLists", JSONUtil.toJSON(ids));
			param.put("agListsDict", JSONUtil.toJSON(agListsDict));
			
			String json = requestGet(Configuration.getPortalProtocolStatistics(mContext), param);
			Logger.I(TAG, "submitProtocolStatisticsData:" + json);
		}
		catch(AppException e)
		{
			// A request failure is logged by its error code description and is not passed on to
			// the caller.
			Logger.E(TAG, ErrorCode.desc(e.getErrorCode()));
		}
	}
}
