/*
 * Runs each push-device call off the main thread in an MAsyncTask that reports to the given
 * DataCallbackHandler, fetching the provider from ProviderFactory inside the background step.
 * removePushDevice reads the access token on the calling thread before the task starts. The task
 * therefore uses that token even if the stored one changes in the meantime.
 */
package com.cydetia.view.other.component.push.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.service.PushService;

/**
 * 推送设备服务实现类
 */
public class PushServiceImpl extends BaseService implements PushService {

	public PushServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void addPushDevice(final String pushToken, DataCallbackHandler<Void, Void, Void> callbackHandler) {
		new MAsyncTask<Void, Void, Void>(callbackHandler) {
			@Override
			protected Void doBackground(Void... params) {
				// The provider is fetched for each call with mContext from BaseService. The task
				// returns null, since only success or failure matters.
				ProviderFactory.getPushProvider(mContext).addPushDevice(pushToken);
				return null;
			}
		}.execute();
	}

	@Override
	public void removePushDevice(final String pushToken, DataCallbackHandler<Void, Void, Void> callbackHandler) {
		// Logging out clears the token right after this call: the removal keeps the current one.
		final String accessToken = DJCacheUtil.readToken();
		new MAsyncTask<Void, Void, Void>(callbackHandler) {
			@Override
			protected Void doBackground(Void... params) {
				ProviderFactory.getPushProvider(mContext).removePushDevice(pushToken, accessToken);
				return null;
			}
		}.execute();
	}
}
