/*
 * Stand-in for the ZHUMU meeting SDK's ZHUMUMeetingService (no registry serves the SDK): no
 * meeting server here; joining or starting puts the service in a meeting and leaving takes it out,
 * telling the listeners each time.
 */
package com.fenratia.zhumu;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.MeetingStatus;

/** Joins, starts and leaves meetings. */
public class ZHUMUMeetingService {

	/** Results of a call: done, or an argument missing. */
	private static final int RESULT_SUCCESS = 0;
	private static final int RESULT_INVALID_ARGUMENTS = 1;

	private final List<ZHUMUMeetingServiceListener> listeners = new ArrayList<ZHUMUMeetingServiceListener>();
	private ZHUMUMeetingStatus status = ZHUMUMeetingStatus.MEETING_STATUS_IDLE;

	ZHUMUMeetingService() {
	}

	public void addListener(ZHUMUMeetingServiceListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public ZHUMUMeetingStatus getMeetingStatus() {
		return status;
	}

	/** Joins the meeting; returns 0, or 1 without a meeting number. */
	public int joinMeeting(Context context, String meetingNo, String displayName, String password, ZHUMUJoinMeetingOptions options) {
		if (TextUtils.isEmpty(meetingNo)) {
			return RESULT_INVALID_ARGUMENTS;
		}
		changeStatus(ZHUMUMeetingStatus.MEETING_STATUS_INMEETING);
		return RESULT_SUCCESS;
	}

	/** Starts the meeting as its host; returns 0, or 1 without a meeting number or user. */
	public int startMeeting(Context context, String userId, String zoomToken, int userType, String meetingNo,
			String displayName, ZHUMUStartMeetingOptions options) {
		if (TextUtils.isEmpty(meetingNo) || TextUtils.isEmpty(userId)) {
			return RESULT_INVALID_ARGUMENTS;
		}
		changeStatus(ZHUMUMeetingStatus.MEETING_STATUS_INMEETING);
		return RESULT_SUCCESS;
	}

	/** Leaves the current meeting (ending it too when the host asks). */
	public void leaveCurrentMeeting(boolean endMeeting) {
		if (status != ZHUMUMeetingStatus.MEETING_STATUS_IDLE) {
			changeStatus(ZHUMUMeetingStatus.MEETING_STATUS_IDLE);
		}
	}

	private void changeStatus(ZHUMUMeetingStatus newStatus) {
		status = newStatus;
		MeetingStatus meetingStatus = MeetingStatus.valueOf(newStatus.name());
		for (ZHUMUMeetingServiceListener listener : new ArrayList<ZHUMUMeetingServiceListener>(listeners)) {
			listener.onMeetingStatusChanged(meetingStatus, RESULT_SUCCESS, 0);
		}
	}
}
