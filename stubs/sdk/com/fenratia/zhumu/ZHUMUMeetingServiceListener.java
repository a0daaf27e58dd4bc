/*
 * Stand-in for the ZHUMU meeting SDK's ZHUMUMeetingServiceListener (no registry serves the SDK).
 */
package com.fenratia.zhumu;

import us.zoom.sdk.MeetingStatus;

/** Told when the meeting state changes. */
public interface ZHUMUMeetingServiceListener {
	void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
