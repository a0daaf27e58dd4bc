/*
 * Copies a basic-sync response into the app-level cache through CacheAppData, replacing missing or
 * unexpected values with fixed defaults so later readers always find a usable entry. keep stores
 * the server clock offset first, then service hosts, community and entry settings, two on/off
 * switches, and finally optional protocol and link values from the response's extra map. exist
 * then uses the cached mobile host as the marker that such a response has been stored.
 */
package com.cydetia.mobile.android.base.cache;

import static com.cydetia.mobile.android.base.cache.SynchBasicKeys.ACCOUNT_CANCELLATION_LINK;
import static com.cydetia.mobile.android.base.cache.SynchBasicKeys.COMPLAINT_LINK;
import static com.cydetia.mobile.android.base.cache.SynchBasicKeys.PROTOCOL_PARTS_END;
import static com.cydetia.mobile.android.base.cache.SynchBasicKeys.PROTOCOL_PARTS_START;
import static com.cydetia.mobile.android.base.cache.SynchBasicKeys.PROTOCOL_TITLE;
import static com.cydetia.mobile.android.base.cache.SynchBasicKeys.PROTOCOL_VERSION_SYNCH;
import static com.cydetia.mobile.android.base.constant.BaseConstant.APP_DIFF_TIME;
import static com.cydetia.mobile.android.base.constant.BaseConstant.ENTER_COMMUNITY_ID;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MD_WEB_HOST;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_ACCOUNT_ISOLATION;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_COMMUNITY_LOCATION;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_ENTER_TYPE;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_HOST;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_IM_GROUPCHATENABLE;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_LOG_HOST;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_OPEN_VALIDATION;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_PERFORMANCE_HOST;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_STEP_HOST;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_VERSION_HOST;
import static com.cydetia.mobile.android.base.constant.BaseConstant.MOBILE_VISIT_SHOW_TYPE;
import static com.cydetia.mobile.android.base.constant.BaseConstant.OAUTH_HOST;
import static com.cydetia.mobile.android.base.constant.BaseConstant.WEB_HOST;
import static com.cydetia.mobile.android.base.constant.BaseConstant.WEB_SHORTCHAIN;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;

public class SynchBasicKeeper {
	
