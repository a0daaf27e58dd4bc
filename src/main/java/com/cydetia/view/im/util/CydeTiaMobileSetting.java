/*
 * Builds and drives a settings screen inside a host activity. findViews looks up the rows and
 * switches, hides some of them by app code and customization flags, and adds protocol rows.
 * setListeners then gives each of those views one listener from the caller, and onClickEvent turns
 * a clicked view's id into an action: opening another screen, flipping a cached flag, clearing
 * caches after a confirm dialog, or logging out. setNotificationSwitchState reads the same cache
 * keys to show each switch's state, and executeFileSizeTask measures the cache in the background
 * and writes the size into the cache row. findViews must run before setListeners and
 * setNotificationSwitchState, because both use the view fields it fills.
 */
package com.cydetia.view.im.util;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.update.UpdateManager;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.view.login.ui.IntroActivity;
import com.cydetia.view.login.ui.IntroVideoActivity;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.ui.BlackPersonsListActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.protocol.LoginProtocolSettingView;
import com.cydetia.view.other.protocol.LoginProtocolView;
import com.cydetia.view.other.protocol.ProtocolUtil;
import com.cydetia.view.other.ui.CommonActivity;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.setting.ui.AboutActivity;
import com.cydetia.view.setting.ui.BindAccountActivity;
import com.cydetia.view.setting.ui.LanguageSwitchActivity;
import com.cydetia.view.setting.ui.securitySettingActivity;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 *  设置
 */
public class CydeTiaMobileSetting {
	private String TAG = getClass().getSimpleName();

	private CydetiaBaseActivity mActivity;
	/**
	 * Read once at construction and used only by isSelected, while the click handlers read the
	 * person ID again on every tap.
	 */
	private String mUserID;
	private GlobalApplication mGlobalApplication;

	/**
	 * Null until findViews runs; setListeners and setNotificationSwitchState dereference them
	 * without checks.
	 */
	private RelativeLayout alter_rl, bind_account_rl, my_address_rl, my_black_list_rl, feedback_rl, new_version_rl,
			cache_rl, about_rl, intro_rl, complaint_rl, multiple_language_rl, flow_rl;
	private ImageView sound_iv, vibrate_iv, flow_iv, input_iv;
	private LinearLayout setting_protocol_ll;
	private TrackBackGroundButton logout_bt;

	private TextView cache_tv;

	public CydeTiaMobileSetting(CydetiaBaseActivity activity, GlobalApplication globalApplication) {
		this.mActivity = activity;
		this.mGlobalApplication = globalApplication;
		this.mUserID = DJCacheUtil.readPersonID();
	}

	public CydetiaBaseActivity getActivity() {
		return mActivity;
	}

