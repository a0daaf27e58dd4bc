/*
 * Holds one menu row's data, an ApplyElement and two counts, filled through setters. All fields
 * are boxed types, so a count that was never set reads back as null rather than zero, and callers
 * must check it before unboxing.
 */
package com.cydetia.view.me.model;

import com.seeyon.esn.entity.mainpage.ApplyElement;

/**
 * One row of the personal page's menu: its element, the send-queue and feed counts shown on it,
 * and whether it is marked new.
 */
public class MeItemViewBean {

	private ApplyElement applyElement;
	private Integer sendNum;
	private Integer feedNum;
	private Boolean isNew;

	public ApplyElement getApplyElement() {
		return applyElement;
	}

	public void setApplyElement(ApplyElement applyElement) {
		this.applyElement = applyElement;
	}

	public Integer getSendNum() {
		return sendNum;
	}

	public void setSendNum(Integer sendNum) {
		this.sendNum = sendNum;
	}

	public Integer getFeedNum() {
		return feedNum;
	}

	public void setFeedNum(Integer feedNum) {
		this.feedNum = feedNum;
	}

	public Boolean getIsNew() {
		return isNew;
	}
}
