/*
 * Describes one preset menu entry as a serializable bean. It holds identifiers, name, content and
 * code, a type string and order, icons for unselected and selected states, an attached topic
 * preset and a bottom button style, plus how the entry opens and who may access it. String
 * constants list the openType values and Integer constants the accessControlType values. Accessors
 * only store and return fields, and nested objects are held by reference.
 */
package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;

public class MPresetMenuMini implements Serializable {

	private static final long serialVersionUID = 6829476473499080175L;

	/**
	 * Candidate values for openType; that field is a free string and its setter accepts anything.
	 */
	public static final String APP_OPEN_TYPE_PENDING = "pending";
	public static final String APP_OPEN_TYPE_WEBVIEW = "webview";
	public static final String APP_OPEN_TYPE_NATIVE = "native";

	// 0:不需要判断权限 ,1: 游客身份仅可访问;
	// 2: 社区外已登录用户访问,服务器会过滤掉社区内用户,当前功能将网页以webview方式打开是应对上一条;
	// 4: 社区内已登录用户访问,服务器会过滤掉已登录的社区外用户,当前功能将网页以webview方式打开是应对上一条;
	public static final Integer APP_ACCESS_CONTROLL_TYPE_NONE = 0;
	public static final Integer APP_ACCESS_CONTROLL_TYPE_GUEST = 1;
	public static final Integer APP_ACCESS_CONTROLL_TYPE_COMMUNITY_GUEST = 2;
	public static final Integer APP_ACCESS_CONTROLL_TYPE_COMMUNITY_USER = 4;

	private String mID;
	private String cID;
	private String subMainPageCompanyID;
	private String mName;
	private String content;
	private String code;
	// native_报表;native_聊天;native_通知;native_空白;social;widget
	private String type;
	/**
	 * Integer position; null is allowed and nothing in this class orders entries by it.
	 */
	private Integer seq;
	// 默认进入的应用
	private String defaultEnter;
	private String icon;
	private MTopicPresetMini topicPreset;
	private Integer status;
	private Integer listStyle;
	/**
	 * The setter stores the reference it is given, so changes made to that MBottomButtonStyle
	 * object show up through every holder of it.
	 */
	private MBottomButtonStyle buttonStyle;
	private String openType;
	/**
	 * Expected to hold 0, 1, 2 or 4 from the APP_ACCESS_CONTROLL_TYPE constants, but the setter
	 * accepts any Integer. Compare with equals, since both sides are Integer objects; a null value
	 * matches none of them.
	 */
	private Integer accessControlType;
	/**
	 * Integer flag; getShowRedDot returns null when the field was never set, so callers need a
	 * null check before unboxing.
	 */
	private Integer showRedDot; // 是否显示 三角形红点,只针对直播间(直播间自定义图标情况下会显示)
	// 是否使用自定义图标
	private String isCustomIcon;
	// 待选中图片
	private String iconCdnAddr;
	// 已选中图片
	private String selectedIconCdnAddr;

	public String getSubMainPageCompanyID() {
		return subMainPageCompanyID;
	}

	public void setSubMainPageCompanyID(String subMainPageCompanyID) {
		this.subMainPageCompanyID = subMainPageCompanyID;
	}

	public String getDefaultEnter() {
		return defaultEnter;
	}

	public void setDefaultEnter(String defaultEnter) {
		this.defaultEnter = defaultEnter;
	}

	public String getmID() {
		return mID;
	}

	public void setmID(String mID) {
		this.mID = mID;
	}

	public String getcID() {
		return cID;
	}

	public void setcID(String cID) {
		this.cID = cID;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public MTopicPresetMini getTopicPreset() {
		return topicPreset;
	}

	public void setTopicPreset(MTopicPresetMini topicPreset) {
		this.topicPreset = topicPreset;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getListStyle() {
		return listStyle;
	}

	public void setListStyle(Integer listStyle) {
		this.listStyle = listStyle;
	}

	public MBottomButtonStyle getButtonStyle() {
		return buttonStyle;
	}

	public void setButtonStyle(MBottomButtonStyle buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public Integer getAccessControlType() {
		return accessControlType;
	}

	public void setAccessControlType(Integer accessControlType) {
		this.accessControlType = accessControlType;
	}

	public Integer getShowRedDot() {
		return showRedDot;
	}

	public void setShowRedDot(Integer showRedDot) {
		this.showRedDot = showRedDot;
	}

	public String getIsCustomIcon() {
		return isCustomIcon;
	}

	public void setIsCustomIcon(String isCustomIcon) {
		this.isCustomIcon = isCustomIcon;
	}

	public String getIconCdnAddr() {
		return iconCdnAddr;
	}

	public void setIconCdnAddr(String iconCdnAddr) {
		this.iconCdnAddr = iconCdnAddr;
	}

	public String getSelectedIconCdnAddr() {
		return selectedIconCdnAddr;
	}

	public void setSelectedIconCdnAddr(String selectedIconCdnAddr) {
		this.selectedIconCdnAddr = selectedIconCdnAddr;
	}

}
