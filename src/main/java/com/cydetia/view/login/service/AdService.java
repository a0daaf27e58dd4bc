package com.cydetia.view.login.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.advertisement.MAdModel;
import com.cydetia.mobile.esn.model.common.MReturnData;

/**
 * 启动广告服务接口
 */
public interface AdService {

	/**
	 * 获取当前广告
	 */
	void getCurrentAd(String personID, String customID,
			DataCallbackHandler<Void, Void, MReturnData<MAdModel>> callbackHandler);

	/**
	 * 记录广告访问（show、skip、click）
	 */
	void recordVisitAd(String adID, String personID, String customID, String type,
			DataCallbackHandler<Void, Void, MReturnData<String>> callbackHandler);
}
