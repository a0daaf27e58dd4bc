/*
 * Stand-in for the ZHUMU meeting SDK's ZHUMUJoinMeetingOptions (no registry serves the SDK):
 * switches for joining a meeting.
 */
package com.fenratia.zhumu;

/** Options for joinMeeting. */
public class ZHUMUJoinMeetingOptions {
	public boolean no_disconnect_audio;
	public boolean no_audio;
	public boolean no_video;
}
