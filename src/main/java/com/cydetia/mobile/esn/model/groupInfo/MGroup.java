/*
 * Holds one group's data. ID, name, user status and community ID can be read and changed; logo,
 * description and join type are only read here, and uID is only written, so it cannot be read back
 * through this class.
 */
package com.cydetia.mobile.esn.model.groupInfo;

import java.io.Serializable;

/**
 * A group (circle) of a community: ID, name, logo and description, how it is joined, and the
 * current user's status in it; cID and uID tie a locally kept copy to its community and user.
 */
public class MGroup implements Serializable {

	/**
	 * Kept at 1L so serialized copies stay readable after fields are added; changing it breaks
	 * reading older serialized objects.
	 */
	private static final long serialVersionUID = 1L;

	private String gID;
	private String gName;
	private String logo;
	private String desc;
	private Integer joinType;
	private Integer userStatus;
	private String cID;
	private String uID;

	public String getgID() {
		return gID;
	}

	public void setgID(String gID) {
		this.gID = gID;
	}

	public String getgName() {
		return gName;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public String getLogo() {
		return logo;
	}

	public String getDesc() {
		return desc;
	}

	public Integer getJoinType() {
		return joinType;
	}

	/** 0 when the person is a member. */
	public Integer getUserStatus() {
		// Returns the boxed value, null when unset; testing it with == 0 unboxes it and then
		// throws NullPointerException.
		return userStatus;
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}

	public String getcID() {
		return cID;
	}

	public void setcID(String cID) {
		this.cID = cID;
	}

	public void setuID(String uID) {
		this.uID = uID;
	}
}
