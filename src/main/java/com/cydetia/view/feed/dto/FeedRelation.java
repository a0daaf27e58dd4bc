/*
 * Plain bean holding the fields of one cached list entry, with no logic of its own.
 */
package com.cydetia.view.feed.dto;

/**
 * One entry of a cached feed list: the feed at position seq in the list of a community and a
 * type (the topic tag), for one person.
 */
public class FeedRelation {

	private String cID;
	private String uID;
	private String feedID;
	/**
	 * The feed's position within its list. This is a primitive int and is 0 until set.
	 */
	private int seq;
	private String type;

	public String getcID() {
		return cID;
	}

	public void setcID(String cID) {
		this.cID = cID;
	}

	public String getuID() {
		return uID;
	}

	public void setuID(String uID) {
		this.uID = uID;
	}

	public String getFeedID() {
		return feedID;
	}

	public void setFeedID(String feedID) {
		this.feedID = feedID;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
