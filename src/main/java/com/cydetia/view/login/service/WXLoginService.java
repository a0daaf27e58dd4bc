package com.cydetia.view.login.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.login.model.WXUserInfo;

/**
 * 微信账号绑定服务接口
 */
public interface WXLoginService {

	/**
	 * 用微信授权返回的 code 绑定当前人员；message 为微信昵称
	 */
	void bindWX(String code, DataCallbackHandler<Void, Void, MReturnObject> callbackHandler);

	/**
	 * 解除当前人员绑定的微信账号 username
	 */
	void unBindWX(String username, DataCallbackHandler<Void, Void, MReturnWXUser<WXUserInfo>> callbackHandler);
}
