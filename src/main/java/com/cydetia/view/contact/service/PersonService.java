package com.cydetia.view.contact.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.app.model.PersonPartyBirthInfo;
import com.seeyon.esn.entity.mainpage.MobileMainPage;

import java.util.List;

/**
 * 人员服务接口
 */
public interface PersonService {

	/**
	 * 取人员完整信息
	 */
	void find(String personID, String communityID,
			DataCallbackHandler<Void, Void, MPersonComplete> callbackHandler);

	/**
	 * 当前人员绑定的账号（手机、邮箱、微信）
	 */
	void findAccounts(DataCallbackHandler<Void, Void, List<MPersonAccount>> callbackHandler);

	/**
	 * 能否与该人员聊天
	 */
	void getIMChatCheck(String personID, String communityID,
			DataCallbackHandler<Void, Void, MReturnData<Boolean>> callbackHandler);

	/**
	 * 人员常用信息（基本信息、统计、是否绑定手机）
	 */
	void findCommon(String personID, String communityID,
			DataCallbackHandler<Void, Void, MPersonCommon> callbackHandler);

	/**
	 * 申请加好友；failType 1 已是好友，2 对方拒绝，1001 好友已满
	 */
	void addFriend(String communityID, String personID, String applayContent,
			DataCallbackHandler<Void, Void, MReturnData<Integer>> callbackHandler);

	/**
	 * 黑名单，分页
	 */
	void listBlack(int page, int count, String communityID,
			DataCallbackHandler<Void, Void, MPageObject<MContactPerson>> callbackHandler);

	/**
	 * 移出黑名单
	 */
	void deleteInBlack(String communityID, String personID, DataCallbackHandler<Void, Void, Void> callbackHandler);

	/**
	 * 个人中心页面布局（同时存到本地文件）
	 */
	void getPersonalSource(String communityID, DataCallbackHandler<Void, Void, MobileMainPage> callbackHandler);

	/**
	 * 个人的党龄、生日等信息
	 */
	void getPersonPartyBirthInfo(String communityID, String personID,
			DataCallbackHandler<Void, Void, MReturnData<PersonPartyBirthInfo>> callbackHandler);
}
