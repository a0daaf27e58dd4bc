/*
 * Plain record of one stored notice, with public fields read and written directly. noticeType is
 * an Integer and may be null, while notificationType, an int, defaults to 0.
 */
package com.cydetia.view.main.model;

/**
 * A notice as kept on the device: whose it is, its kind (0 notice, 1 invitation), the server's
 * type, time and ID, the feed it refers to, and the notice itself as JSON.
 */
public class NotificationBean {

	public String userID;
	public String communityID;
	public String notificationID;
	public int notificationType;
	public Integer noticeType;
	public String notificationTime;
	public String feedid;
	public String notificationJson;
}
