/*
 * Holds a top-level list of openInterfaceCer strings and a nested AuthBean with a single one. With
 * no setters, the fields stay null until the object is deserialized.
 */
package com.cydetia.mobile.android.framework.model.oauth;

import java.util.List;

/**
 * Which hosts use the pinned certificate (cache key "oauth.info", written by the basic synch).
 */
public class MauthInfoBean {

	private AuthBean auth;
	private List<String> openInterfaceCer;

	public AuthBean getAuth() {
		return auth;
	}

	public List<String> getOpenInterfaceCer() {
		return openInterfaceCer;
	}

	public static class AuthBean {
		private String openInterfaceCer;

		public String getOpenInterfaceCer() {
			return openInterfaceCer;
		}
	}
}
