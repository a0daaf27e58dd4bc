/*
 * Has no setters, so an instance made with new, such as the empty token CacheUserData returns, has
 * both fields null.
 */
package com.cydetia.mobile.android.framework.model.oauth;

import java.io.Serializable;

/**
 * The token the OAuth server issues.
 */
public class AccessToken implements Serializable {

	private String access_token;
	private String openID;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenID() {
		return openID;
	}
}
