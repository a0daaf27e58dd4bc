/*
 * Mutable praise or read state. count, operated and personList are set independently, so changing
 * one leaves the others as they were.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;
import java.util.List;

/**
 * Praise or read state of a feed: how many, whether the current user did it, and who.
 */
public class MFeedAction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The boxed count stays null when unset, unlike operated, which defaults to false.
	 */
	private Integer count;
	private boolean operated;
	private List<MActionPerson> personList;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public boolean isOperated() {
		return operated;
	}

	public void setOperated(boolean operated) {
		this.operated = operated;
	}

	public List<MActionPerson> getPersonList() {
		return personList;
	}

	public void setPersonList(List<MActionPerson> personList) {
		this.personList = personList;
	}
}
