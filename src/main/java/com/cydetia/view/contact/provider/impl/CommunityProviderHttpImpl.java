/*
 * Wraps the community endpoints of the server behind the CommunityProvider interface. Each method
 * fills a parameter map, sends it with the inherited requestGet or requestPost to a URL that
 * Configuration resolves from mContext, and in most cases turns the JSON reply into a model with
 * JSONUtil. Gson TypeToken instances carry generic result types, such as paged or list results,
 * into the parser. The methods keep no state of their own between calls; a few read cached token,
 * community or person data instead of taking it as arguments.
 */
package com.cydetia.view.contact.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.command.MAction;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityComplate;
import com.cydetia.mobile.esn.model.community.MCommunityConfig;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.mobile.esn.model.community.MCommunityLocationGrade;
import com.cydetia.mobile.esn.model.community.MCommunityTag;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.contact.provider.CommunityProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommunityProviderHttpImpl extends BaseHttpProvider implements CommunityProvider {

	public CommunityProviderHttpImpl(Context context) {
		super(context);
	}

	/**
	 * Loads one community by ID with a GET; MCommunity is not generic, so a plain Class is enough
	 * for parsing.
	 */
	@Override
	public MCommunity find(String communityID) throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("communityID", communityID);

		String response = requestGet(Configuration.getCommunityShow(mContext), params);

		return JSONUtil.parseJSON(response, MCommunity.class);
	}

	@Override
	public List<MCommunity> list() throws AppException {
		String response = requestGet(Configuration.getCommunityList(mContext));

		// Generic type arguments are erased at runtime, so this anonymous TypeToken subclass is
		// what tells the parser to build MCommunity elements rather than untyped ones.
		Type type = new TypeToken<List<MCommunity>>() {
		}.getType();

		return (List<MCommunity>) JSONUtil.parseJSON(response, type);
	}

	/**
	 * Sends exactly one identifying key, picked by the build's community_switch string resource,
	 * to find the caller's community configuration.
	 */
	@Override
	public MCommunityConfig myCommunity() throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		// For example, a switch value of "2" sends only templateID with the template_key resource
		// value; a value other than "1", "2" or "3" sends an empty parameter map.
		if ("3".equals(mContext.getString(R.string.community_switch))) {
			params.put("industryID", mContext.getString(R.string.industry_key));
		} else if ("2".equals(mContext.getString(R.string.community_switch))) {
			params.put("templateID", mContext.getString(R.string.template_key));
		} else if ("1".equals(mContext.getString(R.string.community_switch))) {
			params.put("companyID", mContext.getString(R.string.company_key));
		}

		String result = requestGet(Configuration.getMyCommunity(mContext), params);

		Type type = new TypeToken<MCommunityConfig>() {
		}.getType();
		return (MCommunityConfig) JSONUtil.parseJSON(result, type);
	}

	/**
	 * Page and count go in as Integer objects; turning them into request text is left to
	 * requestGet.
	 */
	@Override
	public MPageObject<MCommunity> outer(Integer page, Integer count, String companyId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("count", count);
		params.put("companyID", companyId);

		String result = requestGet(Configuration.getOuterCommunityList(mContext), params);

		Type type = new TypeToken<MPageObject<MCommunity>>() {
		}.getType();
		return (MPageObject<MCommunity>) JSONUtil.parseJSON(result, type);
	}

	/**
	 * Asks the server whether the community can be joined and returns its status object without
	 * looking at it.
	 */
	@Override
	public MReturnObject canAdd(String communityId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityId);
		String result = requestGet(Configuration.getCanAddCommunity(mContext), params);
		Type type = new TypeToken<MReturnObject>() {
		}.getType();
		return (MReturnObject) JSONUtil.parseJSON(result, type);
	}

	/**
	 * Joins with only the community ID, POSTing to the same endpoint as the four-argument join
	 * below.
	 */
	@Override
	public MCommunityInfo join(String communityId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityId);
		String result = requestPost(Configuration.getJoinCommunity(mContext), params);
		Type type = new TypeToken<MCommunityInfo>() {
		}.getType();
		return (MCommunityInfo) JSONUtil.parseJSON(result, type);
	}

	/**
	 * Joins another person, given by userId and sent as personID; the reply is parsed into a raw
	 * Map, so callers read the fields by key name.
	 */
	@Override
	public Map joinBySubID(String communityId, String userId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityId);
		params.put("personID", userId);
		String url = Configuration.getJoinCommunityBySubID(mContext);
		String result = requestPost(url, params);
		Map map = JSONUtil.parseJSON(result, Map.class);
		return map;
	}

	/**
	 * Joins a community and group, adding extra request fields taken from the JSON content of an
	 * action.
	 */
	@Override
	public MCommunityInfo join(String communityId, String groupId, String shopId, MAction action)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityId);
		params.put("groupID", groupId);
		// shopID is left out when null, while groupID is always put, even when null.
		if (shopId != null) {
			params.put("shopID", shopId);
		}
		// The action content must parse as a JSON object of string pairs; nothing is merged when
		// the action or its content is absent or empty.
		if (action != null && StringUtil.isNotEmpty(action.getContent())) {
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> map = (Map<String, String>) JSONUtil.parseJSON(action.getContent(), type);
			Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				// Identifying keys from the content never replace the arguments. For example,
				// content {"cID":"9","groupID":"7","code":"x"} adds only code=x; a content key
				// such as shopID is not excluded, so it overwrites the shopId argument.
				if (!entry.getKey().equals("communityID") && !entry.getKey().equals("groupID")
						&& !entry.getKey().equals("cID") && !entry.getKey().equals("gID")
						&& !entry.getKey().equals("cName")) {
					params.put(entry.getKey(), entry.getValue());
				}
			}
		}
		String result = requestPost(Configuration.getJoinCommunity(mContext), params);
		Type type = new TypeToken<MCommunityInfo>() {
		}.getType();
		return (MCommunityInfo) JSONUtil.parseJSON(result, type);
	}

	/**
	 * tenantID is sent under the key communityID and groupName under communityName; the reply is a
	 * list of communities.
	 */
	@Override
	public List<MCommunity> join2(String tenantID, String groupName) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", tenantID);
		params.put("communityName", groupName);
		String result = requestPost(Configuration.getJoinCommunity2(mContext), params);
		Type type = new TypeToken<List<MCommunity>>() {
		}.getType();
		return (List<MCommunity>) JSONUtil.parseJSON(result, type);
	}

	/**
	 * Returns null without any request when no access token is stored; otherwise fetches a page of
	 * community members.
	 */
	@Override
	public MPageObject<MContactPerson> getAllContact(String tenantId, int page, int count, String userId)
			throws AppException {
		MPageObject<MContactPerson> model = null;
		String access_token = AccessTokenKeeper.read().getAccess_token();
		if (StringUtil.isBlank(access_token)) {
			return model;
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("communityID", tenantId);
			// Page and count are primitives, so string concatenation always yields their decimal
			// text.
			params.put("page", "" + page);
			params.put("count", "" + count);
			// userId is sent under the key orgID, and only when it is not blank, which leaves the
			// member list unfiltered.
			if (StringUtil.isNotBlank(userId)){
				params.put("orgID", userId);
			}

			String response = requestGet(Configuration.getPersonList(mContext), params);

			Type type = new TypeToken<MPageObject<MContactPerson>>() {
			}.getType();

			model = (MPageObject<MContactPerson>) JSONUtil.parseJSON(response, type);
		}
		return model;
	}

	/**
	 * Leaves a community with a POST and returns the server's status object.
	 */
	@Override
	public MReturnObject quitCommunity(String communityId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityId);
		String response = requestPost(Configuration.getQuitCommunity(mContext), params);
		Type type = new TypeToken<MReturnObject>() {
		}.getType();
		return (MReturnObject) JSONUtil.parseJSON(response, type);
	}

	/**
	 * Fetches a page of community categories, parsed as tag models.
	 */
	@Override
	public MPageObject<MCommunityTag> getCommunityCategoryList(int page, int pageCount) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", "" + page);
		params.put("count", "" + pageCount);
		String result = requestGet(Configuration.getCommunityCategory(mContext), params);
		Type type = new TypeToken<MPageObject<MCommunityTag>>() {
		}.getType();
		return (MPageObject<MCommunityTag>) JSONUtil.parseJSON(result, type);
	}

	/**
	 * Lists communities under one tag; page and count are passed as Integer objects.
	 */
	@Override
	public MPageObject<MCommunity> getTagCommunityList(Integer page, Integer count, String tagID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tagID", tagID);
		params.put("page", page);
		params.put("count", count);
		String result = requestGet(Configuration.getCategoryCommunityList(mContext), params);
		Type type = new TypeToken<MPageObject<MCommunity>>() {
		}.getType();
		return (MPageObject<MCommunity>) JSONUtil.parseJSON(result, type);
	}

	/**
	 * The search term is sent under the key cName and is limited to one company.
	 */
	@Override
	public MPageObject<MCommunity> getSearchCommunityList(Integer page, Integer count, String term, String companyID)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cName", term);
		params.put("companyID", companyID);
		params.put("page", "" + page);
		params.put("count", "" + count);

		String result = requestGet(Configuration.getSearchCommunityList(mContext), params);

		Type type = new TypeToken<MPageObject<MCommunity>>() {
		}.getType();

		return (MPageObject<MCommunity>) JSONUtil.parseJSON(result, type);
	}

	/**
	 * Loads the MCommunityComplate model for one community with a GET.
	 */
	@Override
	public MCommunityComplate getCommunityComplate(String communityID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		String result = requestGet(Configuration.getCommunityComplate(mContext), params);
		return JSONUtil.parseJSON(result, MCommunityComplate.class);
	}

	/**
	 * Pages communities by city and location within a company; every argument is sent as given.
	 */
	@Override
	public MPageObject<MCommunity> listCommunityInLocation(String cityID, Integer page, Integer count, String companyID,
			String locationID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cityID", cityID);
		params.put("page", page);
		params.put("count", count);
		params.put("companyID", companyID);
		params.put("locationID", locationID);

		String result = requestGet(Configuration.listCommunityInLocation(mContext), params);

		Type type = new TypeToken<MPageObject<MCommunity>>() {
		}.getType();

		return (MPageObject<MCommunity>) JSONUtil.parseJSON(result, type);
	}

	/**
	 * Returns the company's location grades as a list rather than a page.
	 */
	@Override
	public List<MCommunityLocationGrade> listLocationInCompany(String companyID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyID", companyID);
		String result = requestGet(Configuration.listLocationInCompany(mContext), params);

		Type type = new TypeToken<List<MCommunityLocationGrade>>() {
		}.getType();

		return (List<MCommunityLocationGrade>) JSONUtil.parseJSON(result, type);
	}

	/**
	 * Unlike getAllContact, this checks for no access token and sends no orgID filter.
	 */
	@Override
	public MPageObject<MContactPerson> listAllContacts(int page, int count, String communityID) throws AppException {
		MPageObject<MContactPerson> model = null;

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("page", "" + page);
		params.put("count", "" + count);
		params.put("communityID", communityID);

		String response = requestGet(Configuration.listAllContacts(mContext), params);

		Type type = new TypeToken<MPageObject<MContactPerson>>() {
		}.getType();

		model = (MPageObject<MContactPerson>) JSONUtil.parseJSON(response, type);

		return model;
	}

	/**
	 * The response body must be a JSON boolean for the parse to give TRUE or FALSE.
	 */
	@Override
	public Boolean isCompanyOpenRecharge(String companyID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("companyID", companyID);

		String response = requestGet(Configuration.isCompanyOpenRecharge(mContext), params);

		return JSONUtil.parseJSON(response, Boolean.class);
	}

	/**
	 * Builds its request from cached data: openID from the access token in CacheUserData, and
	 * community and person IDs from DJCacheUtil. The raw response text is returned unparsed.
	 */
	@Override
	public String judgePersonStatusInCommunity(String userID, String companyID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();

		String openId = CacheUserData.getInstance().readAccessToken().getOpenID();

		params.put("openID", openId);
		params.put("communityID", DJCacheUtil.readCommunityID());
		params.put("personID", DJCacheUtil.readPersonID());

		String response = requestPost(Configuration.judgePersonStatusInCommunityUrl(mContext), params);

		return response;
	}

}
