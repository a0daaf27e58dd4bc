/*
 * Checks that ZhuMuManager starts and joins meetings through ZHUMUSdk only when the build's
 * meeting switch is on. meetingBuild wraps the application in a context whose resources answer the
 * switch, key and secret strings. The test clears the shared mZhuMuManager before each
 * getInstance, so the next instance takes the given context. It reads the meeting service's status
 * after every call, and it leaves the meeting at the end.
 */
package com.cydetia.view.im.util;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.cydetia.view.yixincaifu.R;
import com.fenratia.zhumu.ZHUMUMeetingStatus;
import com.fenratia.zhumu.ZHUMUSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Meetings through the meeting-SDK stand-in, in a build with the meeting switch on. */
@RunWith(RobolectricTestRunner.class)
public class ZhuMuManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void meetingsAreJoinedAndStartedWithTheGivenParametersOnlyWithTheSwitchOn() {
		// Clears the cached instance, so getInstance builds a new one with the switched-on
		// context.
		ZhuMuManager.mZhuMuManager = null;
		ZhuMuManager.getInstance(meetingBuild(app)).init();
		assertTrue(ZHUMUSdk.getInstance().isInitialized());
		// Initialising alone joins nothing, and the service stays idle.
		assertEquals(ZHUMUMeetingStatus.MEETING_STATUS_IDLE, status());

		// This build has the switch off: nothing happens.
		ZhuMuManager.mZhuMuManager = null;
		ZhuMuManager.getInstance(app).zmJoinMeeting(meeting("123456789"));
		assertEquals(ZHUMUMeetingStatus.MEETING_STATUS_IDLE, status());

		ZhuMuManager.mZhuMuManager = null;
		ZhuMuManager manager = ZhuMuManager.getInstance(meetingBuild(app));

		// Without a meeting number, joining does nothing.
		manager.zmJoinMeeting(meeting(null));
		assertEquals(ZHUMUMeetingStatus.MEETING_STATUS_IDLE, status());
		manager.zmJoinMeeting(meeting("123456789"));
		assertEquals(ZHUMUMeetingStatus.MEETING_STATUS_INMEETING, status());

		// Starting another one while in a meeting: a bad number is dropped, a good one asks first,
		// and yes only leaves the current meeting.
		Map<String, String> start = meeting("987654321");
		start.put("userID", "u1001");
		start.put("userToken", "t1001");
		start.put("userType", "1");
		start.put("isAppShare", "0");
		// A number that is not digits is dropped with no dialog.
		manager.zmOpenMeeting(meeting("abc"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		manager.zmOpenMeeting(start);
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你要离开正在开的会议去其他会议吗?", org.robolectric.Shadows.shadowOf(leave).getMessage().toString());
		// Yes only leaves the current meeting, and idling the main looper lets the posted work run
		// before the status is read.
		leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ZHUMUMeetingStatus.MEETING_STATUS_IDLE, status());

		// Once idle, the same start call opens the meeting without asking.
		manager.zmOpenMeeting(start);
		assertEquals(ZHUMUMeetingStatus.MEETING_STATUS_INMEETING, status());
		// Leaves the meeting this test started, so ZHUMUSdk's status is idle again afterwards.
		ZHUMUSdk.getInstance().getMeetingService().leaveCurrentMeeting(true);
	}

	private static ZHUMUMeetingStatus status() {
		return ZHUMUSdk.getInstance().getMeetingService().getMeetingStatus();
	}

	/**
	 * Returns a mutable map, so a test can add the user fields a start needs.
	 */
	private static Map<String, String> meeting(String meetingID) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("meetingID", meetingID);
		map.put("meetingPassword", "8888");
		map.put("userName", "演示用户");
		map.put("isNoAudio", "0");
		map.put("isNoVideo", "1");
		return map;
	}

	/** The app as a build with the meeting switch on and the SDK's app key and secret set. */
	private static Context meetingBuild(Context base) {
		Resources res = base.getResources();
		@SuppressWarnings("deprecation")
		Resources switchedOn = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			@Override
			public CharSequence getText(int id) {
				if (id == R.string.zm_switch) {
					return "true";
				} else if (id == R.string.zm_app_key) {
					return "zm-key";
				} else if (id == R.string.zm_app_secret) {
					return "zm-secret";
				}
				return super.getText(id);
			}
		};
		// Only getResources is replaced. Every other call goes to the application.
		return new ContextWrapper(base) {
			@Override
			public Resources getResources() {
				return switchedOn;
			}
		};
	}
}
