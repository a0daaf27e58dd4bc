/*
 * Gathers the signed-in user's account details and the app's build identity into one bean.
 * buildDefault fills every field from the cache, string resources and PhoneUtil. It turns missing
 * cached values into empty strings and works out the login type from cached flags. Callers can
 * then override fields with the plain setters. The nested exception carries such a record as its
 * message so that it can be reported.
 */
package com.cydetia.view.login.model;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.yixincaifu.R;

/**
 * 用于封装用户设备及用户账号信息
 */
public class UserRelativeDeviceInfo {
    // 封装用户所有信息的最外层Exception
    public static class UserDeviceInfoException extends AppException {
        /**
         * Keeps the message unchanged; the login provider passes the record serialized as JSON
         * here.
         */
        public UserDeviceInfoException(String message) {
            super(message);
        }
    }

    // 用户登录类型的一些常量
    public static final String LOGIN_TYPE_VCODE     = "vCode";
    public static final String LOGIN_TYPE_WECHAT    = "weChat";
    public static final String LOGIN_TYPE_ACCOUNT   = "account"; // 当其他两种都为false,但token又有效时,就认为是账号密码登录
    public static final String LOGIN_TYPE_UNKNOWN   = "unknown";

    private String userName;
    private String loginType;
    private String accessToken;
    private String appCode;
    private String appName;
    private String packageName;
    private String uiVersion;
    private String serviceVersion;
    private String personID;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public void setUiVersion(String uiVersion) {
        this.uiVersion = uiVersion;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    // 构造默认信息
    public static UserRelativeDeviceInfo buildDefault(Context context) {
        UserRelativeDeviceInfo info = new UserRelativeDeviceInfo();

        String userName = CacheAppData.read(context, "Username");
        // A null from the cache becomes "", so the name, token and personID that buildDefault
        // returns are never null.
        userName = (userName == null) ? "" : userName;
        info.setUserName(userName);

        // 无法确定登录方式时,loginType设置为未知
        String accessToken = DJCacheUtil.readToken();
        // The null token becomes "" before the blank check below, so a missing token counts as not
        // valid.
        accessToken = (accessToken == null) ? "" : accessToken;
        String loginType = LOGIN_TYPE_UNKNOWN;

        // 如果哪个boolean为true,则使用对应类型。如果两个都为false,但token有效,认为是账号密码。
        boolean cacheVCode = CacheAppData.readBoolean(context, "isVCode", false);
        boolean cacheWeChat = CacheAppData.readBoolean(context, "isWxLogin", false);
        // The flags are checked in order. For example, isVCode false and isWxLogin true gives
        // "weChat", both true gives "vCode", both false with token "abc" gives "account", and all
        // false with token "" leaves "unknown".
        if (cacheVCode) {
            loginType = LOGIN_TYPE_VCODE;
        } else if (cacheWeChat) {
            loginType = LOGIN_TYPE_WECHAT;
        } else if (StringUtil.isNotBlank(accessToken)) {
            loginType = LOGIN_TYPE_ACCOUNT;
        }

        info.setLoginType(loginType);
        info.setAccessToken(accessToken);
        // App code, name, package name and service version come from string resources, so they
        // follow the built resources rather than anything read at runtime.
        info.setAppCode(ResourceUtils.getString(R.string.app_code));
        info.setAppName(ResourceUtils.getString(R.string.app_name));
        info.setPackageName(ResourceUtils.getString(R.string.packageName));
        // The UI version is the only app field read through PhoneUtil instead of a resource.
        info.setUiVersion(PhoneUtil.getCurrentVersion(context));
        info.setServiceVersion(ResourceUtils.getString(R.string.bizVersion));
        String personID = DJCacheUtil.readPersonID();
        // Same null-to-empty rule as the user name and token.
        personID = (personID == null) ? "" : personID;
        info.setPersonID(personID);

        return info;
    }
}
