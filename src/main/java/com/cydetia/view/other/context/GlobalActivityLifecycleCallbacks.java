/*
 * Tracks every live activity and how many are started, to tell when the whole app goes to the
 * background and comes back. On return after a configured gap, it opens the gesture lock or the
 * login screen. After more than two minutes away, it reports an app open to the server. The time
 * the app went to the background is kept both in memory and in the DJCacheUtil cache under
 * "lastTime".
 */
package com.cydetia.view.other.context;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.login.ui.LockActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class GlobalActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	private List<Activity> activities = new LinkedList<Activity>();
	private Context mContext;
	public static int sAnimationId = 0;
	/**
	 * Started minus stopped activities; zero means no activity of the app is visible.
	 */
	private int activityCount = 0;
	private long firstTime = 0;
	private long lastTime = System.currentTimeMillis(); // the launch is no return: SplashActivity locks it

	public GlobalActivityLifecycleCallbacks(Context context) {
		mContext = context;
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		addActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Runs only on the first start after the app has been in the background. The stored
		// lastTime defaults to now, so with nothing cached the gap is 0 and no report is sent.
		if (activityCount == 0 && (System.currentTimeMillis() - DJCacheUtil.readLong(mContext, "lastTime", System.currentTimeMillis()) > 2 * 60 * 1000) && Configuration.isSupport(mContext,R.string.OpenTongJi_openAppNum)
				&& StringUtil.isNotBlank(DJCacheUtil.readToken()) && mContext != null && mContext instanceof GlobalApplication) {
			GlobalApplication application = (GlobalApplication)mContext;
			application.sendToServerOpenAppNum();
		}
		// The splash screen is left out of the lock and login check.
		if (activityCount == 0 && !(activity instanceof SplashActivity)) {
			firstTime = System.currentTimeMillis();//当前的系统时间
			Integer intervalTime = 0;
			if(StringUtil.isNotEmpty(mContext.getString(R.string.GesturesResignActiveIntervalTime))){
				intervalTime = Integer.valueOf(mContext.getString(R.string.GesturesResignActiveIntervalTime));//配置的时间间隔，单位秒
			}
			
			// Example: with an interval of 300 seconds and six minutes away, 360000 > 300000 ms,
			// so the user must unlock or log in again. With both switches on, the gesture lock is
			// used only if this person's lockPattern flag is 1 and a token exists; otherwise login
			// is forced.
			if(Configuration.isSupport(mContext,R.string.WhetherEveryTimeLogin)&&
					Configuration.isSupport(mContext,R.string.OpenGestures) && firstTime - lastTime > intervalTime * 1000){
				String patternKey = StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "lockPattern");
				int lockPattern = CacheAppData.readInt(mContext, patternKey, 0);
				if(1 == lockPattern && StringUtil.isNotEmpty(DJCacheUtil.readToken())){
					Intent lockIntent = new Intent(mContext,LockActivity.class);
					activity.startActivity(lockIntent);
				}else{
					Intent intent=new Intent(mContext,LoginActivity.class);
					intent.putExtra("WhetherEveryTimeLogin",true);
					activity.startActivity(intent);
				}
			}else if(StringUtil.isNotEmpty(DJCacheUtil.readToken()) && Configuration.isSupport(mContext,R.string.WhetherEveryTimeLogin) && 
					firstTime - lastTime > intervalTime * 1000){
				Intent intent=new Intent(mContext,LoginActivity.class);
				intent.putExtra("WhetherEveryTimeLogin",true);
				activity.startActivity(intent);
			}
		}
		// Counted after the checks, so the checks above see zero only on the first start.
		activityCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		ActivityUtil.setCurActivity(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// When the last visible activity stops, the app is in the background, and that moment
		// becomes the start of the next gap.
		activityCount--;
		if (activityCount == 0) {
			lastTime = System.currentTimeMillis();
			DJCacheUtil.keepLong(mContext,"lastTime",System.currentTimeMillis());
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		removeActivity(activity);
	}
	
	/**
	 * Each instance is added once. The list is recreated if removeActivity has emptied it to null.
	 */
	public void addActivity(Activity activity) {
		if (activities == null) {
			activities = new LinkedList<Activity>();
		}
		
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 移除单个Activity
	 */
	public void removeActivity(Activity activity) {
		if (activity == null) {
			return;
		}
	
		if (activities.contains(activity)) {
			activities.remove(activity);
		}
		
		// An emptied list is dropped to null, and addActivity rebuilds it.
		if (activities.size() == 0) {
			activities = null;
		}
	}

    public void removeAllActivities() {        
		if (activities == null || activities.size() <= 0) {
			return;
		}
		
		for (Activity activity : activities) {
			if (activity == null) {
				continue;
			}
			
			activity.finish();
	        // No enter animation; the exit animation is sAnimationId, where 0 means none.
	        activity.overridePendingTransition(0, sAnimationId);
		}
    }

}
