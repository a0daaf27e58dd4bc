/*
 * Plain Serializable bean, so it can be passed between screens in an Intent or Bundle.
 */
package com.cydetia.view.feed.model;

import java.io.Serializable;

/**
 * A person or a group as the scope picker lists it: ID, name, pinyin (for the letter index) and a
 * line of description.
 */
public class ScopeModel implements Serializable {

	/**
	 * Fixed at 1 so that serialized instances keep matching this class.
	 */
	private static final long serialVersionUID = 1L;

	private String ID;
	private String name;
	private String py;
	private String desc;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
