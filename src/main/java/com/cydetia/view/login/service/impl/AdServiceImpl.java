/*
 * Runs the ad provider's blocking calls as MAsyncTask background work and hands each result to the
 * caller's handler. The provider is taken from ProviderFactory inside the background step on every
 * call, and the arguments reach the task as captured final parameters.
 */
package com.cydetia.view.login.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.advertisement.MAdModel;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.login.service.AdService;
import com.cydetia.view.main.provider.ProviderFactory;

/**
 * 启动广告服务实现类
 */
public class AdServiceImpl extends BaseService implements AdService {

	public AdServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void getCurrentAd(final String personID, final String customID,
			DataCallbackHandler<Void, Void, MReturnData<MAdModel>> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnData<MAdModel>>(callbackHandler) {
			@Override
			protected MReturnData<MAdModel> doBackground(Void... params) {
				// customID is passed on unchanged; the provider leaves a blank one out of the
				// request.
				return ProviderFactory.getAdProvider(mContext).getCurrentAd(personID, customID);
			}
		}.execute();
	}

	@Override
	public void recordVisitAd(final String adID, final String personID, final String customID,
			final String type, DataCallbackHandler<Void, Void, MReturnData<String>> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnData<String>>(callbackHandler) {
			@Override
			protected MReturnData<String> doBackground(Void... params) {
				// The caller's handler gets the server's answer, and type is passed through
				// without any check.
				return ProviderFactory.getAdProvider(mContext).recordVisitAd(adID, personID, customID, type);
			}
		}.execute();
	}
}
