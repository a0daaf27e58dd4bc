/*
 * Wraps ZHUMUSdk in a lazily built singleton. init starts SDK initialisation with key, secret and
 * domain from string resources, and the success callback registers this object as a
 * meeting-service listener. zmJoinMeeting and zmOpenMeeting read string parameters from a
 * caller-supplied map. They return when the map is null or the zm_switch flag is off, and act only
 * once the SDK reports it is initialised. Opening asks to leave a meeting already in progress, or
 * starts the new one.
 */
package com.cydetia.view.im.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.fenratia.zhumu.ZHUMUJoinMeetingOptions;
import com.fenratia.zhumu.ZHUMUMeetingService;
import com.fenratia.zhumu.ZHUMUMeetingServiceListener;
import com.fenratia.zhumu.ZHUMUMeetingStatus;
import com.fenratia.zhumu.ZHUMUSdk;
import com.fenratia.zhumu.ZHUMUSdkInitializeListener;
import com.fenratia.zhumu.ZHUMUStartMeetingOptions;

import java.util.Map;

import us.zoom.sdk.MeetingStatus;

public class ZhuMuManager implements ZHUMUSdkInitializeListener,
		ZHUMUMeetingServiceListener {

	private Context mContext;
	/**
	 * Holds the first Context given to getInstance; zmOpenMeeting builds an AlertDialog from it,
	 * which on Android needs an Activity context.
	 */
	public static ZhuMuManager mZhuMuManager;

	public static String token = "";
	public static String user_name = "";

	/**
	 * Double-checked creation as in SyQiYuManager; later calls ignore their context argument.
	 */
	public static ZhuMuManager getInstance(Context context) {
		if (mZhuMuManager == null) {
			synchronized (RongCloudEvent.class) {
				if (mZhuMuManager == null) {
					mZhuMuManager = new ZhuMuManager(context);
				}
			}
		}
		return mZhuMuManager;
	}

	private ZhuMuManager(Context context) {
		mContext = context;
	}

	/**
	 * Initialisation reports back through onZHUMUSdkInitializeResult; until isInitialized is true,
	 * both meeting methods do nothing.
	 */
	public void init() {
		ZHUMUSdk sdk = ZHUMUSdk.getInstance();
		sdk.initSDK(this.mContext, mContext.getString(R.string.zm_app_key),
				mContext.getString(R.string.zm_app_secret),
				mContext.getString(R.string.zm_web_domain), this);
	}

	private void registerMeetingServiceListener() {
		ZHUMUSdk sdk = ZHUMUSdk.getInstance();
		ZHUMUMeetingService meetingService = sdk.getMeetingService();
		// A null service is skipped with nothing registered.
		if (meetingService != null) {
			meetingService.addListener(this);
		}

	}

	@Override
	public void onMeetingStatusChanged(MeetingStatus meetingStatus,
			int paramInt1, int paramInt2) {
	}

	@Override
	public void onZHUMUSdkInitializeResult(int resultCode, int internalErrorCode) {
		// 0 表示初始化成功
		if (resultCode == 0) {
			registerMeetingServiceListener();
		}
	}

	// 加入会议
	public void zmJoinMeeting(Map map) {
		if (map == null
				|| !Configuration.isSupport(mContext, R.string.zm_switch)) {
			return;
		}
		String meetingID = (String) map.get("meetingID");
		String meetingPassword = (String) map.get("meetingPassword");
		String userName = (String) map.get("userName");
		String isNoAudio = (String) map.get("isNoAudio");
		String isNoVideo = (String) map.get("isNoVideo");

		ZHUMUSdk zmSDK = ZHUMUSdk.getInstance();
		if (zmSDK.isInitialized()) {
			ZHUMUMeetingService meetingService = zmSDK.getMeetingService();
			ZHUMUJoinMeetingOptions opts = new ZHUMUJoinMeetingOptions();
			opts.no_disconnect_audio = true;
			// Any value other than exactly "0", including null for a missing key, turns the
			// feature off: "1" or absent gives no_audio true, and "0" gives false.
			opts.no_audio = "0".equals(isNoAudio) ? false : true;
			opts.no_video = "0".equals(isNoVideo) ? false : true;
			meetingService.joinMeeting(mContext, meetingID, userName,
					meetingPassword, opts);
		}
	}

	// 开启会议
	public void zmOpenMeeting(Map map) {
		if (map == null
				|| !Configuration.isSupport(mContext, R.string.zm_switch)) {
			return;
		} else {
			ZHUMUSdk zmSDK = ZHUMUSdk.getInstance();
			String meetingID = (String) map.get("meetingID");
			String userID = (String) map.get("userID");
			String userToken = (String) map.get("userToken");
			String userType = (String) map.get("userType");
			String userName = (String) map.get("userName");
			String isAppShare = (String) map.get("isAppShare");
			String isNoAudio = (String) map.get("isNoAudio");
			String isNoVideo = (String) map.get("isNoVideo");

			if (zmSDK.isInitialized()) {
				final ZHUMUMeetingService meetingService = zmSDK
						.getMeetingService();
				// Any status other than idle counts as a meeting in progress.
				if (!meetingService.getMeetingStatus().equals(
						ZHUMUMeetingStatus.MEETING_STATUS_IDLE)) {
					// A non-numeric or missing meeting ID ends the call before any dialog: "abc"
					// or null returns, while "12345" proceeds.
					try {
						Long.parseLong(meetingID);
					} catch (NumberFormatException e) {
						return;
					}
					// "Yes" only leaves the current meeting; starting the requested one takes
					// another call once the status is idle.
					new AlertDialog.Builder(mContext)
							.setMessage("你要离开正在开的会议去其他会议吗?")
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											meetingService
													.leaveCurrentMeeting(false);
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();

				} else {
					ZHUMUStartMeetingOptions opts = new ZHUMUStartMeetingOptions();
					opts.no_disconnect_audio = true;
					opts.invite_options = 255;
					opts.no_bottom_toolbar = false;
					opts.no_invite = true;
					opts.no_audio = "0".equals(isNoAudio) ? false : true;
					opts.no_video = "0".equals(isNoVideo) ? false : true;
					// isAppShare follows the same "0" rule, so share stays on only for exactly
					// "0".
					opts.no_share = "0".equals(isAppShare) ? false : true;

					// A missing or non-numeric userType makes Integer.parseInt throw
					// NumberFormatException out of this method, unlike the caught meeting-ID
					// check.
					meetingService.startMeeting(mContext, userID,
							userToken, Integer.parseInt(userType), meetingID,
							userName, opts);
				}
			}
		}
	}
}