	/**
	 * 控件初始化
	 */
	public void findViews() {
		// With a null activity no view is looked up, so every view field stays null and later
		// calls to setListeners throw a NullPointerException.
		if (mActivity != null) {
			addProtocolViews();
			alter_rl = (RelativeLayout) mActivity.findViewById(R.id.alter_rl);
			View alter_rl_line = (View) mActivity.findViewById(R.id.alter_rl_line);
			bind_account_rl = (RelativeLayout) mActivity.findViewById(R.id.bind_account_rl);
			my_address_rl = (RelativeLayout) mActivity.findViewById(R.id.my_address_rl);
			my_black_list_rl = (RelativeLayout) mActivity.findViewById(R.id.my_black_list_rl);
			// App code "128" hides the blacklist row; the row is still looked up so that
			// setListeners can attach to it.
			if(Configuration.getAppCode(mActivity,R.string.app_code).equals("128")) {
				my_black_list_rl.setVisibility(View.GONE);
			}
			feedback_rl = (RelativeLayout) mActivity.findViewById(R.id.feedback_rl);
			new_version_rl = (RelativeLayout) mActivity.findViewById(R.id.new_version_rl);
			cache_rl = (RelativeLayout) mActivity.findViewById(R.id.cache_rl);
			cache_tv = (TextView) mActivity.findViewById(R.id.cache_tv);
			about_rl = (RelativeLayout) mActivity.findViewById(R.id.about_rl);
			if(Configuration.getAppCode(mActivity,R.string.app_code).equals("020")||Configuration.getAppCode(mActivity, R.string.app_code).equals("149")) {
				about_rl.setVisibility(View.GONE);
			}
			intro_rl = (RelativeLayout) mActivity.findViewById(R.id.intro_rl);
			complaint_rl = (RelativeLayout) mActivity.findViewById(R.id.complaint_rl);
			// The same cached "complaint.link" value is read again in onClickEvent to build the
			// page URL, so the row is visible only when that click has a non-blank link to open.
			String complaintLink = CacheAppData.read(mActivity, "complaint.link", null);
			if (StringUtil.isNotBlank(complaintLink)) {// 无投诉链接，隐藏投诉
				complaint_rl.setVisibility(View.VISIBLE);
			} else {
				complaint_rl.setVisibility(View.GONE);
			}
			multiple_language_rl = (RelativeLayout) mActivity.findViewById(R.id.rl_language_switch);




			logout_bt = (TrackBackGroundButton) mActivity.findViewById(R.id.logout_bt);
			// 声音、 振动等通知设置
			sound_iv = (ImageView) mActivity.findViewById(R.id.sound_switch_iv);
			vibrate_iv = (ImageView) mActivity.findViewById(R.id.vibrate_switch_iv);
			flow_rl = (RelativeLayout) mActivity.findViewById(R.id.flow_rl);// 省流量模式
			flow_iv = (ImageView) mActivity.findViewById(R.id.flow_switch_iv);
			input_iv = (ImageView) mActivity.findViewById(R.id.input_switch_iv);

			// The intro row stays only when the intro_switch customization is supported.
			if (!Configuration.isCustomizationSupport(mActivity, R.string.intro_switch)) {
				intro_rl.setVisibility(View.GONE);
			}
			if (Configuration.isCustomization(mActivity)) {
				feedback_rl.setVisibility(View.GONE);
			}
			// The password/gesture row and its divider are hidden only when both the password
			// switch and the gesture switch are unsupported; either one keeps the row.
			if (!Configuration.isCustomizationSupport(mActivity, R.string.modipassword_switch) && !Configuration.isCustomizationSupport(mActivity, R.string.OpenGestures)) {
				alter_rl.setVisibility(View.GONE);
				alter_rl_line.setVisibility(View.GONE);
			}
			// Combined with the earlier check for the same code, app code "149" hides the about,
			// address, feedback, update and language rows together.
			if(Configuration.getAppCode(mActivity,R.string.app_code).equals("149")) {
				View my_address_line = (View) mActivity.findViewById(R.id.my_address_line);
				my_address_rl.setVisibility(View.GONE);
				my_address_line.setVisibility(View.GONE);
				feedback_rl.setVisibility(View.GONE);
				new_version_rl.setVisibility(View.GONE);
				multiple_language_rl.setVisibility(View.GONE);
			}
			// App code "200" also hides the blacklist row, so it ends up hidden for both "128" and
			// "200".
			if (isLangJiuVip()) {
				flow_rl.setVisibility(View.GONE);
				multiple_language_rl.setVisibility(View.GONE);
				my_black_list_rl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null list leaves the container as the layout set it; an empty list makes it visible with
	 * no children. Each call appends new rows, so running findViews twice duplicates them.
	 */
	private void addProtocolViews(){
		List<LoginProtocolView.Protocol> protocols = ProtocolUtil.listProtocols();
		if(protocols!=null){
			setting_protocol_ll = (LinearLayout)mActivity.findViewById(R.id.setting_protocol_ll);
			setting_protocol_ll.setVisibility(View.VISIBLE);
			for (int i=0;i<protocols.size();i++){
				LoginProtocolSettingView loginProtocolView = new LoginProtocolSettingView(mActivity);
				loginProtocolView.setProtocol(protocols.get(i));
				setting_protocol_ll.addView(loginProtocolView);
			}
		}
	}

	/**
	 * Calling equals on the constant means a null app code gives false instead of throwing.
	 */
	private boolean isLangJiuVip(){
		return "200".equals(Configuration.getAppCode(mActivity, R.string.app_code));
	}

	/**
	 * 监听器设置
	 */
	public void setListeners(View.OnClickListener onClickListener) {

		// Rows hidden in findViews still get the listener; since every view shares one listener,
		// it has to tell them apart by view id, as onClickEvent does.
		alter_rl.setOnClickListener(onClickListener);
		bind_account_rl.setOnClickListener(onClickListener);
		my_address_rl.setOnClickListener(onClickListener);
		my_black_list_rl.setOnClickListener(onClickListener);
		feedback_rl.setOnClickListener(onClickListener);
		new_version_rl.setOnClickListener(onClickListener);
		cache_rl.setOnClickListener(onClickListener);
		about_rl.setOnClickListener(onClickListener);
		intro_rl.setOnClickListener(onClickListener);
		complaint_rl.setOnClickListener(onClickListener);
		multiple_language_rl.setOnClickListener(onClickListener);
		logout_bt.setOnClickListener(onClickListener);
		sound_iv.setOnClickListener(onClickListener);
		vibrate_iv.setOnClickListener(onClickListener);
		flow_iv.setOnClickListener(onClickListener);
		input_iv.setOnClickListener(onClickListener);
	}

	/**
	 * 点击事件
	 */
	public void onClickEvent(View view) {
		Intent intent;
		// R.id.topbar_left is handled here although setListeners does not register it, so the
		// caller may forward that view too; any id not listed falls to the default toast.
		switch (view.getId()) {
		case R.id.alter_rl:// 手势密码
			intent = new Intent(mActivity, securitySettingActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.new_version_rl:// 版本更新
			// Unless getMISEXP returns ExpStateNo, a not-logged-in hint is shown and the method
			// returns before any update check; account binding below applies the same gate.
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mActivity)) {
				DJToastUtil.showHintToast(mActivity, mActivity.getResources().getString(R.string.prompt_nologin));
				return;
			}

			UpdateManager updateManager = UpdateManager.getUpdateManager(new UpdateManager.OnOperateListener() {

				@Override
				public void onInstall() {
				}

				@Override
				public void onFinish() {
				}
			}, false);
			updateManager.checkAppUpdate(mActivity, true);
			break;
		case R.id.topbar_left:
			mActivity.finish();
			break;
		case R.id.bind_account_rl:// 绑定账号
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mActivity)) {
				DJToastUtil.showHintToast(mActivity, mActivity.getResources().getString(R.string.prompt_nologin));
				return;
			}
			intent = new Intent(mActivity, BindAccountActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.my_address_rl:// 我的地址
			intent = new Intent(mActivity, WebActivity.class);
			intent.putExtra("category", 21);
			intent.putExtra("title", mActivity.getResources().getString(R.string.title_my_address));
			// The URL is web host + address path + "?access_token=" + token, joined by plain
			// string concatenation.
			intent.putExtra("web_url",
					BaseConfiguration.getWebHost(mActivity) + mActivity.getResources().getString(R.string.my_address_path) + "?access_token="
							+ DJCacheUtil.readToken());
			// 跳转
			mActivity.startActivity(intent);
			break;
		case R.id.my_black_list_rl:// 黑名单
			intent = new Intent(mActivity, BlackPersonsListActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.sound_switch_iv:// 开启或关闭响铃
			// The key is the current person ID joined to "SoundMode" by makeupStringWithUnderline,
			// with default 1. For example, with nothing stored the read gives 1, 0 is written and
			// the switch shows as not selected. Vibrate and traffic-saving below follow the same
			// pattern.
			int sound = CacheAppData.readInt(mActivity, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), 1);
			if (sound == 1) {
				sound = 0;
			} else {
				sound = 1;
			}
			CacheAppData.keepInt(mActivity, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), sound);
			sound_iv.setSelected(sound == 1);
			break;
		case R.id.vibrate_switch_iv:// 开启或关闭振动
			int vibrate = CacheAppData.readInt(mActivity, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), 1);
			if (vibrate == 1) {
				vibrate = 0;
			} else {
				vibrate = 1;
			}
			CacheAppData.keepInt(mActivity, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), vibrate);
			vibrate_iv.setSelected(vibrate == 1);
			break;
		case R.id.flow_switch_iv: // 省流量模式
			int flowSwitch = CacheAppData.readInt(mActivity, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SaveTrafficMode"), 1);
			if (flowSwitch == 1) {
				flowSwitch = 0;
			} else {
				flowSwitch = 1;
			}
			CacheAppData.keepInt(mActivity, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SaveTrafficMode"), flowSwitch);
			flow_iv.setSelected(flowSwitch == 1);
			break;
		case R.id.input_switch_iv:
			// Unlike the other switches, this key is not per person and defaults to 0, so the
			// first tap stores 1 and selects the switch.
			int inputSwitch = CacheAppData.readInt(mActivity, "securityInputMode", 0);
			if (inputSwitch == 1) {
				inputSwitch = 0;
			} else {
				inputSwitch = 1;
			}
			CacheAppData.keepInt(mActivity, "securityInputMode", inputSwitch);
			input_iv.setSelected(inputSwitch == 1);
			break;
		case R.id.rl_language_switch://多语言切换
			Intent changeLanguageIntent = new Intent(mActivity, LanguageSwitchActivity.class);
			mActivity.startActivity(changeLanguageIntent);
			break;
		case R.id.feedback_rl: // 意见反馈
			Intent feedbackIntent = new Intent(mActivity, WebActivity.class);
			feedbackIntent.putExtra("category", 6);
			feedbackIntent.putExtra("title", mActivity.getResources().getString(R.string.setting_advice_feedback));
			feedbackIntent.putExtra("web_url", BaseConfiguration.getWebHost(mActivity) + mActivity.getString(R.string.form_show) + mActivity.getString(R.string.form_feedback));
			mActivity.startActivity(feedbackIntent);
			break;
		case R.id.complaint_rl:// 投诉
			Intent complaintIntent = new Intent(mActivity, WebActivity.class);
			// When the cached link is blank, url stays blank or null and is still passed to
			// WebActivity without the extra parameters.
			String url = CacheAppData.read(DJUtil.application(), "complaint.link", null);
			if (StringUtil.isNotBlank(url)) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("appCode", ResourceUtils.getString(R.string.app_code));
				params.put("appName", ResourceUtils.getString(com.umeng.umzid.R.string.app_name));
				params.put("accessToken", DJCacheUtil.readToken());
				params.put("communityID", DJCacheUtil.readCommunityID());
				// appCode, appName, accessToken and communityID are appended to the cached link by
				// UrlUtil.appendParams.
				url = UrlUtil.appendParams(url, params);
			}

			// 跳转
			complaintIntent.putExtra("web_url", url);
			complaintIntent.putExtra("hideTopBarRight", true);
			complaintIntent.putExtra("title", ResourceUtils.getString(R.string.title_complaint));
			mActivity.startActivity(complaintIntent);
			break;
		case R.id.cache_rl:// 清除缓存
			// Cancel only dismisses the dialog; all clearing happens in the submit listener.
			mActivity.showConfirmPrompt(mActivity.getResources().getString(R.string.alert_title_propmpt), mActivity.getResources().getString(R.string.prompt_cache_clear),
					mActivity.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, mActivity.getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {

						@SuppressLint("StaticFieldLeak")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							//清除图片缓存
							if (SDCardUtil.checkSDCardState()) {// sd卡处于挂载状态
								// The progress dialog shown here is hidden in onPostExecute, which
								// runs on the UI thread after the background work.
								mActivity.progressShow(mActivity.getResources().getString(R.string.processing_waiting), false);
								new AsyncTask<Void, Void, Boolean>() {

									@Override
									protected void onPostExecute(Boolean result) {
										mActivity.progressHide();
										DJToastUtil.showCrouton(mActivity, mActivity.getResources().getString(R.string.setting_clear_success));
										// The Boolean result is ignored, so the success toast and
										// the label without a size appear even if a delete
										// returned false.
										cache_tv.setText(mActivity.getResources().getString(R.string.setting_clear_cache));
									}

									@Override
									protected Boolean doInBackground(Void... params) {
										ImageLoader.clearCache();

										// Besides the image cache, the application's
										// CommonActivity instance, if it holds one, is finished
										// here, from the background thread.
										CommonActivity commonActivity = ((GlobalApplication) GlobalApplication.getContext()).getInstanceCommonActivity();
										if(commonActivity != null)
											commonActivity.myFinish();

										// Because && short-circuits, the download folder is
										// deleted only when deleting the update folder returned
										// true.
										return FileUtil.deleteFile(FileUtil.getUpdateFolder()) && FileUtil.deleteFile(FileUtil.getDownloadFolder());
									}
								}.execute();
							} else {// sd卡未处于挂载状态
								DJToastUtil.showMessage(mActivity, mActivity.getResources().getString(R.string.setting_check_sdcard));
							}

						}
					});
			break;
		case R.id.about_rl:// 关于
			Intent aboutIntent = new Intent(mActivity, AboutActivity.class);
			mActivity.startActivity(aboutIntent);
			break;
		case R.id.intro_rl:// 介绍页
			// The video intro is used only when a raw resource named "media" exists (non-zero id)
			// and the intro order is "VideoThanGuide"; otherwise the image intro gets the
			// background and logo string arrays.
			if(ResourceUtils.getResourceID(mActivity,"media","raw",0)!=0&&
					Configuration.getIntroSort(mActivity).equals("VideoThanGuide")){
				mActivity.startActivity(new Intent(mActivity, IntroVideoActivity.class));
			}else {
				Intent introIntent = new Intent(mActivity, IntroActivity.class);
				String[] backGrounds = mActivity.getResources().getStringArray(R.array.intro_background);
				String[] imageLogos = mActivity.getResources().getStringArray(R.array.intro_logo);
				introIntent.putExtra("background", backGrounds);
				introIntent.putExtra("image", imageLogos);
				mActivity.startActivity(introIntent);
			}
			// Zero enter and exit animations apply to whichever intro screen was started.
			mActivity.overridePendingTransition(0, 0);
			break;
		case R.id.logout_bt:// 退出登录
			mActivity.showConfirmPrompt(mActivity.getResources().getString(R.string.prompt_exit_sure), mActivity.getResources().getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); // 取消
						}
					}, mActivity.getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 退出登录
							NormalUtils.doLogout(mActivity, mGlobalApplication, false);


						}
					});
			break;
		default:
			DJToastUtil.showMessage(mActivity, mActivity.getResources().getString(R.string.setting_unfulfilled));
			break;
		}
	}

	/**
	 * The caller chooses between this layout and the one returned by getSettingLayoutID02.
	 */
	public int getSettingLayoutId() {
		return R.layout.fragment_setting;
	}

	/**
	 * 设置界面切换
	 */
	public int getSettingLayoutID02() {
		return R.layout.fragment_setting_02;
	}

	/**
	 * 设置缓存大小
	 */
	@SuppressLint("SetTextI18n")
	public void setCacheText(long size) {
		// FileSizeTask calls this on its own instance whose findViews never ran, so the text view
		// is looked up here on first use.
		if (cache_tv == null) {
			cache_tv = (TextView) mActivity.findViewById(R.id.cache_tv);
		}
		String formatSize = FileUtil.FormetFileSize(size);
		// The label is the clear-cache string followed by the formatted size in parentheses, e.g.
		// text + "(" + FileUtil.FormetFileSize(size) + ")".
		cache_tv.setText(mActivity.getResources().getString(R.string.setting_clear_cache) + "(" + formatSize + ")");
	}

	/**
	 * 设置通知界面状态
	 */
	public void setNotificationSwitchState() {
		// These read with mUserID captured at construction and the same default 1 as the click
		// toggles, so a switch shows as on until the user turns it off.
		sound_iv.setSelected(isSelected("SoundMode"));
		vibrate_iv.setSelected(isSelected("VibrateMode"));
		flow_iv.setSelected(isSelected("SaveTrafficMode"));
		// 与点击切换时读写同一个缓存键和默认值
		input_iv.setSelected(CacheAppData.readInt(mActivity, "securityInputMode", 0) == 1);
	}

	/**
	 * 通过读缓存判断开关是否选中
	 */
	private boolean isSelected(String string) {
		int sample = CacheAppData.readInt(mActivity, StringUtil.makeupStringWithUnderline(mUserID, string), 1);
		return sample == 1;
	}
	public void executeFileSizeTask() {
		// Only the image loader cache directory is measured here; FileSizeTask adds the stored
		// download folder size before displaying the total.
		new FileSizeTask(mActivity, mGlobalApplication).execute(ImageLoader.getCacheDirectory());
	}
}
