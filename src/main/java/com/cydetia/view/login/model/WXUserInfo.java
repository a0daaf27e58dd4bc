/*
 * Data record that the JSON parser fills from the openid and nickname fields.
 */
package com.cydetia.view.login.model;

/**
 * A WeChat user as the server knows it: the open ID and the nickname.
 */
public class WXUserInfo {

	private String openid;
	private String nickname;
}
