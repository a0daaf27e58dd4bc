/*
 * Declares the group calls inside a community, and every method may throw AppException. Most take
 * the community ID, but in different places: find puts it first, while getUserGroups(groupID,
 * communityID) and the paged calls put it last.
 */
package com.cydetia.view.contact.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.groupInfo.MGroupAndMembers;
import com.cydetia.mobile.esn.model.groupInfo.MGroupMessage;
import com.cydetia.mobile.esn.model.groupInfo.MGroupPerson;

/**
 * Groups inside a community: finding, joining, leaving, members, messages and approvals.
 */
public interface GroupProvider {

	/**
	 * The IDs go community then group, the reverse of getUserGroups(String, String) below.
	 */
	MGroup find(String communityId, String groupId) throws AppException;

	/**
	 * joinGroup and quitGroup return nothing, so success shows only as the absence of
	 * AppException.
	 */
	void joinGroup(String communityID, String GroupID, String type) throws AppException;

	void quitGroup(String communityID, String GroupID, String type) throws AppException;

	MReturnObject checkGroup(String communityID, String groupIDs) throws AppException;

	/**
	 * getUserGroups has three overloads. This one returns a single group by ID, the three-argument
	 * one pages groups with no person given, and the four-argument one pages a given person's
	 * groups.
	 */
	MGroup getUserGroups(String groupID, String communityID) throws AppException;

	MPageObject<MGroupPerson> getGroupMembers(Integer page, Integer count, String groupID, String communityID)
			throws AppException;

	MPageObject<MGroup> getUserGroups(Integer page, Integer count, String communityID) throws AppException;

	MPageObject<MGroup> searchGroup(Integer page, Integer count, String term, String communityID)
			throws AppException;

	MPageObject<MGroupMessage> getGroupMessage(Integer page, Integer count, String groupID, String communityID)
			throws AppException;

	/**
	 * joinApproveGroup also takes a refuseReason, which quitApproveGroup does not.
	 */
	void joinApproveGroup(String communityID, String groupID, String personID, String result,
			String inviteNotificationID, String refuseReason) throws AppException;

	void quitApproveGroup(String communityID, String groupID, String personID, String result,
			String inviteNotificationID) throws AppException;

	MPageObject<MGroupAndMembers> getRecommendGroups(String communityID) throws AppException;

	/** The groups of the given person. */
	MPageObject<MGroup> getUserGroups(Integer page, Integer count, String personID, String communityID)
			throws AppException;

	MPageObject<MGroupPerson> searchMembersFormGroup(Integer page, Integer count, String groupID,
			String communityID, String content) throws AppException;
}
