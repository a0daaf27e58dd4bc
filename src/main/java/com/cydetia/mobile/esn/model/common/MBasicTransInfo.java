/*
 * Serializable holder for server addresses, server time, community entry settings and extra maps,
 * read and written only through plain getters and setters. It has no logic: fields start null,
 * nothing is validated, and nothing checks that fields are consistent with each other.
 */
package com.cydetia.mobile.esn.model.common;

import java.io.Serializable;
import java.util.Map;

public class MBasicTransInfo implements Serializable {

	/**
	 * Fixed so that a serialized instance still reads back after compatible field changes.
	 * Changing it makes earlier serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2657338589598970264L;

	/**
	 * These are boxed Integers, so compare them with equals or intValue. Using == on two Integer
	 * objects compares references, and only happens to match for cached small values such as 0 to
	 * 2 when both sides come from autoboxing.
	 */
	public static final Integer ENTER_TYPE_LOGIN = 0;

	public static final Integer ENTER_TYPE_ASSIGN_COMMUNITY = 1;

	public static final Integer ENTER_TYPE_COMMUNITY_CATEGORY = 2;

	/**
	 * Host fields are plain strings stored exactly as given; no format, scheme or trailing slash
	 * is checked or added.
	 */
	private String stepHost;// stp接口服务器
	private String tokenHost;// TOKEN服务器
	private String mobileHost;// 手机服务器
	private String webHost;// PC服务器
	private String webShort;// 微博地址
	private String authHost;// Auth服务器
	private String upgradeHost;// 升级服务器
	private String logHost;// 日志服务器
	private String imHost;// IM服务器
	private String payHost;// 支付服务器
	private String webHostExp;// PC服务器
	private String tokenHostExp;// TOKEN服务器
	private String authInfo;
	private String mdWebHost;
	// 服务器时间
	private Long time;

	// 社区参数
	private String communityCategory;// 社区类型
	/**
	 * Not restricted to the ENTER_TYPE constants above; any Integer, including null, can be
	 * stored.
	 */
	private Integer enterType;// 进入类型
	private String communityID;
	// 不可见界面设置
	private Integer visitShowType;

	// 帐号多租户
	private String accountIsolationID;

	/**
	 * This map and every value in it must be Serializable, or serializing the instance throws
	 * NotSerializableException.
	 */
	private Map<String, Object> agreenmentInfo;// 特殊协议信息

	private String performanceStatisticsUrl;// 性能统计上传数据的地址

	/**
	 * As with the other Integer flags, null means never set and must be handled before unboxing.
	 */
	private Integer groupChatEnable;// 是否开启群聊

	private String mobileHostExp;// 手机服务器2

	private Integer openValidation;// 是否开启多验证方式登录

	private String ssoCookieKey;// SSO cookie的key

	/**
	 * 额外信息
	 */
	private Map<String, String> extraParameter;

	/**
	 * 额外目标对象
	 */
	private Map<String, Object> extraTarget;

	/**
	 * Returns the stored map itself, so changes the caller makes are seen by this instance.
	 */
	public Map<String, Object> getAgreenmentInfo() {
		return agreenmentInfo;
	}

	/**
	 * Keeps the caller's map by reference rather than copying it, so later edits through either
	 * holder show in both.
	 */
	public void setAgreenmentInfo(Map<String, Object> agreenmentInfo) {
		this.agreenmentInfo = agreenmentInfo;
	}

	public String getStepHost() {
		return stepHost;
	}

	public void setStepHost(String stepHost) {
		this.stepHost = stepHost;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getTokenHost() {
		return tokenHost;
	}

	public void setTokenHost(String tokenHost) {
		this.tokenHost = tokenHost;
	}

	public String getAuthHost() {
		return authHost;
	}

	public void setAuthHost(String authHost) {
		this.authHost = authHost;
	}

	public String getWebHost() {
		return webHost;
	}

	public void setWebHost(String webHost) {
		this.webHost = webHost;
	}

	public String getWebShort() {
		return webShort;
	}

	public void setWebShort(String webShort) {
		this.webShort = webShort;
	}

	public String getMobileHost() {
		return mobileHost;
	}

	public void setMobileHost(String mobileHost) {
		this.mobileHost = mobileHost;
	}

	public String getUpgradeHost() {
		return upgradeHost;
	}

	public void setUpgradeHost(String upgradeHost) {
		this.upgradeHost = upgradeHost;
	}

	public String getLogHost() {
		return logHost;
	}

	public void setLogHost(String logHost) {
		this.logHost = logHost;
	}

	public String getImHost() {
		return imHost;
	}

	public void setImHost(String imHost) {
		this.imHost = imHost;
	}

	public String getPayHost() {
		return payHost;
	}

	public void setPayHost(String payHost) {
		this.payHost = payHost;
	}

	public String getCommunityCategory() {
		return communityCategory;
	}

	public void setCommunityCategory(String communityCategory) {
		this.communityCategory = communityCategory;
	}

	public Integer getEnterType() {
		return enterType;
	}

	public void setEnterType(Integer enterType) {
		this.enterType = enterType;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public Integer getVisitShowType() {
		return visitShowType;
	}

	public void setVisitShowType(Integer visitShowType) {
		this.visitShowType = visitShowType;
	}

	public String getAccountIsolationID() {
		return accountIsolationID;
	}

	public void setAccountIsolationID(String accountIsolationID) {
		this.accountIsolationID = accountIsolationID;
	}

	public String getPerformanceStatisticsUrl() {
		return performanceStatisticsUrl;
	}

	public void setPerformanceStatisticsUrl(String performanceStatisticsUrl) {
		this.performanceStatisticsUrl = performanceStatisticsUrl;
	}

	public Integer getGroupChatEnable() {
		return groupChatEnable;
	}

	public void setGroupChatEnable(Integer groupChatEnable) {
		this.groupChatEnable = groupChatEnable;
	}

	public String getTokenHostExp() {
		return tokenHostExp;
	}

	public void setTokenHostExp(String tokenHostExp) {
		this.tokenHostExp = tokenHostExp;
	}

	public String getWebHostExp() {
		return webHostExp;
	}

	public void setWebHostExp(String webHostExp) {
		this.webHostExp = webHostExp;
	}

	public String getMobileHostExp() {
		return mobileHostExp;
	}

	public void setMobileHostExp(String mobileHostExp) {
		this.mobileHostExp = mobileHostExp;
	}

	public String getMdWebHost() {
		return mdWebHost;
	}

	public void setMdWebHost(String mdWebHost) {
		this.mdWebHost = mdWebHost;
	}

	public Integer getOpenValidation() {
		return openValidation;
	}

	public void setOpenValidation(Integer openValidation) {
		this.openValidation = openValidation;
	}

	public String getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}

	public String getSsoCookieKey() {
		return ssoCookieKey;
	}

	public void setSsoCookieKey(String ssoCookieKey) {
		this.ssoCookieKey = ssoCookieKey;
	}

	public Map<String, String> getExtraParameter() {
		return extraParameter;
	}

	public void setExtraParameter(Map<String, String> extraParameter) {
		this.extraParameter = extraParameter;
	}

	/**
	 * Object values are fine for in-process passing, but if the instance is serialized they fall
	 * under the same Serializable rule as agreenmentInfo.
	 */
	public Map<String, Object> getExtraTarget() {
		return extraTarget;
	}

	public void setExtraTarget(Map<String, Object> extraTarget) {
		this.extraTarget = extraTarget;
	}

}
