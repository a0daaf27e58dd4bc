/*
 * Plain bean. The feed is stored whole as JSON text, keyed by owner, community and feed ID.
 */
package com.cydetia.view.feed.model;

/**
 * A feed kept in the local database: whose it is, its community and id, and the feed as JSON.
 */
public class MFeedDB {

	private String uid;
	private String communityID;
	private String feedID;
	/**
	 * Holds the full feed serialized as JSON. Reading it back means parsing this text.
	 */
	private String feedJson;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public String getFeedID() {
		return feedID;
	}

	public void setFeedID(String feedID) {
		this.feedID = feedID;
	}

	public String getFeedJson() {
		return feedJson;
	}

	public void setFeedJson(String feedJson) {
		this.feedJson = feedJson;
	}
}
