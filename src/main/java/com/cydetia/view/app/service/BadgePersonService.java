package com.cydetia.view.app.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MBadgePerson;

import java.util.List;

/**
 * 人员徽章服务接口
 */
public interface BadgePersonService {

	/**
	 * 取人员的徽章，成功时同时存到本地（BadgePersonBDProvider）
	 */
	void getOneBadgePerson(String personID, String communityID,
			DataCallbackHandler<Void, Void, MReturnData<List<MBadgePerson>>> callbackHandler);
}
