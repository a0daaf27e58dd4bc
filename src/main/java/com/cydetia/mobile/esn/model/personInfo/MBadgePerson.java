/*
 * Read-only badge record with no setters: the badge's ID, title and icon, who created it, the
 * award time as text, a sort number and the holder's ID. BadgePerson keeps the same badge fields
 * for the device copy.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * A badge awarded to a person.
 */
public class MBadgePerson {

	private String badgeID;
	private String badgeTitle;
	private String companyID;
	private String createUserID;
	private String createUserName;
	private String desc;
	// when it was awarded
	private String getTime;
	private String ico;
	/**
	 * Boxed, so null when absent; sorting by it unboxes and throws NullPointerException for a
	 * missing value.
	 */
	private Integer orderNum;
	private String personID;

	public String getBadgeID() {
		return badgeID;
	}

	public String getBadgeTitle() {
		return badgeTitle;
	}

	public String getCompanyID() {
		return companyID;
	}

	public String getCreateUserID() {
		return createUserID;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public String getDesc() {
		return desc;
	}

	public String getGetTime() {
		return getTime;
	}

	public String getIco() {
		return ico;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public String getPersonID() {
		return personID;
	}
}
