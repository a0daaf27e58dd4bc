/*
 * Plain bean tying one search text to the person (uid) and community (cID) it was saved for.
 */
package com.cydetia.view.feed.model;

/**
 * A search text the person used in the instruction picker, kept per person and community.
 */
public class InstructionSearch {

	private String uid;
	private String cID;
	private String sName;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getcID() {
		return cID;
	}

	public void setcID(String cID) {
		this.cID = cID;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}
}
