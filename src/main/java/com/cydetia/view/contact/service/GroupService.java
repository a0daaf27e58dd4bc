package com.cydetia.view.contact.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.groupInfo.MGroupPerson;

/**
 * 群组服务接口
 */
public interface GroupService {

	/**
	 * 取群信息
	 */
	void getGroup(String communityID, String groupID,
			DataCallbackHandler<Void, String, MGroup> callbackHandler);

	/**
	 * 某人所在的群（分页）
	 */
	void getUserGroups(Integer page, Integer count, String personID, String communityID,
			DataCallbackHandler<Void, Void, MPageObject<MGroup>> callbackHandler);

	/**
	 * 按群名搜索群（分页）
	 */
	void searchGroups(Integer page, Integer count, String term, String communityID,
			DataCallbackHandler<Void, Void, MPageObject<MGroup>> callbackHandler);

	/**
	 * 群成员（分页）
	 */
	void getGroupMembers(Integer page, Integer count, String groupID, String communityID,
			DataCallbackHandler<Void, Void, MPageObject<MGroupPerson>> callbackHandler);

	/**
	 * 加入群组（type "1" 公开群直接加入，"2" 私密群申请加入）
	 */
	void joinGroup(String communityID, String groupID, String type,
			DataCallbackHandler<Void, Void, Void> callbackHandler);
}
