/*
 * Serializable ID and name pair with getters and setters. MFeedAction keeps a list of these as the
 * people who acted on a feed.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;

/**
 * A person named on a feed: a reader, a praiser or one of the people in its range.
 */
public class MActionPerson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String personID;
	private String personName;

	public String getPersonID() {
		return personID;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}
}
