/*
 * Stand-in for the ZHUMU meeting SDK's ZHUMUMeetingStatus (no registry serves the SDK): the state
 * the meeting service reports.
 */
package com.fenratia.zhumu;

/** State of the current meeting. */
public enum ZHUMUMeetingStatus {
	MEETING_STATUS_IDLE, MEETING_STATUS_INMEETING
}
