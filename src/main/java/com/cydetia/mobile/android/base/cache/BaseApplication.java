/*
 * An Application subclass that publishes itself both statically and to DJUtil when created. It
 * also keeps a list of activities so exitApp can finish them all together.
 */
package com.cydetia.mobile.android.base.cache;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;

import com.cydetia.mobile.android.framework.DJUtil;

import java.util.LinkedList;

/**
 * Base application: keeps the open activities and the page stop time.
 */
public class BaseApplication extends Application {

	/**
	 * Set in onCreate, so it is null before the application has been created.
	 */
	public static BaseApplication mApplication;

	public static boolean isStatusBarFontColorBlack = false;

	public static int statusBarColor = Color.parseColor("#1E88E5");

	protected LinkedList<Activity> aList = new LinkedList<Activity>();

	/**
	 * Stays 0 until setPageStopTime is called.
	 */
	private Long pageStopTime = 0L;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		DJUtil.init(this);
	}

	public void addActivity(Activity activity) {
		aList.add(activity);
	}

	public void removeActivity(Activity activity) {
		aList.remove(activity);
	}

	public boolean isEmptyActivityList() {
		return aList.isEmpty();
	}

	public Long getPageStopTime() {
		return pageStopTime;
	}

	public void setPageStopTime(Long pageStopTime) {
		this.pageStopTime = pageStopTime;
	}

	/** Tablets may turn to landscape when this is true. */
	public boolean isSupportPad() {
		return false;
	}

	public void exitApp() {
		// The loop runs over a copy, because finishing an activity may call removeActivity and
		// change aList while the loop runs.
		for (Activity activity : new LinkedList<Activity>(aList)) {
			activity.finish();
		}
		aList.clear();
	}
}
