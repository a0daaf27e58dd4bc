package com.cydetia.mobile.android.base.constant;

import com.cydetia.mobile.android.base.BaseConfiguration;

/**
 * basic constants.
 *
 */
public class BaseConstant {

	// cache application configurate data, folder name by application
	public static final String CACHE_APP_DATA = "app_" + BaseConfiguration.getAppFolderName();
	// cache user data, folder name by application
	public static final String CACHE_USER_DATA = "user_" + BaseConfiguration.getAppFolderName();
	
	// application folder, database and request timeout config keys
	public static final String APP_FORDER_NAME = "app.folder.name";
	/**
	 * Keys for application folder, database and timeout settings looked up by name in
	 * configuration.
	 */
	public static final String APP_FORDER_OPEN_NAME = "app.folder.open.name";
	public static final String APP_DB_NAME = "app.db.name";
	public static final String APP_SO_TIMEOUT = "app.so.timeout";	
	public static final String APP_CONN_TIMEOUT = "app.conn.timeout";
	
	// cache oauth data config key.
	public static final String OAUTH_USER = "oauth.user";
	public static final String OAUTH_PASS = "oauth.pass";
	// send cookies key and value
	public static final String COOKIES_KEY = "cookies.key";
	public static final String COOKIES_VALUE = "cookies.value";
	
	// server connection host protocol config key and value.
	public static final String MOBILE_HOST = "mobile.host";
	public static final String MD_WEB_HOST = "md.web.host";
	public static final String MOBILE_IM_HOST = "mobile.im.host";
	public static final String WEB_HOST = "web.host";
	public static final String WEB_SHORTCHAIN = "web.shortchain";
	public static final String OAUTH_HOST = "oauth.host";
	public static final String MOBILE_PAY_HOST = "mobile.pay.host";
	public static final String APP_CODE = "app_code";
	public static final String APP_TYPE = "app_type";
	// mobile application version host config key and value
	public static final String MOBILE_VERSION_HOST = "mobile.upgrade.host";
	// employee avatar download and upload action url.
	public static final String MOBILE_AVATAR_DOWNLOAD = "mobile.avatar.download";
	public static final String MOBILE_AVATAR_UPLOAD = "mobile.avatar.upload";
	// picture download and upload action url
	public static final String MOBILE_PICTURE_DOWNLOAD = "mobile.picture.download";
	public static final String MOBILE_PICTRUE_UPLOADFORMIMG = "mobile.picture.uploadFormImg";
	// file download and upload action url
	public static final String MOBILE_FILE_DOWNLOAD = "mobile.file.download";
	public static final String MOBILE_FILE_UPLOAD = "mobile.file.upload";
	// use for collect mobile application control process
	public static final String MOBILE_STEP_HOST = "mobile.step.host";
	// send performance host
	public static final String MOBILE_PERFORMANCE_HOST = "mobile.performance.host";
	
	// host use for mobile application logger key and value
	public static final String MOBILE_LOG_HOST = "mobile.log.host";
	public static final String LOG_OPEN = "app.log.open";
	public static final String LOG_SIZE = "app.log.size";

	
	// which community location current login
	public static final String MOBILE_COMMUNITY_LOCATION = "mobile.community.location";

	// mobile application use for debug level config key and value
	public static final String DEBUG_LEVEL = "app.debug.level";

	// basic synchronize type key and value.
	public static final String MOBILE_SYNCH_BASIC = "mobile.synch.basic";
	/**
	 * Cache keys for protocol and link values; the server sends them under the camel-case names in
	 * SynchBasicKeys.
	 */
	public static final String PROTOCOL_VERSION_SYNCH = "protocol.version.synch";
	public static final String PROTOCOL_PARTS_START = "protocol.parts.start";
	public static final String PROTOCOL_PARTS_END = "protocol.parts.end";
	public static final String PROTOCOL_TITLE = "protocol.title";
	public static final String COMPLAINT_LINK = "complaint.link";
	public static final String ACCOUNT_CANCELLATION_LINK = "account.cancellation.link";
	// mobile application enter type values.
	public static final String MOBILE_ENTER_TYPE = "mobile.enter.type";
	/**
	 * Unlike most keys here this one has no dotted prefix, so a rename must keep the exact
	 * spelling already in existing caches.
	 */
	public static final String ENTER_COMMUNITY_ID = "enterCommunityID";
	
	// mobile application oath info json string.
	public static final String OAUTH_INFO = "oauth.info";
	
	// mobile application Experienced key
	public static final String KEY_EXP = "Experienced";
	/**
	 * The .exp variants are separate keys from the normal hosts, so values stored under one never
	 * overwrite the other.
	 */
	public static final String MOBILE_HOST_EXP = "mobile.host.exp";
	public static final String OAUTH_HOST_EXP = "oauth.host.exp";
	public static final String WEB_HOST_EXP = "web.host.exp";
	
	public static final String BROAD_CAST_TYPE_PUSH = "push";
	public static final String BROAD_CAST_TYPE_MLOG = "com.cydetia.mobile.android.log";
	public static final String BROADCAST_TYPE_THEME = "theme";
	
	// visit ablility.
	public static final Integer MOBILE_SHOW_TYPE_NONE = 0;
	public static final Integer MOBILE_SHOW_TYPE_BROWSE = 1;
	public static final Integer MOBILE_SHOW_TYPE_VISIT = 2;
	public static final String MOBILE_VISIT_SHOW_TYPE = "mobile.visit.show.type";
	
	// application diff time key.
	public static final String APP_DIFF_TIME = "diffTime";
	// agreement info.
	public static final String AGREEMENT_INFO = "agreement.info";
	
	// account isolation ID.
	public static final String MOBILE_ACCOUNT_ISOLATION = "mobile.account.Isolation.ID";
	
	public static final String MOBILE_IM_GROUPCHATENABLE = "mobile.im.groupChatEnable";
	/**
	 * Stored values for the group chat switch; SynchBasicKeeper compares with equals, so the
	 * server must send exactly 1 to turn it on.
	 */
	public static final Integer MOBILE_IM_GROUPCHATENABLE_ON = 1;
	public static final Integer MOBILE_IM_GROUPCHATENABLE_OFF = 0;
	
	// open validation switch
	public static final String MOBILE_OPEN_VALIDATION = "mobile.open.validation";
	/**
	 * Stored values for the validation code switch; any server value other than 1 is kept as OFF.
	 */
	public static final Integer MOBILE_OPEN_VALIDATION_ON = 1;
	public static final Integer MOBILE_OPEN_VALIDATION_OFF = 0;
}
