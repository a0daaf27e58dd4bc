/*
 * Device copy of a badge, keyed by the signed-in user, community and holder. It mirrors
 * MBadgePerson's fields and adds userID and communityID, and the setters are the only way this
 * class fills them. Most badge fields are write-only here; only user, community, person and icon
 * can be read back.
 */
package com.cydetia.view.app.model;

/**
 * A person's badge as kept on the device for the signed-in user (userID) in a community.
 */
public class BadgePerson {

	private String userID;
	private String communityID;
	private String personID;
	private String badgeID;
	private String badgeTitle;
	private String companyID;
	private String createUserID;
	private String createUserName;
	private String desc;
	private String getTime;
	private String ico;
	/**
	 * Boxed like MBadgePerson's, so a null order number carries over unchanged when copied.
	 */
	private Integer orderNum;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public String getPersonID() {
		return personID;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public void setBadgeID(String badgeID) {
		this.badgeID = badgeID;
	}

	public void setBadgeTitle(String badgeTitle) {
		this.badgeTitle = badgeTitle;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public void setCreateUserID(String createUserID) {
		this.createUserID = createUserID;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
}
