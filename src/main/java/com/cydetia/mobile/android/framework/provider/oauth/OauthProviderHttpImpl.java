/*
 * HTTP implementation of OauthProvider: it builds the query parameters, sends the request through
 * the inherited requestGet, and parses the response body into an AccessToken.
 */
package com.cydetia.mobile.android.framework.provider.oauth;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Password grant against the token URL, the credentials sent as Basic authorization.
 */
public class OauthProviderHttpImpl extends BaseHttpProvider implements OauthProvider {

	public OauthProviderHttpImpl(Context context) {
		super(context);
	}

	@Override
	public AccessToken oauth(String username, String password, String url) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the grant type goes into the parameters; the user name and password go to
		// requestGet as separate arguments.
		params.put("grant_type", "password");
		return JSONUtil.parseJSON(requestGet(url, params, username, password), AccessToken.class);
	}
}
