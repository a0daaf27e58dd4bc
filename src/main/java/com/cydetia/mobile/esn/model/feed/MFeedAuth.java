/*
 * Serializable ID and name pair with getters and setters, so an author can be changed in place.
 * MFeed holds two of these, author and authorFwd.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;

/**
 * Author of a feed (or of the forwarded feed).
 */
public class MFeedAuth implements Serializable {

	private static final long serialVersionUID = 1L;

	private String authID;
	private String authName;

	public String getAuthID() {
		return authID;
	}

	public void setAuthID(String authID) {
		this.authID = authID;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}
}
