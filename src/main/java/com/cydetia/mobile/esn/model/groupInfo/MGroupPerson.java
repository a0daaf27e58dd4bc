package com.cydetia.mobile.esn.model.groupInfo;

/**
 * A member of a group.
 */
public class MGroupPerson {

	private String pID;

	public String getpID() {
		return pID;
	}
}
