/*
 * Carries a portal's visual theme as a serializable bean. It holds colors and opacities for the
 * theme, the title bar and the bottom toolbar, primary and secondary backgrounds, and style
 * identifiers for the title area. Colors and the two theme opacities are kept as strings exactly
 * as supplied, while titleBackGroundOpacity is an Integer and bottomTitleBackGroundOpacity a
 * Float, so callers must parse or convert per field. Only getBackgroundImage does more than return
 * its field.
 */
package com.cydetia.mobile.esn.model.portal;

import java.io.Serializable;

public class MPortalTheme implements Serializable {

	/**
	 * Changing this breaks reading of instances that were serialized with the current value.
	 */
	private static final long serialVersionUID = -7748077666385838144L;
	private String themeColor;
	private String themeTitleColor;
	/**
	 * Opacity held as text, unlike the numeric opacity fields further down; parsing is left to
	 * whoever reads it.
	 */
	private String themeTitleOpacity;
	private String themeIconColor;
	private String themeIconOpacity;
	private String secondPortalBackgroundColor;
	private String appStatusTitleColor;
	private String backgroundColor;
	private String backgroundImage;
	private String className;
	private String portalThemeID;// 门户风格id
	/**
	 * Integer order value; nothing here sorts by it or rejects null.
	 */
	private Integer portalThemeOrder;// 排序序号
	// 标题栏
	private String titleBackGroundColor; // 标题栏背景色
	/**
	 * Integer here but Float for bottomTitleBackGroundOpacity, so a value cannot move between the
	 * two fields without conversion.
	 */
	private Integer titleBackGroundOpacity; // 透明度
	private String titleColor; // 标题文字颜色
	private String titleName; // 标题文字
	private String titleImgUrl; // 标题图片

	// 底部工具栏
	private String bottomBackgroundColor; // 底部工具栏背景色
	private String bottomStyleType; // 底部工具栏样式

	// 背景
	private Float bottomTitleBackGroundOpacity;
	/**
	 * Bean introspection exposes this as the property backgroudStyle, following the getter and
	 * setter names.
	 */
	private String backgroudStyle;

	// 二级背景
	private int secondBackgroundStyle;
	private String secondBackgroundImage;

	// 图片标题样式
	private String topTitleType; // 标题栏图片标识
	/**
	 * Like topTitleType, a plain string with no fixed set of values defined in this class.
	 */
	private String topStyleType; // 标题栏样式标识

	public String getThemeColor() {
		return themeColor;
	}

	public void setThemeColor(String themeColor) {
		this.themeColor = themeColor;
	}

	public String getThemeTitleColor() {
		return themeTitleColor;
	}

	public void setThemeTitleColor(String themeTitleColor) {
		this.themeTitleColor = themeTitleColor;
	}

	public String getThemeTitleOpacity() {
		return themeTitleOpacity;
	}

	public void setThemeTitleOpacity(String themeTitleOpacity) {
		this.themeTitleOpacity = themeTitleOpacity;
	}

	public String getThemeIconColor() {
		return themeIconColor;
	}

	public void setThemeIconColor(String themeIconColor) {
		this.themeIconColor = themeIconColor;
	}

	public String getThemeIconOpacity() {
		return themeIconOpacity;
	}

	public void setThemeIconOpacity(String themeIconOpacity) {
		this.themeIconOpacity = themeIconOpacity;
	}

	public String getSecondPortalBackgroundColor() {
		return secondPortalBackgroundColor;
	}

	public void setSecondPortalBackgroundColor(String secondPortalBackgroundColor) {
		this.secondPortalBackgroundColor = secondPortalBackgroundColor;
	}

	public String getAppStatusTitleColor() {
		return appStatusTitleColor;
	}

	public void setAppStatusTitleColor(String appStatusTitleColor) {
		this.appStatusTitleColor = appStatusTitleColor;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Reading the image normalises the marker value by overwriting the field itself. A stored
	 * "none" becomes null and stays null, so later reads and any later serialization see null; any
	 * other value is returned unchanged.
	 */
	public String getBackgroundImage() {
		// "none" 表示没有背景图
		if ("none".equals(backgroundImage)) {
			// The literal comes first in the equals call, so a null field skips this branch
			// without a NullPointerException and is returned as null.
			backgroundImage = null;
		}
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPortalThemeID() {
		return portalThemeID;
	}

	public void setPortalThemeID(String portalThemeID) {
		this.portalThemeID = portalThemeID;
	}

	public Integer getPortalThemeOrder() {
		return portalThemeOrder;
	}

	public void setPortalThemeOrder(Integer portalThemeOrder) {
		this.portalThemeOrder = portalThemeOrder;
	}

	public String getTitleBackGroundColor() {
		return titleBackGroundColor;
	}

	public void setTitleBackGroundColor(String titleBackGroundColor) {
		this.titleBackGroundColor = titleBackGroundColor;
	}

	public Integer getTitleBackGroundOpacity() {
		return titleBackGroundOpacity;
	}

	public void setTitleBackGroundOpacity(Integer titleBackGroundOpacity) {
		this.titleBackGroundOpacity = titleBackGroundOpacity;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	public String getBottomBackgroundColor() {
		return bottomBackgroundColor;
	}

	public void setBottomBackgroundColor(String bottomBackgroundColor) {
		this.bottomBackgroundColor = bottomBackgroundColor;
	}

	public String getBottomStyleType() {
		return bottomStyleType;
	}

	public void setBottomStyleType(String bottomStyleType) {
		this.bottomStyleType = bottomStyleType;
	}

	public Float getBottomTitleBackGroundOpacity() {
		return bottomTitleBackGroundOpacity;
	}

	public void setBottomTitleBackGroundOpacity(Float bottomTitleBackGroundOpacity) {
		this.bottomTitleBackGroundOpacity = bottomTitleBackGroundOpacity;
	}

	public String getBackgroudStyle() {
		return backgroudStyle;
	}

	public void setBackgroudStyle(String backgroudStyle) {
		this.backgroudStyle = backgroudStyle;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getTitleImgUrl() {
		return titleImgUrl;
	}

	public void setTitleImgUrl(String titleImgUrl) {
		this.titleImgUrl = titleImgUrl;
	}

	/**
	 * Returns a primitive int, so an unset style reads 0 and can never be null, unlike the
	 * wrapper-typed fields around it.
	 */
	public int getSecondBackgroundStyle() {
		return secondBackgroundStyle;
	}

	public void setSecondBackgroundStyle(int secondBackgroundStyle) {
		this.secondBackgroundStyle = secondBackgroundStyle;
	}

	public String getSecondBackgroundImage() {
		return secondBackgroundImage;
	}

	public void setSecondBackgroundImage(String secondBackgroundImage) {
		this.secondBackgroundImage = secondBackgroundImage;
	}

	public String getTopTitleType() {
		return topTitleType;
	}

	public void setTopTitleType(String topTitleType) {
		this.topTitleType = topTitleType;
	}

	public String getTopStyleType() {
		return topStyleType;
	}

	public void setTopStyleType(String topStyleType) {
		this.topStyleType = topStyleType;
	}

}
