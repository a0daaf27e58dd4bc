/*
 * Carries a feed's audience as plain fields: type and canEdit have getters only, so nothing in
 * this class assigns them, while the person list can be both read and replaced.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;
import java.util.List;

/**
 * Who a feed was sent to: the range type (2 = a group chat), the people, and whether the
 * current user may change it.
 */
public class MFeedRange implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer type;
	private List<MActionPerson> persons;
	private Boolean canEdit;

	public Integer getType() {
		return type;
	}

	public List<MActionPerson> getPersons() {
		return persons;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to that list show through
	 * getPersons.
	 */
	public void setPersons(List<MActionPerson> persons) {
		this.persons = persons;
	}

	public Boolean getCanEdit() {
		return canEdit;
	}
}
