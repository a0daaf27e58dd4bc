/*
 * Read-only card apart from the community ID and name, which a caller may set after the card is
 * built. Contact fields such as mobile, phone, email, address and web are plain strings, null
 * until filled, and no other field has a setter.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * Business card of a person; for the signed-in user it also names the current community.
 */
public class MPersonCard {

	private String pID;
	private String pName;
	private String cID;
	private String cName;
	private String company;
	private String dep;
	private String pos;
	private String mobile;
	private String phone;
	private String email;
	private String addr;
	private String web;

	public String getpID() {
		return pID;
	}

	public String getpName() {
		return pName;
	}

	public String getcID() {
		return cID;
	}

	public void setcID(String cID) {
		this.cID = cID;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getCompany() {
		return company;
	}

	public String getDep() {
		return dep;
	}

	public String getPos() {
		return pos;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getAddr() {
		return addr;
	}

	public String getWeb() {
		return web;
	}
}
