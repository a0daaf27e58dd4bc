/*
 * Turns string resources and cached values into the app's server addresses, and reads the build's
 * feature switches. Every mobile or web URL is a host plus a path resource combined by join. The
 * host comes from host, which in experience mode first tries the experience key, then the cached
 * normal key, then the base configuration. Web page URLs append URL-encoded query parameters. The
 * experience state is stored by name in CacheAppData, and the switches read the app's string or
 * bool resources.
 */
package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The app's addresses and switches: server URLs are a kept host (experience hosts in experience
 * mode) plus a path string resource; switches read the app's string and bool resources.
 */
public class Configuration extends BaseConfiguration {

	/** Login state: a normal login, or the experience (trial) account. */
	public enum ExpState {
		/**
		 * Stored by constant name, so renaming a constant makes stored states read back as
		 * ExpStateNo.
		 */
		ExpStateNo, ExpStateFormal
	}

	public static ExpState getMISEXP(Context context) {
		// A missing or unknown name falls back to ExpStateNo, so only a stored ExpStateFormal
		// turns experience mode on.
		String state = CacheAppData.read(context, BaseConstant.KEY_EXP);
		if (StringUtil.isNotEmpty(state)) {
			for (ExpState s : ExpState.values()) {
				if (s.name().equals(state)) {
					return s;
				}
			}
		}
		return ExpState.ExpStateNo;
	}

	public static void setMISEXP(Context context, ExpState state) {
		// A null state is passed on as null; getMISEXP reads anything that is not a constant name
		// as ExpStateNo.
		CacheAppData.keep(context, BaseConstant.KEY_EXP, state == null ? null : state.name());
	}

	// ------------------------------------------------------------------ hosts

	private static boolean isExp(Context context) {
		return getMISEXP(context) != ExpState.ExpStateNo;
	}

	/** The kept host for key (its .exp variant first in experience mode), else the configured one. */
	private static String host(Context context, String key, String expKey) {
		// Three sources are tried in order: the experience key (only when expKey is given and
		// experience mode is on), the cached normal key, then getConfig. An empty value from one
		// falls through to the next, and the last source's value is returned as it is.
		String host = null;
		if (expKey != null && isExp(context)) {
			host = CacheAppData.read(context, expKey);
		}
		if (StringUtil.isEmpty(host)) {
			host = CacheAppData.read(context, key);
		}
		if (StringUtil.isEmpty(host)) {
			host = getConfig(context, key);
		}
		return host;
	}

	private static String join(String host, String path) {
		// A null host gives a null URL.
		if (host == null) {
			return null;
		}
		// Exactly one slash ends up between host and path: "h/" + "/p" drops one, "h" + "p" adds
		// one, and "h/" + "p" or "h" + "/p" are joined as they are.
		if (host.endsWith("/") && path.startsWith("/")) {
			return host + path.substring(1);
		}
		if (!host.endsWith("/") && !path.startsWith("/")) {
			return host + "/" + path;
		}
		return host + path;
	}

	/**
	 * The mobile, web and OAuth hosts each have an experience variant; the short-link host below
	 * does not.
	 */
	private static String getMobileHost(Context context) {
		return host(context, BaseConstant.MOBILE_HOST, BaseConstant.MOBILE_HOST_EXP);
	}

	public static String getWebHost(Context context) {
		return host(context, BaseConstant.WEB_HOST, BaseConstant.WEB_HOST_EXP);
	}

	/** The OAuth token address. */
	public static String getAuthHost(Context context) {
		return host(context, BaseConstant.OAUTH_HOST, BaseConstant.OAUTH_HOST_EXP);
	}

	/** The short-link host; the web host when the synch sent none. */
	public static String getWebShortChain(Context context) {
		// No experience key is consulted here; an empty result falls back to getWebHost, which
		// does consult one.
		String host = host(context, BaseConstant.WEB_SHORTCHAIN, null);
		return StringUtil.isEmpty(host) ? getWebHost(context) : host;
	}