	public static void keep(Context context, MBasicTransInfo basicInfo, Long curTime) {
		
		// Stores server time minus curTime as the clock offset, in whatever unit both values
		// share; e.g. server 1000500 and curTime 1000000 give 500. A null or -1 server time means
		// no time was sent, so the offset is 0.
		if (basicInfo.getTime() != null && basicInfo.getTime() != -1) {
			CacheAppData.keepLong(context, APP_DIFF_TIME, (basicInfo.getTime() - curTime));
		} else {
			CacheAppData.keepLong(context, APP_DIFF_TIME, 0L);
		}
		
		// Host values are written exactly as received, with no empty or null check here.
		CacheAppData.keep(context, OAUTH_HOST, basicInfo.getTokenHost());
		CacheAppData.keep(context, WEB_HOST, basicInfo.getWebHost());
		CacheAppData.keep(context, MD_WEB_HOST, basicInfo.getMdWebHost());
		CacheAppData.keep(context, WEB_SHORTCHAIN, basicInfo.getWebShort());
		CacheAppData.keep(context, MOBILE_HOST, basicInfo.getMobileHost());
		CacheAppData.keep(context, MOBILE_VERSION_HOST, basicInfo.getUpgradeHost());
		CacheAppData.keep(context, MOBILE_LOG_HOST, basicInfo.getLogHost());
		CacheAppData.keep(context, MOBILE_STEP_HOST, basicInfo.getStepHost());
		CacheAppData.keep(context, MOBILE_PERFORMANCE_HOST, basicInfo.getPerformanceStatisticsUrl());

		// mobile community location save in cache.
		if (StringUtil.isNotEmpty(basicInfo.getCommunityCategory())) {
			CacheAppData.keep(context, MOBILE_COMMUNITY_LOCATION, basicInfo.getCommunityCategory());
		} else {
			CacheAppData.keep(context, MOBILE_COMMUNITY_LOCATION, "none");
		}

		// mobile enter type save in cache
		if (basicInfo.getEnterType() == null) {
			CacheAppData.keepInt(context, MOBILE_ENTER_TYPE, 0);
		} else {
			CacheAppData.keepInt(context, MOBILE_ENTER_TYPE, basicInfo.getEnterType());
		}
		
		// save current enter community id
		CacheAppData.keep(context, ENTER_COMMUNITY_ID, basicInfo.getCommunityID());
		// visitor ablility show
		CacheAppData.keepInt(context, MOBILE_VISIT_SHOW_TYPE, basicInfo.getVisitShowType());
		
		// account Isolation
		CacheAppData.keep(context, MOBILE_ACCOUNT_ISOLATION, basicInfo.getAccountIsolationID());
		
		// Only a value equal to ON (1) caches ON; any other value, including null, caches OFF (0),
		// so this key only ever holds these two.
		if (BaseConstant.MOBILE_IM_GROUPCHATENABLE_ON.equals(basicInfo.getGroupChatEnable())) {
			CacheAppData.keepInt(context, MOBILE_IM_GROUPCHATENABLE, BaseConstant.MOBILE_IM_GROUPCHATENABLE_ON);
		} else {
			CacheAppData.keepInt(context, MOBILE_IM_GROUPCHATENABLE, BaseConstant.MOBILE_IM_GROUPCHATENABLE_OFF);
		}
		
		// open validation code switch
		if (BaseConstant.MOBILE_OPEN_VALIDATION_ON.equals(basicInfo.getOpenValidation())) {
			CacheAppData.keepInt(context, MOBILE_OPEN_VALIDATION, BaseConstant.MOBILE_OPEN_VALIDATION_ON);
		} else {
			CacheAppData.keepInt(context, MOBILE_OPEN_VALIDATION, BaseConstant.MOBILE_OPEN_VALIDATION_OFF);
		}
		
		// Extras are optional, and each key is copied only when present, so an absent key leaves
		// any earlier cached value untouched. Values are looked up by SynchBasicKeys names but
		// stored under the BaseConstant names. Each value is cast to String, so a non-String value
		// throws ClassCastException.
		if (basicInfo.getExtraParameter() != null) {
			if (basicInfo.getExtraParameter().containsKey(PROTOCOL_VERSION_SYNCH)) {
				CacheAppData.keep(context, BaseConstant.PROTOCOL_VERSION_SYNCH, (String) basicInfo.getExtraParameter().get(PROTOCOL_VERSION_SYNCH));
			}
			
			// Only the start key is checked; the end value is written alongside it, and if the end
			// key is absent the map lookup yields null and that null is what gets stored.
			if (basicInfo.getExtraParameter().containsKey(PROTOCOL_PARTS_START)) {
				CacheAppData.keep(context, BaseConstant.PROTOCOL_PARTS_START, (String) basicInfo.getExtraParameter().get(PROTOCOL_PARTS_START));
				CacheAppData.keep(context, BaseConstant.PROTOCOL_PARTS_END, (String) basicInfo.getExtraParameter().get(PROTOCOL_PARTS_END));
			}
			
			if (basicInfo.getExtraParameter().containsKey(PROTOCOL_TITLE)) {
				CacheAppData.keep(context, BaseConstant.PROTOCOL_TITLE, (String) basicInfo.getExtraParameter().get(PROTOCOL_TITLE));
			}
			
			if (basicInfo.getExtraParameter().containsKey(COMPLAINT_LINK)) {
				CacheAppData.keep(context, BaseConstant.COMPLAINT_LINK, (String) basicInfo.getExtraParameter().get(COMPLAINT_LINK));
			}
			
			if (basicInfo.getExtraParameter().containsKey(ACCOUNT_CANCELLATION_LINK)) {
				CacheAppData.keep(context, BaseConstant.ACCOUNT_CANCELLATION_LINK, (String) basicInfo.getExtraParameter().get(ACCOUNT_CANCELLATION_LINK));
			}
		}
	}
	
	/**
	 * Uses the mobile host entry, which keep always writes, as the sign that a basic sync has been
	 * cached.
	 */
	public static boolean exist(Context context) {
		return (CacheAppData.read(context, MOBILE_HOST) != null);
	}
	
}
