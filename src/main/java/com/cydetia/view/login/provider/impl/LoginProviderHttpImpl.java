/*
 * Runs the login calls as blocking HTTP GETs through BaseHttpProvider. Each request method fills a
 * parameter map, takes its URL from Configuration or from a string resource, sends it with
 * requestGet, and parses the JSON body with JSONUtil. The verification-code calls parse it as
 * MReturnData<String> through a Gson TypeToken, and the rest parse it as raw MReturnData. The
 * gesture and phone-number calls also send the company_key resource as customID.
 * uploadUserInfoToBugly makes no request: it posts a device record to Bugly as a caught exception.
 */
package com.cydetia.view.login.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.login.model.UserRelativeDeviceInfo;
import com.cydetia.view.login.provider.LoginProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class LoginProviderHttpImpl extends BaseHttpProvider implements LoginProvider {

    @Override
    public MReturnData<String> sendVcode(String phone) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("phone", phone);

        String json = requestGet(Configuration.getRegVcodeSend(mContext), param);
        // The anonymous TypeToken subclass keeps the String type argument, which a plain class
        // literal would lose to erasure, so the data field is parsed as a String.
        MReturnData<String> result = JSONUtil.parseJSON(json, new TypeToken<MReturnData<String>>() {
        }.getType());
        return result;
    }

    @Override
    public MReturnData<String> regByVcode(String phone, String vcode) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("phone", phone);
        param.put("vcode", vcode);

        String json = requestGet(Configuration.getRegVcode(mContext), param);
        MReturnData<String> result = JSONUtil.parseJSON(json, new TypeToken<MReturnData<String>>() {
        }.getType());
        return result;
    }

    @Override
    public MReturnData setGestureCode(String personID, String gestureCode) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("personID", personID);
        // The gesture is sent under the key "guestrue", the same key checkGestureCode uses, so
        // setting and checking send it the same way.
        param.put("guestrue", gestureCode);
        // customID is read from the company_key string resource on each call rather than passed in
        // by the caller.
        param.put("customID", mContext.getResources().getString(R.string.company_key));
        String json = requestGet(Configuration.getSetGestureUrl(mContext), param);
        // Parsed with the raw class, so the reply's data is left untyped, unlike the String-typed
        // verification-code calls.
        MReturnData result = JSONUtil.parseJSON(json, MReturnData.class);

        return result;
    }

    @Override
    public MReturnData checkGestureCode(String personID, String gestureCode) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("personID", personID);
        param.put("guestrue", gestureCode);
        param.put("customID", mContext.getResources().getString(R.string.company_key));
        String json = requestGet(Configuration.getGestureValidateUrl(mContext), param);
        MReturnData result = JSONUtil.parseJSON(json, MReturnData.class);

        return result;
    }

    @Override
    public MReturnData getCurrentPersonPhoneNumber(String personID) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("personID", personID);
        param.put("customID", mContext.getResources().getString(R.string.company_key));
        String json = requestGet(Configuration.getCurrentPersonPhoneNumber(mContext), param);

        MReturnData result = JSONUtil.parseJSON(json, MReturnData.class);
        return result;
    }

    @Override
    public MReturnData getGestureStatus(String personID) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("personID", personID);
        param.put("customID", mContext.getResources().getString(R.string.company_key));
        String json = requestGet(Configuration.getGestureStatus(mContext), param);
        MReturnData result = JSONUtil.parseJSON(json, MReturnData.class);
        return result;
    }

    @Override
    public MReturnData gestureClear(String personID) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("personID", personID);
        param.put("customID", mContext.getResources().getString(R.string.company_key));
        String json = requestGet(Configuration.gestureClearUrl(mContext), param);
        MReturnData result = JSONUtil.parseJSON(json, MReturnData.class);
        return result;
    }

    @Override
    public MReturnData gestureOpen(String personID, String status) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("personID", personID);
        // status is passed through as given; this method does not check its value.
        param.put("status", status);
        param.put("customID", mContext.getResources().getString(R.string.company_key));
        String json = requestGet(Configuration.gestureOpenUrl(mContext), param);
        MReturnData result = JSONUtil.parseJSON(json, MReturnData.class);
        return result;
    }

    @Override
    public MReturnData<String> sendImageVCode(String phone, String vcode) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("phone", phone);
        param.put("vCode", vcode);
        // Uses the same send URL as sendVcode; the only difference in the request is the extra
        // "vCode" parameter carrying the entered code.
        String json = requestGet(Configuration.getRegVcodeSend(mContext), param);
        MReturnData<String> result = JSONUtil.parseJSON(json, new TypeToken<MReturnData<String>>() {
        }.getType());
        return result;
    }

    @Override
    public MReturnData informationForm(String companyID) {
        Map<String, Object> param = new HashMap<String, Object>();

        // companyID is the only parameter; no customID is added here.
        param.put("companyID", companyID);

        String json = requestGet(Configuration.getInformationFormUrl(mContext), param);

        MReturnData result = JSONUtil.parseJSON(json, MReturnData.class);

        return result;
    }

    @Override
    public MReturnData phoneVerify(String phone) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("phone", phone);

        // Unlike the other calls, this URL comes directly from a string resource rather than from
        // Configuration.
        String phoneVerifyUrl = mContext.getResources().getString(R.string.JinTongNeiWuPhoneVerify);

        String json = requestGet(phoneVerifyUrl, param);

        MReturnData result = JSONUtil.parseJSON(json, MReturnData.class);

        return result;
    }

    /**
     * The context goes to BaseHttpProvider, whose mContext every method here uses for URLs and
     * resources.
     */
    public LoginProviderHttpImpl(Context mContext) {
        super(mContext);
    }

    @Override
    public void uploadUserInfoToBugly(String userName, String loginType) {
        // A null user name becomes "" before it replaces the cached one. loginType gets no such
        // check and overrides the type buildDefault worked out, even when it is null.
        if (userName == null) {
            userName = "";
        }

        // buildDefault supplies the app and device fields; only the name, login type and token are
        // replaced afterwards.
        UserRelativeDeviceInfo userRelativeDeviceInfo =
                UserRelativeDeviceInfo.buildDefault(mContext);

        userRelativeDeviceInfo.setUserName(userName);
        userRelativeDeviceInfo.setLoginType(loginType);
        // 不将token上报到崩溃平台
        userRelativeDeviceInfo.setAccessToken("");

        // The record is serialized to JSON and used as the exception message, which is how the
        // details reach the crash report.
        UserRelativeDeviceInfo.UserDeviceInfoException ex =
                new UserRelativeDeviceInfo.UserDeviceInfoException(JSONUtil.toJSON(userRelativeDeviceInfo));

        // The user ID is set before posting so that the report is linked to this user name; an
        // empty name is passed as it is.
        CrashReport.setUserId(userRelativeDeviceInfo.getUserName());
        // The exception is never thrown; it is only posted as a caught exception so that it can
        // carry the data.
        CrashReport.postCatchedException(ex);
    }
}
