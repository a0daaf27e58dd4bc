/*
 * Read-only account record; type is kept as text, not an enum, so callers compare it as a string.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * A login account bound to the user: type (WECHAT, PHONE, EMAIL), user name and nick name.
 */
public class MPersonAccount {

	private String type;
	private String username;
	private String nickName;

	public String getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getNickName() {
		return nickName;
	}
}
