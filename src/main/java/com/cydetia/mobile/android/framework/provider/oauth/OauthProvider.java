/*
 * Contract for the token exchange; the caller passes the token URL in, so the provider does not
 * look it up.
 */
package com.cydetia.mobile.android.framework.provider.oauth;

import com.cydetia.mobile.android.framework.model.oauth.AccessToken;

/**
 * Exchanges a user name and password for an access token.
 */
public interface OauthProvider {

	AccessToken oauth(String username, String password, String url);
}
