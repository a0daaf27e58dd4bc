package com.cydetia.view.app.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.feed.MPersonSign;
import com.cydetia.mobile.esn.model.feed.mood.MPersonMood;

/**
 * 签到服务接口
 */
public interface SignInService {

	/**
	 * 签到；location为"纬度,经度"，mood为表情
	 */
	void addSignIn(String tagName, String communityID, String location, String mood,
			DataCallbackHandler<Void, Void, MReturnObject> callbackHandler);

	/**
	 * 查询某日（null为今日）是否已签到：返回不成功且有内容即已签到
	 */
	void checkSignOn(String tagName, String communityID, String signDate,
			DataCallbackHandler<Void, Void, MReturnData<MPersonSign>> callbackHandler);

	/**
	 * 某月（yyyy-MM）的签到记录
	 */
	void getSignInHistory(String tagName, String communityID, String month,
			DataCallbackHandler<Void, Void, MPageObject<MPersonMood>> callbackHandler);
}
