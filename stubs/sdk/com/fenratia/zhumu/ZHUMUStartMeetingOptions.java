/*
 * Stand-in for the ZHUMU meeting SDK's ZHUMUStartMeetingOptions (no registry serves the SDK):
 * switches for starting a meeting.
 */
package com.fenratia.zhumu;

/** Options for startMeeting. */
public class ZHUMUStartMeetingOptions {
	public boolean no_disconnect_audio;
	public int invite_options;
	public boolean no_bottom_toolbar;
	public boolean no_invite;
	public boolean no_audio;
	public boolean no_video;
	public boolean no_share;
}
