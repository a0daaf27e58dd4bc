/*
 * Stand-in for the Zoom SDK's us.zoom.sdk.MeetingStatus (the ZHUMU meeting SDK is built on it; no
 * registry serves either): the meeting states the stand-in meeting service goes through.
 */
package us.zoom.sdk;

/** State of the current meeting. */
public enum MeetingStatus {
	/**
	 * Only two states; the Zoom SDK's MeetingStatus has more, such as connecting and failed.
	 */
	MEETING_STATUS_IDLE, MEETING_STATUS_INMEETING
}