	/** Mobile host + the path in string resource resId. */
	public static String getMobileUrl(Context context, int resId) {
		return join(getMobileHost(context), context.getString(resId));
	}

	/** Web host + the path in string resource resId. */
	public static String getWebUrl(Context context, int resId) {
		return join(getWebHost(context), context.getString(resId));
	}

	private static String encode(String value) {
		// A null value becomes an empty parameter, so a missing ID yields "?personID=" rather than
		// the text null.
		if (value == null) {
			return "";
		}
		try {
			// UTF-8 is always supported on the platform, so the catch is not expected to run; if
			// it did, the raw value would be sent.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// ------------------------------------------------------------------ login and gesture

	public static String getRegVcodeSend(Context context) {
		// Like every getter in this class, this resolves the host at call time, so a change of
		// experience mode or cached host applies to the next URL asked for.
		return getMobileUrl(context, R.string.path_reg_vcode_send);
	}

	public static String getRegVcode(Context context) {
		return getMobileUrl(context, R.string.path_reg_vcode);
	}

	public static String getSetGestureUrl(Context context) {
		return getMobileUrl(context, R.string.path_gesture_set);
	}

	public static String getGestureValidateUrl(Context context) {
		return getMobileUrl(context, R.string.path_gesture_validate);
	}

	public static String getGestureStatus(Context context) {
		return getMobileUrl(context, R.string.path_gesture_status);
	}

	public static String gestureClearUrl(Context context) {
		return getMobileUrl(context, R.string.path_gesture_clear);
	}

	public static String gestureOpenUrl(Context context) {
		return getMobileUrl(context, R.string.path_gesture_open);
	}

	public static String getCurrentPersonPhoneNumber(Context context) {
		return getMobileUrl(context, R.string.path_current_person_phone);
	}

	public static String getInformationFormUrl(Context context) {
		return getMobileUrl(context, R.string.path_information_form);
	}

	// ------------------------------------------------------------------ person

	public static String getPersonShow(Context context) {
		// Person endpoints follow; like every getMobileUrl result, they are null when host returns
		// null.
		return getMobileUrl(context, R.string.path_person_show);
	}

	public static String getPersonCommon(Context context) {
		return getMobileUrl(context, R.string.path_person_common);
	}

	public static String getPersonBasic(Context context) {
		return getMobileUrl(context, R.string.path_person_basic);
	}

	public static String getPersonCurrent(Context context) {
		return getMobileUrl(context, R.string.path_person_current);
	}

	public static String getPersonList(Context context) {
		return getMobileUrl(context, R.string.path_person_list);
	}

	public static String getPersonAccount(Context context) {
		return getMobileUrl(context, R.string.path_person_account);
	}

	public static String getSearchPerson(Context context) {
		return getMobileUrl(context, R.string.path_person_search);
	}

	public static String addToBlackList(Context context) {
		return getMobileUrl(context, R.string.path_blacklist_add);
	}

	public static String checkBlackList(Context context) {
		return getMobileUrl(context, R.string.path_blacklist_check);
	}

	public static String deleteInBlackList(Context context) {
		return getMobileUrl(context, R.string.path_blacklist_delete);
	}

	public static String listBlackList(Context context) {
		return getMobileUrl(context, R.string.path_blacklist_list);
	}

	public static String addFriend(Context context) {
		return getMobileUrl(context, R.string.path_friend_add);
	}

	public static String deleteFriend(Context context) {
		return getMobileUrl(context, R.string.path_friend_delete);
	}

	public static String dealApplyFriend(Context context) {
		return getMobileUrl(context, R.string.path_friend_apply_deal);
	}

	public static String getAllPersonInCommunity(Context context) {
		return getMobileUrl(context, R.string.path_person_community_all);
	}

	public static String getIMChatCheck(Context context) {
		return getMobileUrl(context, R.string.path_im_chat_check);
	}

	public static String getPersonPartyBirthInfo(Context context) {
		return getMobileUrl(context, R.string.path_person_party_birth);
	}

	/** A person's badges in a community. */
	public static String getBadgePersonOne(Context context) {
		return getMobileUrl(context, R.string.path_badge_person_one);
	}

	public static String getPersonRecordBirthReminder(Context context) {
		return getMobileUrl(context, R.string.path_person_party_birth_remind);
	}

	public static String getLoginRecordUrl(Context context) {
		return getMobileUrl(context, R.string.path_login_record);
	}

	/** The personal-page layout source of the current community. */
	public static String getPersonalSource(Context context) {
		return getMobileUrl(context, R.string.path_personal_source);
	}

	/** Local folders of the personal-page source: files/custom/personal/communityID/personID.json. */
	public static String getPersonalSourceCusDirPath(Context context) {
		// These methods only build paths; nothing here creates the folders, so callers must make
		// them before writing.
		return new File(context.getFilesDir(), "custom").getAbsolutePath();
	}

	public static String getPersonalSourcePreDirPath(Context context) {
		return new File(getPersonalSourceCusDirPath(context), "personal").getAbsolutePath();
	}

	public static String getPersonalSourceDirPath(Context context) {
		// String.valueOf turns a null community ID into a folder named "null" rather than failing.
		return new File(getPersonalSourcePreDirPath(context), String.valueOf(DJCacheUtil.readCommunityID()))
				.getAbsolutePath();
	}

	public static String getPersonalSourceFilePath(Context context) {
		// Likewise, string concatenation turns a null person ID into "null.json".
		return new File(getPersonalSourceDirPath(context), DJCacheUtil.readPersonID() + ".json").getAbsolutePath();
	}

	// ------------------------------------------------------------------ community

	public static String getCommunityShow(Context context) {
		return getMobileUrl(context, R.string.path_community_show);
	}

	public static String getCommunityList(Context context) {
		return getMobileUrl(context, R.string.path_community_list);
	}

	public static String getMyCommunity(Context context) {
		return getMobileUrl(context, R.string.path_community_mine);
	}

	public static String getOuterCommunityList(Context context) {
		return getMobileUrl(context, R.string.path_community_outer);
	}

	public static String getCanAddCommunity(Context context) {
		return getMobileUrl(context, R.string.path_community_can_add);
	}

	public static String getJoinCommunity(Context context) {
		return getMobileUrl(context, R.string.path_community_join);
	}

	public static String getJoinCommunityBySubID(Context context) {
		return getMobileUrl(context, R.string.path_community_join_sub);
	}

	/** Join by community ID and name. */
	public static String getJoinCommunity2(Context context) {
		return getMobileUrl(context, R.string.path_community_join_name);
	}

	public static String getQuitCommunity(Context context) {
		return getMobileUrl(context, R.string.path_community_quit);
	}

	public static String getCommunityCategory(Context context) {
		return getMobileUrl(context, R.string.path_community_category);
	}

	public static String getCategoryCommunityList(Context context) {
		return getMobileUrl(context, R.string.path_community_category_communities);
	}

	public static String getSearchCommunityList(Context context) {
		return getMobileUrl(context, R.string.path_community_search);
	}

	public static String getCommunityComplate(Context context) {
		return getMobileUrl(context, R.string.path_community_complete);
	}

	public static String listCommunityInLocation(Context context) {
		return getMobileUrl(context, R.string.path_community_location_communities);
	}

	public static String listLocationInCompany(Context context) {
		return getMobileUrl(context, R.string.path_community_location_list);
	}

	public static String listAllContacts(Context context) {
		return getMobileUrl(context, R.string.path_community_contacts);
	}

	/** Address of the "recharge open" query (it answers whether the company has it on). */
	public static String isCompanyOpenRecharge(Context context) {
		return getMobileUrl(context, R.string.path_community_recharge_open);
	}

	public static String judgePersonStatusInCommunityUrl(Context context) {
		return getMobileUrl(context, R.string.path_community_person_status);
	}

	// ------------------------------------------------------------------ group

	public static String getGroupShow(Context context) {
		// Group endpoints take no parameters in the URL; any IDs have to go with the request
		// itself.
		return getMobileUrl(context, R.string.path_group_show);
	}

	public static String getUserGroups(Context context) {
		return getMobileUrl(context, R.string.path_group_user);
	}

	public static String getGroupMembers(Context context) {
		return getMobileUrl(context, R.string.path_group_members);
	}

	public static String getAllUserGroups(Context context) {
		return getMobileUrl(context, R.string.path_group_user_list);
	}

	public static String searchGroup(Context context) {
		return getMobileUrl(context, R.string.path_group_search);
	}

	public static String getGroupMessage(Context context) {
		return getMobileUrl(context, R.string.path_group_messages);
	}

	public static String joinApproveGroup(Context context) {
		return getMobileUrl(context, R.string.path_group_join_approve);
	}

	public static String quitApproveGroup(Context context) {
		return getMobileUrl(context, R.string.path_group_quit_approve);
	}

	public static String getRecommendGroups(Context context) {
		return getMobileUrl(context, R.string.path_group_recommend);
	}

	public static String getAssignUserGroups(Context context) {
		return getMobileUrl(context, R.string.path_group_person_list);
	}

	public static String searchMembersFormGroup(Context context) {
		return getMobileUrl(context, R.string.path_group_members_search);
	}

	// ------------------------------------------------------------------ portal and others

	public static String getPortalProtocol(Context context) {
		return getMobileUrl(context, R.string.path_portal_protocol);
	}

	public static String getPortalProtocolStatistics(Context context) {
		return getMobileUrl(context, R.string.path_portal_protocol_statistics);
	}

	public static String getWcyNewUserPetInfo(Context context) {
		return getMobileUrl(context, R.string.path_wcy_new_user_pet);
	}

	// ------------------------------------------------------------------ web pages

	public static String getPersonDetailUrl(Context context, String personID) {
		// The ID is encoded, so characters such as & or spaces cannot break the query.
		return getWebUrl(context, R.string.path_person_detail) + "?personID=" + encode(personID);
	}

	/** The form page; a menu whose content contains it opens as a form. */
	public static String getFormShowUrl(Context context) {
		return getWebUrl(context, R.string.path_form_show);
	}

	public static String getFormRecordShowUrl(Context context, String formID, String formRecordID) {
		// Built on getFormShowUrl's address; both IDs are encoded, and a null one is sent empty.
		return getFormShowUrl(context) + "?formID=" + encode(formID) + "&formRecordID=" + encode(formRecordID);
	}

	public static String getFormRecordEditUrl(Context context, String formID) {
		return getWebUrl(context, R.string.path_form_record_edit) + "?formID=" + encode(formID);
	}

	/** A portal detail page for a menu code, with the page's parameters. */
	public static String getShowUrl(Context context, String code, Map<String, String> params) {
		// Example: code "a b" and params {k=v} give the portal path followed by ?code=a+b&k=v,
		// because URLEncoder turns a space into a plus sign. Entries with a null key or value are
		// left out, and the map's iteration order decides the order of the rest.
		StringBuilder sb = new StringBuilder(getWebUrl(context, R.string.path_portal_show));
		sb.append("?code=").append(encode(code));
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey() != null && e.getValue() != null) {
					sb.append('&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
				}
			}
		}
		return sb.toString();
	}

