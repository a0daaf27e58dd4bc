/*
 * Contact record mostly built through setters: ID, name, pinyin, department and position are
 * read-write, company is only read, and short pinyin and avatar are only written here, so those
 * two cannot be read back through this class.
 */
package com.cydetia.mobile.esn.model.personInfo;

import java.io.Serializable;

/**
 * A person in the contact list: ID, name, pinyin (for A-Z sorting and search), company,
 * department, position and avatar.
 */
public class MContactPerson implements Serializable {

	/**
	 * Kept at 1L so serialized contacts stay readable after fields are added; changing it breaks
	 * reading older serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	private String pID;
	private String pName;
	private String py;
	// short pinyin
	private String jm;
	private String com;
	private String dep;
	private String pos;
	private String logo;

	public String getpID() {
		return pID;
	}

	public void setpID(String pID) {
		this.pID = pID;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public void setJm(String jm) {
		this.jm = jm;
	}

	public String getCom() {
		return com;
	}

	public String getDep() {
		return dep;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
