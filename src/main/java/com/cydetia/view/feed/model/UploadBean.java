/*
 * One send-queue row as plain public fields; messageType tells which upload bean the text in
 * messageJson must be parsed back into.
 */
package com.cydetia.view.feed.model;

/**
 * An entry of the send queue: whose it is, the message ID and time, its type ("0" feed, "1"
 * comment, "2" instruction), the queued bean as JSON and its status (1 sending, 2 failed).
 */
public class UploadBean {

	public String userID;
	public String communityID;
	public String messageID;
	public String messageTime;
	public String messageType;
	public String messageJson;
	public int messageStatus;
}
