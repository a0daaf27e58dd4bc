/*
 * Starts the app's SDKs in a fixed order and keeps state shared across screens. Tinker is
 * installed in attachBaseContext, and Bugly hot update is set up before super.onCreate. After that
 * the business version is cached and the APK channel is read, with a fixed default when it is
 * blank, then passed to Bugly and the analytics module. IM and customer-service SDKs start only
 * when their config switches are on, and the lifecycle callbacks are registered and also handed to
 * CrashHandler. The rest holds preset menus with a name-to-icon index, topic presets, web view
 * template maps and listeners, plus exit helpers that return to MainActivity.
 */
package com.cydetia.view.other.context;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.util.Log;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.im.util.DjIMContext;
import com.cydetia.view.im.util.FsMeetingManager;
import com.cydetia.view.im.util.RongCloudEvent;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.qrcode.listener.IProcessScanListener;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.libs.wxlogin.listener.IWXBindListener;
import com.cydetia.view.other.mta.UMAnalysis;
import com.cydetia.view.other.ui.CommonActivity;
import com.cydetia.view.yixincaifu.R;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GlobalApplication extends BaseApplication{

	/**
	 * Static copy of this application. It is null until onCreate reaches the assignment, and
	 * getContext returns it.
	 */
	private static Context mContext;

	private List<IWXBindListener> wxListeners = new ArrayList<IWXBindListener>();
	private IProcessScanListener scanListener = null;
	private List<Activity> activities = new LinkedList<Activity>();

	private List<PresetMenu> presetMenuList;
	private List<TopicPreset> topicPresetList;
	private Map<String, String> tagNamesToIcons;
	/**
	 * The getters for these maps return the live map and the setters replace it, so every caller
	 * shares one instance.
	 */
	private Map<String,Object> templateWebViewMap = new HashMap<String,Object>();
	private Map<String,Object> templateX5WebViewMap = new HashMap<String,Object>();
	private Map<String,String> viewInfoUniqueParamNameMap = new HashMap<String,String>();
	private Map<String,String> viewInfoRUniqueParamValueMap = new HashMap<String,String>();
	private Intent data;
	GlobalActivityLifecycleCallbacks globalActivityLifecycleCallbacks;

	private Map<String,List<String>> customMainPageMap;

	public static int sAnimationId = 0;
	public static boolean disableBottomNavByWeb = false;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Beta.installTinker();
	}

	@Override
	public void onCreate() {
		// Runs before super.onCreate, so hot update and Bugly start ahead of the base
		// application's own setup.
		initBuglyHotUpdata();
		super.onCreate();
		
		initbizVersion();
		//初始化统计
		StatisticsDataAPI.instance(this);
		// 初始化各渠道SDK
		String channel = WalleChannelReader.getChannel(this);
		if (StringUtil.isBlank(channel)) {
			channel = "cydetia";
		}
		Log.d("channel:", ""+channel);
		Bugly.setAppChannel(this, channel);

		UMAnalysis.init(GlobalApplication.this, channel);
		// Must be set before Configuration.isSupport reads it below; until then getContext returns
		// null.
		mContext = this;
		initAppUI();
		DJCacheUtil.init();
		// The collections start empty so the add methods can clear and refill them.
		topicPresetList = new ArrayList<TopicPreset>();
		presetMenuList = new ArrayList<PresetMenu>();
		tagNamesToIcons = new HashMap<String, String>();
		if (Configuration.isSupport(mContext, R.string.im_switch)) {
			RongIM.init(this);
			RongCloudEvent.init(this);//对所有事件进行监听
			DjIMContext.init(this);

		}
		//启动客服SDK
		if (Configuration.isSupport(mContext, R.string.QiYu_switch)) {
			SyQiYuManager.init(this);
		}
		// 初始化视频会议
		FsMeetingManager.initFsMeeting(this);

		// The same instance is registered for lifecycle events and passed to CrashHandler.
		globalActivityLifecycleCallbacks = new GlobalActivityLifecycleCallbacks(this);
		registerActivityLifecycleCallbacks(globalActivityLifecycleCallbacks);
		CrashHandler.getInstance().init(mContext,globalActivityLifecycleCallbacks);

		initBugly();
		MPushMessageUtil.initPush(this);
	}

	/**
	 * 根据皮肤配置决定状态栏字体是否为黑色
	 */
	private void initAppUI(){
		ThemeEngine engine = ThemeEngine.getInstance();
		String color = engine.getProperties("appStatusTitleColor");
		// Only "000", in any letter case, turns on black status bar text. Any other value, or
		// null, turns it off.
		isStatusBarFontColorBlack =  "000".equalsIgnoreCase(color);
	}

	/**
	 * 初始化Bugly
	 */
	private void initBugly () {
		CrashReport.initCrashReport(getApplicationContext());

		//配置用户ID
		String access_token = AccessTokenKeeper.read().getAccess_token();
		// The user ID reaches crash reports only when a login token exists and a "Username" is
		// cached.
		if(StringUtil.isNotBlank(access_token)){
			String userID = CacheAppData.read(this,"Username");
			if(userID!=null){
				// 设置用户ID
				CrashReport.setUserId(userID);
			}
		}
	}

	/**
	 * Sets up the X5 web core with the speedy class loader and the dex loader service, and allows
	 * core downloads on mobile data. The init, download and install callbacks only log.
	 */
	public void initX5Environment(){
		//非wifi条件下允许下载X5内核
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", true);
		QbSdk.initTbsSettings(map);
		QbSdk.setDownloadWithoutWifi(true);
		QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {
				Logger.I("GlobalApplication", "Finished to initialize x5 core.");
			}

			@Override
			public void onViewInitFinished(boolean arg0) {
				Logger.I("GlobalApplication", "Initialize x5 view: " + arg0);
			}
		});

		QbSdk.setTbsListener(new TbsListener() {

			@Override
			public void onDownloadFinish(int arg0) {
				Logger.I("GlobalApplication", "x5 onDownloadFinish: " + arg0);
			}

			@Override
			public void onInstallFinish(int arg0) {
				Logger.I("GlobalApplication", "x5 onInstallFinish: " + arg0);
			}

			@Override
			public void onDownloadProgress(int arg0) {
				Logger.I("GlobalApplication", "x5 onDownloadProgress: " + arg0);
			}
		});
	}

	public static Context getContext() {
		return mContext;
	}

	public List<TopicPreset> getTopicPresetList() {
		return topicPresetList;
	}
	/**
	 * Replaces the contents in place, so lists handed out by getTopicPresetList see the change. A
	 * null argument leaves the list empty.
	 */
	public void addTopicPresetList(List<TopicPreset> topicPresets){
		this.topicPresetList.clear();
		if (topicPresets !=null){
			this.topicPresetList.addAll(topicPresets);
		}
	}
	public List<PresetMenu> getPresetMenuList() {
		return presetMenuList;
	}

	/**
	 * Replaces the menu list in place and rebuilds the name-to-icon index from it. The argument
	 * must not be null. Entries with no name are left out of the index, and for duplicate names
	 * the later menu's icon wins.
	 */
	public void addPresetMenuList(List<PresetMenu> presetMenuList) {
		this.presetMenuList.clear();
		this.presetMenuList.addAll(presetMenuList);

		if (tagNamesToIcons == null) {
			tagNamesToIcons = new HashMap<String, String>();
		}
		tagNamesToIcons.clear();
		for (PresetMenu presetMenu : presetMenuList) {
			if (presetMenu != null && presetMenu.getmName() != null) {
				tagNamesToIcons.put(presetMenu.getmName(), presetMenu.getIcon());
			}
		}
	}

	public void exitToMainActivity(Context context) {
		exitToMainActivity(context, null);
	}

	/**
	 * When a token exists and company_key matches one fixed value, the live CommonActivity is
	 * first finished through myFinish. Cached data is cleared only for a non-null type, and only
	 * after super.exitApp.
	 */
	public void exitApp(DJCacheUtil.ClearType type) {
		if (StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
			if(mContext.getResources().getString(R.string.company_key).equals("6816471952741844684")){
				CommonActivity commonActivity = getInstanceCommonActivity();
				if(commonActivity!=null){
					commonActivity.myFinish();
				}
			}
		}
		super.exitApp();

		if(type!=null){
			DJCacheUtil.clear(type);
		}
	}

	/**
	 * Calls exitApp with null, so no cache is cleared. The given intent keeps its extras and is
	 * only pointed at MainActivity; when it is null, a blank one is used.
	 */
	public void exitToMainActivity(Context context, Intent data) {
		exitApp(null);
		if (data == null) {
			data = new Intent();
		}
		data.setClass(context, MainActivity.class);
		context.startActivity(data);
	}

	/**
	 * Looks up the index built by addPresetMenuList. Returns null for unknown names or before any
	 * menus are set.
	 */
	public String getIconByTagNames(String tagNames){
		if (tagNamesToIcons == null || tagNames == null) {
			return null;
		}
		return tagNamesToIcons.get(tagNames);
	}

	public List<IWXBindListener> getWxListeners() {
		return wxListeners;
	}

	/**
	 * Returns the first non-null menu whose name equals tagName exactly, or null for an empty name
	 * or no match.
	 */
	public PresetMenu menuWithTagName(String tagName) {
		PresetMenu pm = null;
		if (StringUtil.isNotEmpty(tagName) && presetMenuList != null) {
			for (PresetMenu temp :presetMenuList){
				if (temp != null && tagName.equals(temp.getmName())){
					pm = temp;
					break;
				}
			}
		}
		return pm;
	}

	/**
	 * Same search as menuWithTagName, but matched on the menu ID.
	 */
	public PresetMenu menuWithTagID(String tagID) {
		PresetMenu pm = null;
		if (StringUtil.isNotEmpty(tagID) && presetMenuList != null) {
			for (PresetMenu temp :presetMenuList){
				if (temp != null && tagID.equals(temp.getmID())){
					pm = temp;
					break;
				}
			}
		}
		return pm;
	}

	public IProcessScanListener getScanListener() {
		return scanListener;
	}

	public void setScanListener(IProcessScanListener scanListener) {
		this.scanListener = scanListener;
	}

	public Intent getData() {
		return data;
	}

	public void setData(Intent data) {
		this.data = data;
	}

	public Map<String, Object> getTemplateWebViewMap() {
		return templateWebViewMap;
	}

	public void setTemplateWebViewMap(Map<String, Object> templateWebViewMap) {
		this.templateWebViewMap = templateWebViewMap;
	}

	public Map<String, Object> getTemplateX5WebViewMap() {
		return templateX5WebViewMap;
	}

	public void setTemplateX5WebViewMap(Map<String, Object> templateX5WebViewMap) {
		this.templateX5WebViewMap = templateX5WebViewMap;
	}

	public Map<String, String> getViewInfoUniqueParamNameMap() {
		return viewInfoUniqueParamNameMap;
	}

	public void setViewInfoUniqueParamNameMap(
			Map<String, String> viewInfoUniqueParamNameMap) {
		this.viewInfoUniqueParamNameMap = viewInfoUniqueParamNameMap;
	}

	public Map<String, String> getViewInfoRUniqueParamValueMap() {
		return viewInfoRUniqueParamValueMap;
	}

	public void setViewInfoRUniqueParamValueMap(
			Map<String, String> viewInfoRUniqueParamValueMap) {
		this.viewInfoRUniqueParamValueMap = viewInfoRUniqueParamValueMap;
	}

	public Map<String, List<String>> getCustomMainPageMap() {
		return customMainPageMap;
	}

	public void setCustomMainPageMap(Map<String, List<String>> customMainPageMap) {
		this.customMainPageMap = customMainPageMap;
	}

	/**
	 * Walks aList, the activity list from the superclass, and returns the first CommonActivity
	 * whose isInstance flag is set, or null.
	 */
	public CommonActivity getInstanceCommonActivity() {

		CommonActivity activity = null;

		Iterator it = aList.iterator();

		while (it.hasNext()) {
			Activity tempActivity = (Activity) it.next();

			if (tempActivity instanceof CommonActivity) {
				CommonActivity ca = (CommonActivity) tempActivity;
				if (ca.isInstance) {
					activity = ca;
					break;
				}
			}
		}

		return activity;

	}

	public LinkedList<Activity> getActivityList() {
		return aList;
	}

	/**
	 * The thread policy permits everything, so nothing on the main thread is flagged. The VM
	 * policy detects all checks and only logs them.
	 */
	@TargetApi(9)
	protected void setStrictMode() {
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.permitAll().build());
		StrictMode
				.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectAll().penaltyLog().build());
	}

	/**
	 * 初始化腾讯的热更新
	 */
	protected void initBuglyHotUpdata(){
		// StrictMode is applied first, so it is already active when the SDK starts.
		setStrictMode();
		// 设置开启热更新能力，默认值为true，非必需
		Beta.enableHotfix = true;////true表示开启热更新。
		// 设置是否开启自动下载，默认值为true，非必需
		Beta.canAutoDownloadPatch = true;//true表示自动下载补丁。
		// 设置是否提示用户重启，默认值为true，非必需
		Beta.canNotifyUserRestart = false;//boolean，true表示应用启动、进入前台后，如果补丁已下载未应用，则提示用户重启以应用补丁。
		// 设置是否自动合成补丁，默认值为true，非必需
		Beta.canAutoPatch = true;//boolean，true表示自动合成补丁。
		// The upgrade and patch listeners are empty: they receive the events but take no action.
		Beta.upgradeStateListener = new UpgradeStateListener() {
			@Override
			public void onUpgradeFailed(boolean b) {
			}

			@Override
			public void onUpgradeSuccess(boolean b) {
			}

			@Override
			public void onUpgradeNoVersion(boolean b) {
			}

			@Override
			public void onUpgrading(boolean b) {
			}

			@Override
			public void onDownloadCompleted(boolean b) {
			}
		};
		Beta.betaPatchListener = new BetaPatchListener() {
			@Override
			public void onPatchReceived(String patchFileUrl) {
			}

			@Override
			public void onDownloadReceived(long savedLength, long totalLength) {
			}

			@Override
			public void onDownloadSuccess(String msg) {
			}

			@Override
			public void onDownloadFailure(String msg) {
			}

			@Override
			public void onApplySuccess(String msg) {
			}

			@Override
			public void onApplyFailure(String msg) {
			}

			@Override
			public void onPatchRollback() {
			}
		};
		// 这里实现SDK初始化，appId从资源中读取
		// 调试时，将第三个参数改为true
		Bugly.init(this,getResources().getString(R.string.bugly_id), false);
	}

	private void initbizVersion() {
		// Overwrites the cached "bizVersion" with the resource value on every launch.
		CacheAppData.keep(this, "bizVersion", getResources().getString(R.string.bizVersion));
	}

	/**
	 * Called by the lifecycle callbacks after more than two minutes in the background. The
	 * community and person IDs are read when the task runs, inside doInBackground of the project's
	 * AsyncTask.
	 */
	public void sendToServerOpenAppNum(){
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				ProviderFactory.getPersonProvider(mContext)
						.recordToServerOpenApp(DJCacheUtil.readCommunityID(), DJCacheUtil.readPersonID());
				return null;
			}
		};
		asyncTask.execute();
	}
}
