/*
 * A user-scoped cache that holds the person id and the access token in two forms: the raw token
 * string and the whole token as JSON. The file name is static and can be switched with setSpName.
 * After the switch, every read and write goes to the new file.
 */
package com.cydetia.mobile.android.base.cache;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;

/**
 * Cache of the signed-in user: token and person; the file can be switched for the experience mode.
 */
public class CacheUserData extends CacheDataBase {

	public static CacheUserData cacheUserData;

	private static String spName = BaseConstant.CACHE_USER_DATA;

	private static final String ACCESS_TOKEN = "access_token";
	private static final String ACCESS_TOKEN_JSON = "access_token_json";
	private static final String PERSON_ID = "personID";

	public static synchronized CacheUserData getInstance() {
		if (cacheUserData == null) {
			cacheUserData = new CacheUserData();
		}
		return cacheUserData;
	}

	/**
	 * Takes effect on the singleton at once, since getSpName is read on every access.
	 */
	public static void setSpName(String name) {
		spName = name;
	}

	@Override
	public String getSpName() {
		return spName;
	}

	public void keepToken(AccessToken token) {
		// A null token writes null to both keys.
		keep(ACCESS_TOKEN, token == null ? null : token.getAccess_token());
		keep(ACCESS_TOKEN_JSON, token == null ? null : JSONUtil.toJSON(token));
	}

	public String readToken() {
		return read(ACCESS_TOKEN);
	}

	public AccessToken readAccessToken() {
		String json = read(ACCESS_TOKEN_JSON);
		AccessToken token = json == null ? null : JSONUtil.parseJSON(json, AccessToken.class);
		// Never null: a missing key or unparsable JSON gives an empty AccessToken.
		return token == null ? new AccessToken() : token;
	}

	public void keepPersonID(String personID) {
		keep(PERSON_ID, personID);
	}

	public String readPersonID() {
		return read(PERSON_ID);
	}
}
