/*
 * Bundles the two notice lists; the getters hand back the stored lists themselves, so both are
 * null until filled and a caller's changes affect this object.
 */
package com.cydetia.mobile.esn.model.notification;

import java.util.List;

/**
 * All new notices of the user: invitations and ordinary notices.
 */
public class MNotificationAll {

	private List<MInviteNotification> inviteNotifications;
	private List<MNotification> notifications;

	public List<MInviteNotification> getInviteNotifications() {
		return inviteNotifications;
	}

	public List<MNotification> getNotifications() {
		return notifications;
	}
}
