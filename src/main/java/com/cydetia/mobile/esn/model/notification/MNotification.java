/*
 * Read-only notice record whose fields this class never assigns. Type and subtype are boxed
 * integers, null when absent, so checking them by unboxing can throw NullPointerException.
 * Content, time and person are plain strings, and the related comment and feed are nested objects
 * that stay null unless filled.
 */
package com.cydetia.mobile.esn.model.notification;

import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;

/**
 * A notice to the user: its type and subtype, time, content (often JSON), the person it is
 * about, and the comment or feed it refers to.
 */
public class MNotification {

	private String notificationID;
	private String communityID;
	private Integer notificationType;
	private Integer subNotificationType;
	private String notificationTime;
	private String notificationContent;
	private String personID;
	private MComment comment;
	private MFeed feed;

	public String getNotificationID() {
		return notificationID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public Integer getNotificationType() {
		return notificationType;
	}

	public Integer getSubNotificationType() {
		return subNotificationType;
	}

	public String getNotificationTime() {
		return notificationTime;
	}

	public String getNotificationContent() {
		return notificationContent;
	}

	public String getPersonID() {
		return personID;
	}

	public MComment getComment() {
		return comment;
	}

	public MFeed getFeed() {
		return feed;
	}
}
