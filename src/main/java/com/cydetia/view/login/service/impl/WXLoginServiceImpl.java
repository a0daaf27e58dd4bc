/*
 * Moves the WeChat bind and unbind server calls off the calling thread. Each method starts an
 * MAsyncTask whose background step asks ProviderFactory for the provider and returns its parsed
 * reply to the given handler. Nothing is kept between calls, so every bind or unbind is a new
 * request.
 */
package com.cydetia.view.login.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.login.model.WXUserInfo;
import com.cydetia.view.login.service.WXLoginService;
import com.cydetia.view.main.provider.ProviderFactory;

/**
 * 微信账号绑定服务实现类
 */
public class WXLoginServiceImpl extends BaseService implements WXLoginService {

	public WXLoginServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void bindWX(final String code, DataCallbackHandler<Void, Void, MReturnObject> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnObject>(callbackHandler) {
			@Override
			protected MReturnObject doBackground(Void... params) {
				// The code is sent exactly as the WeChat authorization returned it.
				return ProviderFactory.getWXLoginInfoProvider(mContext).bindWX(code);
			}
		}.execute();
	}

	@Override
	public void unBindWX(final String username,
			DataCallbackHandler<Void, Void, MReturnWXUser<WXUserInfo>> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnWXUser<WXUserInfo>>(callbackHandler) {
			@Override
			protected MReturnWXUser<WXUserInfo> doBackground(Void... params) {
				return ProviderFactory.getWXLoginInfoProvider(mContext).unBindWX(username);
			}
		}.execute();
	}
}
