package com.cydetia.view.contact.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.command.MAction;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.mobile.esn.model.community.MCommunityTag;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;

import java.util.List;

/**
 * 社区服务接口
 */
public interface CommunityService {

	/**
	 * 访问社区：取社区信息
	 */
	void accessCommunity(String personID, String communityID,
			DataCallbackHandler<Void, Void, MCommunity> callbackHandler);

	/**
	 * 加入社区
	 */
	void joinCommunity(String personID, String communityID,
			DataCallbackHandler<Void, Void, MCommunityInfo> callbackHandler);

	/**
	 * 通过二维码加入社区（可带群、店铺和二维码指令）
	 */
	void joinCommunity(String personID, String communityID, String groupID, String shopID,
			MAction action, DataCallbackHandler<Void, Void, MCommunityInfo> callbackHandler);

	/**
	 * 社区分类（分页）
	 */
	void listCategories(int page, int count,
			DataCallbackHandler<Void, Void, MPageObject<MCommunityTag>> callbackHandler);

	/**
	 * 某一分类里可加入的社区（分页）
	 */
	void listCommunities(Integer page, Integer count, String tagID,
			DataCallbackHandler<Void, Void, MPageObject<MCommunity>> callbackHandler);

	/**
	 * 当前人员加入的社区
	 */
	void listMyCommunities(DataCallbackHandler<Void, Void, List<MCommunity>> callbackHandler);

	/**
	 * 社区全部人员：先取本地缓存，没有时从服务器取（并缓存）
	 */
	void getUserFromLocalElseNet(String communityID, String orgID,
			DataCallbackHandler<Void, String, List<MContactPerson>> callbackHandler);

	/**
	 * 社区全部人员：从服务器取，并更新本地缓存
	 */
	void getAllUsers(String communityID, String orgID,
			DataCallbackHandler<Void, String, List<MContactPerson>> callbackHandler);
}
