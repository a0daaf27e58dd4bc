/*
 * Local copy of a preset menu entry, filled field by field through setters, plus the unread count
 * and time of its topic. Local row ID, button style, default entry, red dot, custom icon and both
 * CDN icon addresses are write-only here. Status is read-only and has no setter, so it stays null
 * unless filled some other way.
 */
package com.cydetia.view.app.model;

import com.cydetia.mobile.esn.model.topic.MBottomButtonStyle;
import com.cydetia.mobile.esn.model.topic.MTopicPresetMini;
import java.io.Serializable;

/**
 * A preset menu entry (portal tab, app or topic) as kept on the device, converted from
 * MPresetMenuMini; it also carries the unread count of its topic.
 */
public class PresetMenu implements Serializable {

	/**
	 * Kept at 1L so serialized menus stay readable after fields are added; changing it breaks
	 * reading older serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	/** Bits of accessControlType, the same as MPresetMenuMini's. */
	public static final int APP_ACCESS_CONTROLL_TYPE_GUEST = 1;
	/**
	 * Values combine by OR: 6 means community guest and community user, 5 means guest and
	 * community user; test one bit with (type & APP_ACCESS_CONTROLL_TYPE_COMMUNITY_USER) != 0.
	 */
	public static final int APP_ACCESS_CONTROLL_TYPE_COMMUNITY_GUEST = 2;
	public static final int APP_ACCESS_CONTROLL_TYPE_COMMUNITY_USER = 4;

	// local row ID
	private String _id;
	private String mID;
	private String mName;
	private String code;
	private String content;
	private String icon;
	// "native" or a web type
	private String openType;
	// 0 when switched off
	private Integer status;
	private String subMainPageCompanyID;
	/**
	 * MTopicPresetMini implements Serializable, which Java serialization of a PresetMenu needs for
	 * this field.
	 */
	private MTopicPresetMini topicPreset;
	private MBottomButtonStyle buttonStyle;
	/**
	 * Boxed, so a bit test on it unboxes and throws NullPointerException when unset.
	 */
	private Integer accessControlType;
	private String defaultEnter;
	private Integer showRedDot;
	private String isCustomIcon;
	private String iconCdnAddr;
	private String selectedIconCdnAddr;
	/**
	 * Boxed and null until set, so adding to it unboxes and throws when it was never filled.
	 */
	private Integer unReadNum;
	// server time of the last unread count
	private String unreadUpdateTime;

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getmID() {
		return mID;
	}

	public void setmID(String mID) {
		this.mID = mID;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	/**
	 * No setter exists, so this returns null unless the field is filled some other way, and a
	 * check like getStatus() == 0 would then throw NullPointerException.
	 */
	public Integer getStatus() {
		return status;
	}

	public String getSubMainPageCompanyID() {
		return subMainPageCompanyID;
	}

	public void setSubMainPageCompanyID(String subMainPageCompanyID) {
		this.subMainPageCompanyID = subMainPageCompanyID;
	}

	public MTopicPresetMini getTopicPreset() {
		return topicPreset;
	}

	public void setTopicPreset(MTopicPresetMini topicPreset) {
		this.topicPreset = topicPreset;
	}

	public void setButtonStyle(MBottomButtonStyle buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	public Integer getAccessControlType() {
		return accessControlType;
	}

	public void setAccessControlType(Integer accessControlType) {
		this.accessControlType = accessControlType;
	}

	public void setDefaultEnter(String defaultEnter) {
		this.defaultEnter = defaultEnter;
	}

	public void setShowRedDot(Integer showRedDot) {
		this.showRedDot = showRedDot;
	}

	public void setIsCustomIcon(String isCustomIcon) {
		this.isCustomIcon = isCustomIcon;
	}

	public void setIconCdnAddr(String iconCdnAddr) {
		this.iconCdnAddr = iconCdnAddr;
	}

	public void setSelectedIconCdnAddr(String selectedIconCdnAddr) {
		this.selectedIconCdnAddr = selectedIconCdnAddr;
	}

	public Integer getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(Integer unReadNum) {
		this.unReadNum = unReadNum;
	}

	public String getUnreadUpdateTime() {
		return unreadUpdateTime;
	}

	public void setUnreadUpdateTime(String unreadUpdateTime) {
		this.unreadUpdateTime = unreadUpdateTime;
	}
}