	public static String getRichFeedDetailUrl(Context context, String feedID, String communityID) {
		// Both IDs are encoded separately, each sent empty when null.
		return getWebUrl(context, R.string.path_rich_feed_detail) + "?feedID=" + encode(feedID)
				+ "&communityID=" + encode(communityID);
	}

	/** The information-collection form of a community. */
	public static String getClectFormUrl(Context context, String formID) {
		// Same pattern as getFormRecordEditUrl: one encoded formID on a web path.
		return getWebUrl(context, R.string.path_collect_form) + "?formID=" + encode(formID);
	}

	/** The filled-in answers of an information-collection form. */
	public static String getQueryInformationUrl(Context context, String formID) {
		// One encoded formID on a different web path.
		return getWebUrl(context, R.string.path_query_information) + "?formID=" + encode(formID);
	}

	/** The answers page of app 093, which lists every record of the form. */
	public static String getQueryInformationUrl093(Context context, String formID) {
		// Same single formID parameter, on its own path resource.
		return getWebUrl(context, R.string.path_query_information_093) + "?formID=" + encode(formID);
	}

	/** The community category page; ends in "?" for the caller's parameters. */
	public static String getCategoryListUrl(Context context) {
		return getWebUrl(context, R.string.path_category_list);
	}

	public static String getProductTemplateList(Context context) {
		return getWebUrl(context, R.string.path_product_template_list);
	}

