/*
 * Runs the provider's blocking token exchange inside an MAsyncTask, so the caller receives the
 * AccessToken through its handler.
 */
package com.cydetia.mobile.android.framework.service.oauth;

import android.content.Context;

import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.provider.BaseProviderFactory;
import com.cydetia.mobile.android.framework.service.BaseService;

/**
 * Runs the OAuth exchange against the kept token host.
 */
public class OauthServiceImpl extends BaseService implements OauthService {

	public OauthServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void oauth(final String username, final String password, DataCallbackHandler<Void, Void, AccessToken> resultHandler) {
		new MAsyncTask<Void, Void, AccessToken>(resultHandler) {
			@Override
			protected AccessToken doBackground(Void... params) {
				// The host is read each time the task runs, so a changed configuration applies to
				// the next sign-in.
				String url = BaseConfiguration.getHost(mContext, BaseConstant.OAUTH_HOST);
				// A provider is fetched from the factory on every call, using this service's
				// Context.
				return BaseProviderFactory.getOauthProvider(mContext).oauth(username, password, url);
			}
		}.execute();
	}
}
