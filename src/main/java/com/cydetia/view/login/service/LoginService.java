package com.cydetia.view.login.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;

/**
 * 登录服务接口
 */
public interface LoginService {

	/**
	 * 登录
	 */
	public void login(String loginName, String password, String customID,
			DataCallbackHandler<Void, Void, MPersonCard> callbackHandler);

	/**
	 * 注销
	 */
	public void logout(
			DataCallbackHandler<Void, Void, Boolean> callbackHandler);

	/**
	 * 发送短信验证码
	 */
	public void sendVcode(String phone,
			DataCallbackHandler<Void, Void, MReturnData<String>> callbackHandler);

	/**
	 * 使用验证码直接注册登录
	 */
	public void regByVcode(
			String phone,
			String vcode,
			DataCallbackHandler<Void, Void, MReturnData<String>> callbackHandler);

	/**
	 * 设置手势密码
	 */
	public void setGestureCode(String personID, String gestureCode,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler);

	/**
	 * 校验手势密码
	 */
	public void checkGestureCode(String personID, String gestureCode,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler);

	/**
	 * 获取当前登录手机号码
	 */
	public void getCurrentPersonPhoneNumber(String personID,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler);

	/**
	 * 获取手势密码状态
	 */
	public void getGestureStatus(String personID,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler);

	/**
	 * 清除手势密码
	 */
	public void gestureClear(String personID,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler);

	/**
	 * 开启、关闭手势密码
	 */
	public void gestureOpen(String personID, String status,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler);

	/**
	 * 发送图形验证码
	 */
	public void sendImageVCode(
			String code,
			String key,
			DataCallbackHandler<Void, Void, MReturnData<String>> callbackHandler);

	/**
	 * 获取信息采集表单
	 */
	void informationForm(String companyID,
                         DataCallbackHandler<Void, Void, MReturnData> callbackHandler);

	/**
	 * 验证手机号码
	 */
	void phoneVerify(String phoneNumber,
                     DataCallbackHandler<Void, Void, MReturnData> callbackHandler);


	//用户登陆后将信息同步到Bugly
	void uploadUserInfoToBugly(String userName, String loginType);
}
