/*
 * A read-only ID and name pair; the class has no setters, so both start null.
 */
package com.cydetia.mobile.esn.model.groupInfo;

/**
 * A member of a group.
 */
public class MGroupPerson {

	private String pID;
	private String pName;

	public String getpID() {
		return pID;
	}

	public String getpName() {
		return pName;
	}
}
