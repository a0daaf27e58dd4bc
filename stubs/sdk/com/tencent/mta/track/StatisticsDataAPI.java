/*
 * Stand-in for Tencent MTA's visual tracking StatisticsDataAPI (no registry serves it): nothing
 * is reported; instance() only logs that tracking started.
 */
package com.tencent.mta.track;

import android.content.Context;
import android.util.Log;

/** MTA tracking entry point. */
public class StatisticsDataAPI {

	private static StatisticsDataAPI sInstance;

	private StatisticsDataAPI() {
	}

	/** The tracker, made on the first call. */
	public static synchronized StatisticsDataAPI instance(Context context) {
		if (sInstance == null) {
			sInstance = new StatisticsDataAPI();
			Log.d("StatisticsDataAPI", "tracking started for " + context.getPackageName());
		}
		return sInstance;
	}
}
