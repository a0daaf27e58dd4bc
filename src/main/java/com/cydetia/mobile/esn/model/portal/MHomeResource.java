/*
 * Carries the home template in one serializable object with a getter and setter for every field,
 * each null until set. The resource package and the home page each have a main and a backup
 * address, plus a version number or an ID. Status and its message, theme, bottom menu and the
 * custom main page map sit alongside.
 */
package com.cydetia.mobile.esn.model.portal;

import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 首页模板：门户ID、当前人在社区的状态、风格、底部菜单，模板资源包和首页h5的地址与版本
 */
public class MHomeResource implements Serializable {

	/**
	 * Kept at 1L so serialized templates stay readable after fields are added; changing it makes
	 * older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String portalID;
	// 0 成员，1 访客，3 审核未通过，4 企业已关闭（4、5 不算状态变化）
	private Integer pcStatus;
	private String statusMessage;
	private MPortalTheme theme;
	private List<MPresetMenuMini> bottom;
	// 资源包（zip）地址，serviceSourceUrl 为备用地址
	private String sourceURL;
	private String serviceSourceUrl;
	private Integer sourceVersion;
	// 首页h5地址，serviceHtmlUrl 为备用地址
	private String htmlURL;
	private String serviceHtmlUrl;
	private String htmlID;
	// 自定义主页：主页菜单ID -> 其下的菜单ID
	private Map<String, List<String>> customMainPage;

	public String getPortalID() {
		return portalID;
	}

	public void setPortalID(String portalID) {
		this.portalID = portalID;
	}

	public Integer getPcStatus() {
		// Returns the boxed status, null when unset; a switch on it or a comparison such as == 0
		// unboxes it and throws NullPointerException in that case.
		return pcStatus;
	}

	public void setPcStatus(Integer pcStatus) {
		this.pcStatus = pcStatus;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public MPortalTheme getTheme() {
		return theme;
	}

	public void setTheme(MPortalTheme theme) {
		this.theme = theme;
	}

	public List<MPresetMenuMini> getBottom() {
		return bottom;
	}

	public void setBottom(List<MPresetMenuMini> bottom) {
		this.bottom = bottom;
	}

	public String getSourceURL() {
		return sourceURL;
	}

	public void setSourceURL(String sourceURL) {
		this.sourceURL = sourceURL;
	}

	public String getServiceSourceUrl() {
		return serviceSourceUrl;
	}

	public void setServiceSourceUrl(String serviceSourceUrl) {
		this.serviceSourceUrl = serviceSourceUrl;
	}

	public Integer getSourceVersion() {
		return sourceVersion;
	}

	public void setSourceVersion(Integer sourceVersion) {
		this.sourceVersion = sourceVersion;
	}

	public String getHtmlURL() {
		return htmlURL;
	}

	public void setHtmlURL(String htmlURL) {
		this.htmlURL = htmlURL;
	}

	public String getServiceHtmlUrl() {
		return serviceHtmlUrl;
	}

	public void setServiceHtmlUrl(String serviceHtmlUrl) {
		this.serviceHtmlUrl = serviceHtmlUrl;
	}

	public String getHtmlID() {
		return htmlID;
	}

	public void setHtmlID(String htmlID) {
		this.htmlID = htmlID;
	}

	public Map<String, List<String>> getCustomMainPage() {
		// Returns the stored map itself, so a caller's changes alter this object; null until set.
		return customMainPage;
	}

	public void setCustomMainPage(Map<String, List<String>> customMainPage) {
		// Stores the given map without copying it, so later changes by the caller show up here.
		this.customMainPage = customMainPage;
	}
}
