package com.cydetia.view.other.component.push.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

/**
 * 推送设备服务接口
 */
public interface PushService {

	/**
	 * 向服务端登记本设备的推送令牌
	 */
	void addPushDevice(String pushToken, DataCallbackHandler<Void, Void, Void> callbackHandler);

	/**
	 * 从服务端删除本设备的推送令牌；callbackHandler可为null
	 */
	void removePushDevice(String pushToken, DataCallbackHandler<Void, Void, Void> callbackHandler);
}
