package com.cydetia.view.contact.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;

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
}
