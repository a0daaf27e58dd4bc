/*
 * Groups a community ID with two lists of MHomeUnReadParam entries, one for preset topics and one
 * for groups; both lists are stored and returned by reference, not copied.
 */
package com.cydetia.mobile.esn.model.portal;

import java.io.Serializable;
import java.util.List;

/**
 * 首页未读数：社区ID，预设话题和圈各自的未读数（以JSON写给首页）
 */
public class MHomeUnReadObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String communityID;
	private List<MHomeUnReadParam> topicPreset;
	private List<MHomeUnReadParam> group;

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public List<MHomeUnReadParam> getTopicPreset() {
		return topicPreset;
	}

	public void setTopicPreset(List<MHomeUnReadParam> topicPreset) {
		this.topicPreset = topicPreset;
	}

	public List<MHomeUnReadParam> getGroup() {
		return group;
	}

	public void setGroup(List<MHomeUnReadParam> group) {
		this.group = group;
	}
}
