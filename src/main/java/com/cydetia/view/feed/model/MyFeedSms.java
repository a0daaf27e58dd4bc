/*
 * Plain bean with setters only. isCheck starts false.
 */
package com.cydetia.view.feed.model;

/**
 * An SMS template offered with a feed, and whether it is the chosen one.
 */
public class MyFeedSms {

	private String smsID;
	private String content;
	private boolean isCheck;

	public void setSmsID(String smsID) {
		this.smsID = smsID;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
