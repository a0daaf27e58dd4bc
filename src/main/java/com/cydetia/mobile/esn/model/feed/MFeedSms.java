/*
 * Pairs a template ID with its text; both fields are read-only here and nothing in this class
 * assigns them.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;

/**
 * An SMS template the server offers for sending a feed by SMS.
 */
public class MFeedSms implements Serializable {

	private static final long serialVersionUID = 1L;

	private String smsID;
	private String content;

	public String getSmsID() {
		return smsID;
	}

	public String getContent() {
		return content;
	}
}
