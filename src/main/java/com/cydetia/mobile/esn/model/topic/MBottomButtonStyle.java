/*
 * Describes how one bottom toolbar button is drawn, as a serializable bean. It holds two color
 * pairs (bgColor with iconColor, normalBgColor with normalIconColor), an opacity, an icon image
 * and a topping image. Accessors store and return fields unchanged with no defaults, so each unset
 * value is null.
 */
package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;

public class MBottomButtonStyle implements Serializable {

	private static final long serialVersionUID = 205504511570165553L;

	private String bgColor; // 背景色
	private String iconColor; // 图片颜色
	private String normalBgColor; //普通背景色
	private String normalIconColor; //普通图片颜色
	/**
	 * Float, the same type as the same-named field on MPortalTheme, so a value can be copied
	 * across without conversion.
	 */
	private Float bottomTitleBackGroundOpacity; // 透明度
	private String iconImage; // 图片icon
	private String toppingLogo; // 置顶图片

	public String getIconImage() {
		return iconImage;
	}

	public void setIconImage(String iconImage) {
		this.iconImage = iconImage;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getIconColor() {
		return iconColor;
	}

	public void setIconColor(String iconColor) {
		this.iconColor = iconColor;
	}

	public String getNormalBgColor() {
		return normalBgColor;
	}

	public void setNormalBgColor(String normalBgColor) {
		this.normalBgColor = normalBgColor;
	}

	public String getNormalIconColor() {
		return normalIconColor;
	}

	public void setNormalIconColor(String normalIconColor) {
		this.normalIconColor = normalIconColor;
	}

	public Float getBottomTitleBackGroundOpacity() {
		return bottomTitleBackGroundOpacity;
	}

	public void setBottomTitleBackGroundOpacity(Float bottomTitleBackGroundOpacity) {
		this.bottomTitleBackGroundOpacity = bottomTitleBackGroundOpacity;
	}

	public String getToppingLogo() {
		return toppingLogo;
	}

	public void setToppingLogo(String toppingLogo) {
		this.toppingLogo = toppingLogo;
	}

}
