/*
 * Provides static read and write helpers over two key-value caches: a per-user store
 * (CacheUserData) and an app-level store (CacheAppData, used only for the portal ID). init chooses
 * the per-user store's name from the experience state, and resetCache re-runs that choice. Several
 * keys are built from the cached community ID and person ID, so those should be kept before the
 * scoped helpers such as keepHeader or keepStatusInt are used. Lists and model objects are stored
 * as JSON text and parsed back on read.
 */
package com.cydetia.view.other.cache;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.esn.model.feed.MLocation;
import com.cydetia.mobile.esn.model.portal.MPortalTheme;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.context.GlobalApplication;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DJCacheUtil {
	/**
	 * Private key, so callers go through keepCommunityID and readCommunityID; other helpers read
	 * it to scope their own keys.
	 */
	private static final String COMMUNITY_ID = "communityID";
	public static final String COMMUNITY_LOGO= "communityLogo";
	public static final String COMMUNITY_NAME= "communityName";
	public static final String ROLENAME = "roleName";
	public static final String TITLE_NAME= "titleName";
	public static final String TITLE_IMAGE_URL= "titleImageUrl";
	public static final String PERSON_ROLES = "PERSON_ROLES";
	public static final String COMMUNITY_SHORTCHAIN= "communityShortChain";
	/**
	 * Portal ID is written to the app-level CacheAppData, not to the per-user store.
	 */
	private static final String PORTAL_ID = "portalID";
	
	//主页面背景的缓存
	private static final String SECOND_PORTAL_BG_IMG_ID = "second_portal_bg_img_id";
	
	/**
	 * Selects which per-user store clear() wipes.
	 */
	public static enum ClearType {
		ClearTypeAll, ClearTypeCurrent, ClearTypeExperienced, ClearTypeFormal
	};

	/**
	 * When the experience state is anything other than ExpStateNo, the per-user store name gets an
	 * "_EXP" suffix, so experience data and formal data are kept under separate names.
	 */
	public static  CacheUserData init() {

		if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(GlobalApplication.getContext())) {
			CacheUserData.setSpName(BaseConstant.CACHE_USER_DATA + "_EXP");
		} else {
			CacheUserData.setSpName(BaseConstant.CACHE_USER_DATA);
		}

		return CacheUserData.getInstance();
	}

	public static  void resetCache() {
		// The shared instance field is cleared first; init then sets the store name and calls
		// getInstance.
		CacheUserData.cacheUserData = null;
		init();
	}

	public static void keepCommunityID(String cid) {
		CacheUserData.getInstance().keep(COMMUNITY_ID, cid);
	}

	public static String readCommunityID() {
		return CacheUserData.getInstance().read(COMMUNITY_ID, null);
	}
	/**
	 * 保存人员的RoleType
	 */
	public static void keepPersonRoles(String personID, String communityID, List<Integer> roles) {
		// The key joins personID, communityID and PERSON_ROLES with makeupStringWithUnderline, so
		// roles are stored per person and per community; the list is saved as JSON.
		CacheUserData.getInstance().keep(
				StringUtil.makeupStringWithUnderline(personID, communityID, PERSON_ROLES), JSONUtil.toJSON(roles));
	}

	/**
	 * 获取人员的RoleType
	 */
	public static List<Integer> readPersonRoles(String personID, String communityID) {
		// The result is never null: it is empty when nothing is stored or when the parse yields
		// null.
		List<Integer> rTypes = new ArrayList<Integer>();
		String roleJson = CacheUserData.getInstance().read(
				StringUtil.makeupStringWithUnderline(personID, communityID, PERSON_ROLES));
		if (StringUtil.isNotEmpty(roleJson)) {
			// The anonymous TypeToken subclass keeps the generic List<Integer> type, which erasure
			// would otherwise lose, so the JSON parse knows the element type.
			java.lang.reflect.Type type = new TypeToken<List<Integer>>() {
			}.getType();
			List<Integer> tempTypes = (List<Integer>) JSONUtil.parseJSON(roleJson, type);
			if (tempTypes != null) {
				rTypes.addAll(tempTypes);
			}
		}
		return rTypes;
	}

	
	public static void keep(String key, String value) {
		CacheUserData.getInstance().keep(key, value);
	}

	/**
	 * 读取缓存，sub_main_status为空时返回"0"
	 */
	public static String read(String key) {
		// Only for "sub_main_status", a missing or blank value reads as "0"; every other key
		// returns null when absent.
		if("sub_main_status".equals(key) && StringUtil.isBlank(CacheUserData.getInstance().read(key, null))){
			return "0";
		}
		return CacheUserData.getInstance().read(key, null);
	}

	public static String read(String key, String defaultValue) {
		return CacheUserData.getInstance().read(key, defaultValue);
	}

	/**
	 * The Context argument is not used by these typed wrappers; every value goes to the per-user
	 * store.
	 */
	public static void keepInt(Context context, String key, int val) {
		CacheUserData.getInstance().keepInt(key, val);
	}

	public static int readInt(Context context, String key, int defaultVal) {
		return CacheUserData.getInstance().readInt(key, defaultVal);
	}

	public static void keepLong(Context context, String key, long val) {
		CacheUserData.getInstance().keepLong(key, val);
	}

	public static long readLong(Context context, String key, long defaultVal) {
		return CacheUserData.getInstance().readLong(key, defaultVal);
	}

	public static void keepBoolean(Context context, String key, boolean val) {
		CacheUserData.getInstance().keepBoolean(key, val);
	}

	public static boolean readBoolean(Context context, String key,
			boolean defaultVal) {
		return CacheUserData.getInstance().readBoolean(key, defaultVal);
	}

	public static void keepPersonID(Context context, String pid) {
		CacheUserData.getInstance().keepPersonID(pid);
	}

	public static String readPersonID() {
		return CacheUserData.getInstance().readPersonID();
	}

	public static String readToken() {
		return CacheUserData.getInstance().readToken();
	}
	
	/**
	 * 缓存最后的位置
	 */
	public static void keepLocation(Context context, MLocation lastLocation) {
		// A null location is ignored, so the previously stored location stays.
		if (lastLocation != null) {
			CacheUserData.getInstance().keep("LastLocation", JSONUtil.toJSON(lastLocation));
		}
	}

	public static void keepPortalID(Context context, String pid) {
		CacheAppData.getInstance(context).keep(PORTAL_ID, pid);
	}

	public static String readPortalID(Context context) {
		return CacheAppData.getInstance(context).read(PORTAL_ID, null);
	}
	
	/**
	 * 获取最后的位置
	 */
	public static MLocation readLocation(Context context) {
		// Returns null when no location was stored.
		String lastLocation = CacheUserData.getInstance().read("LastLocation");
		MLocation ml = null;
		if (StringUtil.isNotEmpty(lastLocation)) {
			ml = JSONUtil.parseJSON(lastLocation, MLocation.class);
		}
		return ml;
	}

	/**
	 * 按类型清除用户缓存
	 * 
	 * @param ct
	 * @return 本方法默认返回true,不需要判断
	 */
	public static boolean clear(ClearType ct) {
		// ClearTypeAll also resets the experience state to ExpStateNo and clears both the formal
		// and "_EXP" stores; ClearTypeCurrent clears whichever store is active. Every path returns
		// true.
		switch (ct) {
		case ClearTypeAll:
			Configuration.setMISEXP(GlobalApplication.getContext(), Configuration.ExpState.ExpStateNo);
			CacheUserData.getInstance().clear(BaseConstant.CACHE_USER_DATA + "_EXP");
			CacheUserData.getInstance().clear(BaseConstant.CACHE_USER_DATA);
			break;
		case ClearTypeFormal:
			CacheUserData.getInstance().clear(BaseConstant.CACHE_USER_DATA);
			break;
		case ClearTypeCurrent:

			CacheUserData.getInstance().clear();
			break;

		case ClearTypeExperienced:
			CacheUserData.getInstance().clear(BaseConstant.CACHE_USER_DATA + "_EXP");
			break;
		default:
			break;
		}
		return true;
	}

	public static boolean remove(String key) {
		return CacheUserData.getInstance().remove(key);
	}

	public static void keepToken(Context context, AccessToken token) {
		CacheUserData.getInstance().keepToken(token);
	}

	/**
	 * 保存status状态
	 */
	public static void keepStatusInt(Context mContext, int position) {
		// Community ID and person ID are concatenated with no separator, e.g. community "c1" and
		// person "p9" give "CStatus_c1p9"; readStatusInt uses the same key and defaults to -1.
		DJCacheUtil.keepInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID() + DJCacheUtil.readPersonID(), position);
	}

	/**
	 * 获取status状态
	 */
	public static int readStatusInt(Context mContext) {
		return DJCacheUtil.readInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID() + DJCacheUtil.readPersonID(), -1);
	}

	/**
	 * 缓存首页header
	 */
	public static void keepHeader(String json) {
		// The key is "HEADER_<community>_<person>"; readHeader falls back to
		// "PERSONAL_SPACE_CARD_STANDARD" when nothing is stored.
		DJCacheUtil.keep("HEADER_" + DJCacheUtil.readCommunityID() + "_" + DJCacheUtil.readPersonID(), json);
	}

	/**
	 * 读取首页header
	 */
	public static String readHeader() {
		return DJCacheUtil.read("HEADER_" + DJCacheUtil.readCommunityID() + "_" + DJCacheUtil.readPersonID(), "PERSONAL_SPACE_CARD_STANDARD");
	}
	
	/**
	 * 缓存主页面背景
	 */
	public static void keepPortalTheme(MPortalTheme portalTheme, String portalID,
			String communityID, String personID) {
		// The theme is stored as JSON under SECOND_PORTAL_BG_IMG_ID, portal, community and person
		// joined by underlines; readPortalTheme must build the same key.
		CacheUserData.getInstance()
				.keep(StringUtil.makeupStringWithUnderline(SECOND_PORTAL_BG_IMG_ID,
						                                   portalID,
						                                   communityID, 
						                                   personID), JSONUtil.toJSON(portalTheme));
	}
	
	/**
	 * 读取主页面背景
	 */
	public static MPortalTheme readPortalTheme(String portalID, String communityID, String personID) {
		MPortalTheme portalTheme = null;
		// If parsing throws AppException, null is returned instead of a theme.
		try {
			String community_portalBgJson = DJCacheUtil.read(StringUtil.makeupStringWithUnderline(
					SECOND_PORTAL_BG_IMG_ID, portalID, communityID, personID));
			portalTheme = JSONUtil.parseJSON(community_portalBgJson, MPortalTheme.class);
		} catch (AppException e) {
			// 解析失败时返回null
		}
		return portalTheme;
	}

}
