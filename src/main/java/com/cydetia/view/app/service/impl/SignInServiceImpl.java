/*
 * Each sign-in call runs on its own MAsyncTask, which asks the sign-in provider from
 * ProviderFactory and returns the provider's reply unchanged as the task's result for the caller's
 * handler. Nothing is checked or stored locally, so whatever the provider returns, null included,
 * is what the handler gets. The arguments are final because the anonymous tasks capture them and
 * read them later on the background thread.
 */
package com.cydetia.view.app.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.feed.MPersonSign;
import com.cydetia.mobile.esn.model.feed.mood.MPersonMood;
import com.cydetia.view.app.service.SignInService;
import com.cydetia.view.main.provider.ProviderFactory;

/**
 * 签到服务实现类
 */
public class SignInServiceImpl extends BaseService implements SignInService {

	public SignInServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void addSignIn(final String tagName, final String communityID, final String location,
			final String mood, DataCallbackHandler<Void, Void, MReturnObject> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnObject>(callbackHandler) {
			@Override
			protected MReturnObject doBackground(Void... params) {
				// mContext comes from BaseService, and the provider is looked up again for each
				// call.
				return ProviderFactory.getSignInProvider(mContext).addSignIn(tagName, communityID, location, mood);
			}
		}.execute();
	}

	@Override
	public void checkSignOn(final String tagName, final String communityID, final String signDate,
			DataCallbackHandler<Void, Void, MReturnData<MPersonSign>> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnData<MPersonSign>>(callbackHandler) {
			@Override
			protected MReturnData<MPersonSign> doBackground(Void... params) {
				// signDate is passed on as given; what a null date means is left to the provider.
				return ProviderFactory.getSignInProvider(mContext).checkSignOn(tagName, communityID, signDate);
			}
		}.execute();
	}

	@Override
	public void getSignInHistory(final String tagName, final String communityID, final String month,
			DataCallbackHandler<Void, Void, MPageObject<MPersonMood>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MPersonMood>>(callbackHandler) {
			@Override
			protected MPageObject<MPersonMood> doBackground(Void... params) {
				// month is passed to the provider unparsed, in whatever form the caller gave.
				return ProviderFactory.getSignInProvider(mContext).getSignInHistory(tagName, communityID, month);
			}
		}.execute();
	}
}
