/*
 * Wraps the group endpoints of the server behind the GroupProvider interface. Each method puts its
 * arguments into a parameter map, calls the inherited requestGet or requestPost with a URL from
 * Configuration, and parses the JSON reply into group models, using TypeToken for paged results.
 * The join, quit and approval methods POST and throw the reply away, so callers learn of failure
 * only through an AppException, if one is thrown. No state is kept between calls.
 */
package com.cydetia.view.contact.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.groupInfo.MGroupAndMembers;
import com.cydetia.mobile.esn.model.groupInfo.MGroupMessage;
import com.cydetia.mobile.esn.model.groupInfo.MGroupPerson;
import com.cydetia.view.contact.provider.GroupProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GroupProviderHttpImpl extends BaseHttpProvider implements GroupProvider {

	public GroupProviderHttpImpl(Context context) {
		super(context);
	}

	/**
	 * Loads one group by community and group ID and parses it as a single MGroup.
	 */
	@Override
	public MGroup find(String communityId, String groupId) throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("communityID", communityId);
		params.put("groupID", groupId);

		String response = requestGet(Configuration.getGroupShow(mContext), params);

		return JSONUtil.parseJSON(response, MGroup.class);
	}

	/**
	 * The URL comes from the group_join string resource through getMobileUrl; type is sent as
	 * groupType, and the response is ignored.
	 */
	@Override
	public void joinGroup(String communityID, String GroupID, String type) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("groupID", GroupID);
		params.put("groupType", type);
		requestPost(Configuration.getMobileUrl(mContext, R.string.group_join), params);
	}

	/**
	 * Same request shape as joinGroup, sent to the group_quit resource URL.
	 */
	@Override
	public void quitGroup(String communityID, String GroupID, String type) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("groupID", GroupID);
		params.put("groupType", type);
		requestPost(Configuration.getMobileUrl(mContext, R.string.group_quit), params);
	}

	/**
	 * groupIDs is sent as one string value and is not split or checked here.
	 */
	@Override
	public MReturnObject checkGroup(String communityID, String groupIDs) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("groupIDs", groupIDs);
		String response = requestGet(Configuration.getMobileUrl(mContext, R.string.group_check), params);
		return JSONUtil.parseJSON(response, MReturnObject.class);
	}

	/**
	 * Of the three getUserGroups overloads, this one returns a single MGroup from the
	 * getUserGroups URL. The paged overloads call getAllUserGroups and getAssignUserGroups.
	 */
	@Override
	public MGroup getUserGroups(String groupID, String communityID) throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupID", groupID);
		params.put("communityID", communityID);

		String response = requestGet(Configuration.getUserGroups(mContext), params);

		return JSONUtil.parseJSON(response, MGroup.class);
	}

	/**
	 * Pages through the members of one group; page and count become text, for example 1 becomes
	 * "1".
	 */
	@Override
	public MPageObject<MGroupPerson> getGroupMembers(Integer page, Integer count, String groupID, String communityID)
			throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("count", "" + count);
		params.put("groupID", groupID);
		params.put("communityID", communityID);

		String response = requestGet(Configuration.getGroupMembers(mContext), params);

		Type type = new TypeToken<MPageObject<MGroupPerson>>() {
		}.getType();

		return (MPageObject<MGroupPerson>) JSONUtil.parseJSON(response, type);
	}

	@Override
	public MPageObject<MGroup> getUserGroups(Integer page, Integer count, String communityID) throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("count", "" + count);
		params.put("communityID", communityID);

		String response = requestGet(Configuration.getAllUserGroups(mContext), params);

		Type type = new TypeToken<MPageObject<MGroup>>() {
		}.getType();

		return (MPageObject<MGroup>) JSONUtil.parseJSON(response, type);
	}

	/**
	 * Sends the search text under the key term, limited to one community.
	 */
	@Override
	public MPageObject<MGroup> searchGroup(Integer page, Integer count, String term, String communityID)
			throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("count", "" + count);
		params.put("term", term);
		params.put("communityID", communityID);

		String response = requestGet(Configuration.searchGroup(mContext), params);

		Type type = new TypeToken<MPageObject<MGroup>>() {
		}.getType();

		return (MPageObject<MGroup>) JSONUtil.parseJSON(response, type);
	}

	/**
	 * Pages the messages of one group inside a community.
	 */
	@Override
	public MPageObject<MGroupMessage> getGroupMessage(Integer page, Integer count, String groupID, String communityID)
			throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("count", "" + count);
		params.put("groupID", groupID);
		params.put("communityID", communityID);

		String result = requestGet(Configuration.getGroupMessage(mContext), params);

		Type type = new TypeToken<MPageObject<MGroupMessage>>() {
		}.getType();
		return (MPageObject<MGroupMessage>) JSONUtil.parseJSON(result, type);
	}

	/**
	 * Sends an approve or refuse decision for a join request. result and refuseReason are passed
	 * through without checks, and the reply is ignored.
	 */
	@Override
	public void joinApproveGroup(String communityID, String groupID, String personID, String result,
			String inviteNotificationID, String refuseReason) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("groupID", groupID);
		params.put("personID", personID);
		params.put("result", result);
		params.put("inviteNotificationID", inviteNotificationID);
		params.put("refuseReason", refuseReason);
		requestPost(Configuration.joinApproveGroup(mContext), params);
	}

	/**
	 * Same as joinApproveGroup for quit requests, but without a refuse reason.
	 */
	@Override
	public void quitApproveGroup(String communityID, String groupID, String personID, String result,
			String inviteNotificationID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("groupID", groupID);
		params.put("personID", personID);
		params.put("result", result);
		params.put("inviteNotificationID", inviteNotificationID);
		requestPost(Configuration.quitApproveGroup(mContext), params);
	}

	/**
	 * Sends only communityID with no paging parameters, yet the result is read as a page of groups
	 * with their members.
	 */
	@Override
	public MPageObject<MGroupAndMembers> getRecommendGroups(String communityID) throws AppException {
		Map<String, String> params = new HashMap<String, String>();

		params.put("communityID", communityID);

		String response = requestGet(Configuration.getRecommendGroups(mContext), params);

		Type type = new TypeToken<MPageObject<MGroupAndMembers>>() {
		}.getType();

		return (MPageObject<MGroupAndMembers>) JSONUtil.parseJSON(response, type);
	}

	/**
	 * Pages the groups of the given personID rather than of the caller, using the
	 * getAssignUserGroups URL.
	 */
	@Override
	public MPageObject<MGroup> getUserGroups(Integer page, Integer count, String personID, String communityID)
			throws AppException {
		Map<String, String> params = new HashMap<String, String>();

		params.put("page", page + "");
		params.put("count", count + "");
		params.put("personID", personID);
		params.put("communityID", communityID);

		String response = requestGet(Configuration.getAssignUserGroups(mContext), params);

		Type type = new TypeToken<MPageObject<MGroup>>() {
		}.getType();

		return (MPageObject<MGroup>) JSONUtil.parseJSON(response, type);
	}

	/**
	 * Searches the members of one group with content as the search text; the result has the same
	 * page shape as getGroupMembers.
	 */
	@Override
	public MPageObject<MGroupPerson> searchMembersFormGroup(Integer page, Integer count, String groupID,
			String communityID, String content) throws AppException {
		Map<String, String> params = new HashMap<String, String>();

		params.put("page", page + "");
		params.put("count", count + "");
		params.put("groupID", groupID);
		params.put("communityID", communityID);
		params.put("content", content);

		String response = requestGet(Configuration.searchMembersFormGroup(mContext), params);

		Type type = new TypeToken<MPageObject<MGroupPerson>>() {
		}.getType();

		return (MPageObject<MGroupPerson>) JSONUtil.parseJSON(response, type);
	}
}
