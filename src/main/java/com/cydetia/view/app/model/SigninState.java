/*
 * Pairs a day's date text with its MPersonSign result; both fields start null and are filled only
 * through the two setters.
 */
package com.cydetia.view.app.model;

import com.cydetia.mobile.esn.model.feed.MPersonSign;

/**
 * The sign-in of a day: the date (yyyy-MM-dd) and its result.
 */
public class SigninState {

	private String signTime;
	private MPersonSign personSign;

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public void setPersonSign(MPersonSign personSign) {
		this.personSign = personSign;
	}
}
