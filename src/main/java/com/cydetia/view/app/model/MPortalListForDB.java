/*
 * Stores one home-list item as a JSON string under a user, community and tag ID, so the item's
 * structure lives only in that string and must be parsed again when read.
 */
package com.cydetia.view.app.model;

import java.io.Serializable;

/**
 * 首页列表的一项在本地的存法：当前用户、社区、标签ID和这一项的JSON
 */
public class MPortalListForDB implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userID;
	private String communityID;
	private String tagID;
	private String content; // JSON

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public String getTagID() {
		return tagID;
	}

	public void setTagID(String tagID) {
		this.tagID = tagID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
