/*
 * Declares the login and account calls. They send and check phone verification codes; set, check,
 * open, clear and query a gesture code for each personID; look up a person's phone number or an
 * information form; and report user details to Bugly. Every call except the Bugly report returns
 * an MReturnData reply.
 */
package com.cydetia.view.login.provider;

import com.cydetia.mobile.esn.model.common.MReturnData;

public interface LoginProvider {
    public MReturnData<String> sendVcode(String phone);

    public MReturnData<String> regByVcode(String phone, String vcode);

    public MReturnData setGestureCode(String personID, String gestureCode);

    public MReturnData checkGestureCode(String personID, String gestureCode);

    public MReturnData getCurrentPersonPhoneNumber(String personID);

    public MReturnData getGestureStatus(String personID);

    public MReturnData gestureClear(String personID);

    public MReturnData gestureOpen(String personID, String status);

    MReturnData<String> sendImageVCode(String phone, String vcode);

    public MReturnData informationForm(String companyID);

    /**
     * 注册手机验证码
     */
    MReturnData phoneVerify(String phone);

    /**
     * 上传用户信息到Bugly
     */
    void uploadUserInfoToBugly(String userName, String loginType);
}
