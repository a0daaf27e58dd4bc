/*
 * Read-write group entry for the home page, stored per user and community through cID and uID. The
 * unread count is a boxed Integer, null until set, so adding to it unboxes and throws
 * NullPointerException when unset; its update time sits beside it as text.
 */
package com.cydetia.view.app.model;

import java.io.Serializable;

/**
 * 首页的圈（本地按当前用户和社区保存）：圈ID、名称、头像、简介和未读数
 */
public class MPortalGroup implements Serializable {

	/**
	 * Kept at 1L so serialized entries stay readable after fields are added; changing it breaks
	 * reading older serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	private String groupID;
	private String groupName;
	private String groupLogo;
	private String content;
	private Integer unreadCount; // 未读数
	private String unreadUpdateTime; // 未读数更新时间
	private String cID;
	private String uID;

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupLogo() {
		return groupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(Integer unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getUnreadUpdateTime() {
		return unreadUpdateTime;
	}

	public void setUnreadUpdateTime(String unreadUpdateTime) {
		this.unreadUpdateTime = unreadUpdateTime;
	}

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
}