	// ------------------------------------------------------------------ app and switches

	/** The app's code, as string resource resId holds it. */
	public static String getAppCode(Context context, int resId) {
		// Returns whichever string resId names, untrimmed and unchecked.
		return context.getString(resId);
	}

	/** A switch held as a string resource: on when it reads "true" or "1". */
	public static boolean isSupport(Context context, int resId) {
		// The value is trimmed first, so " TRUE " and "1" read as on, while "yes" and "0" read as
		// off.
		String value = context.getString(resId).trim();
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	/** A switch that customer builds turn; read like isSupport. */
	public static boolean isCustomizationSupport(Context context, int resId) {
		return isSupport(context, resId);
	}

	/** WeChat login: its switch is on and a WeChat app id is configured. */
	public static boolean isWXLoginSupport(Context context, int resId) {
		// Both conditions are needed: a switch left on with an empty wechat_app_id still reads as
		// off.
		return isSupport(context, resId) && StringUtil.isNotEmpty(getWeChat(context));
	}

	public static String getWeChat(Context context) {
		return context.getString(R.string.wechat_app_id);
	}

	public static boolean isSupportQiYu(Context context) {
		return isSupport(context, R.string.QiYu_switch);
	}

	public static boolean isEmailLoginSupport(Context context) {
		// Bool switches come from resources, so a build's own resource values change them without
		// code changes.
		return context.getResources().getBoolean(R.bool.config_email_login_support);
	}

	/** A customer's own build rather than the plain app. */
	public static boolean isCustomization(Context context) {
		return context.getResources().getBoolean(R.bool.config_is_customization);
	}

	/** The party-building (DangJian) edition. */
	public static boolean isDangJianDev(Context context) {
		return context.getResources().getBoolean(R.bool.config_is_dangjian_dev);
	}

	public static boolean isLaunchImageUseGif(Context context) {
		return context.getResources().getBoolean(R.bool.config_launch_image_use_gif);
	}

	public static boolean isCanShowSwitchCommunity(Context context) {
		return context.getResources().getBoolean(R.bool.config_can_show_switch_community);
	}

	/** Texts say "unit" instead of "community". */
	public static boolean isReplaceCommunityWithUnit(Context context) {
		return context.getResources().getBoolean(R.bool.config_replace_community_with_unit);
	}

	public static boolean isHideQrCodeOnPortal() {
		// Takes no context: it reads through the application object from DJUtil, so it works where
		// no context is at hand.
		return DJUtil.application().getResources().getBoolean(R.bool.config_hide_qrcode_on_portal);
	}

	/** Order of the intro: "GuideThanVideo" (pictures, then video) or "VideoThanGuide". */
	public static String getIntroSort(Context context) {
		// Returned as the resource holds it, with no check that it is one of the two orders.
		return context.getString(R.string.intro_sort);
	}
}
