/*
 * Read-only invitation notice: ID, community, boxed invite type and time as text, none of which
 * this class assigns, so the type may be null.
 */
package com.cydetia.mobile.esn.model.notification;

/**
 * An invitation notice (to a community, group or friendship).
 */
public class MInviteNotification {

	private String inviteNotificationID;
	private String communityID;
	private Integer inviteType;
	private String notificationTime;

	public String getInviteNotificationID() {
		return inviteNotificationID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public Integer getInviteType() {
		return inviteType;
	}

	public String getNotificationTime() {
		return notificationTime;
	}
}
