/*
 * Plain ID and name pair with getters and setters, so a tag can also be built or changed in code.
 */
package com.cydetia.mobile.esn.model.community;

/**
 * A community category, as listed by the community category call.
 */
public class MCommunityTag {

	private String tagID;
	private String tagName;

	public String getTagID() {
		return tagID;
	}

	public void setTagID(String tagID) {
		this.tagID = tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
