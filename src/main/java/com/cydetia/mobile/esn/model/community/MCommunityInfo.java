/*
 * Read-only pair. failTag is a boxed Integer, so compare it with equals and expect null when it
 * was never set.
 */
package com.cydetia.mobile.esn.model.community;

/**
 * Answer to a join-community request: the community joined and, when joining did not simply
 * succeed, a fail tag (0 joined, 1 full, 2 needs review, 3 closed to joining, 6 needs the
 * information form, 7 community closed, 8 group closed).
 */
public class MCommunityInfo {

	private MCommunity community;
	private Integer failTag;

	public MCommunity getCommunity() {
		return community;
	}

	public Integer getFailTag() {
		return failTag;
	}
}
