/*
 * Asynchronous sign-in contract: the result or the error reaches the caller through the
 * DataCallbackHandler, not through a return value.
 */
package com.cydetia.mobile.android.framework.service.oauth;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;

/**
 * Signs in again with a user name and password.
 */
public interface OauthService {

	void oauth(String username, String password, DataCallbackHandler<Void, Void, AccessToken> resultHandler);
}
