/*
 * Holds one community's settings and the signed-in user's standing in it as a serializable bean.
 * It covers identifiers, display data such as name, logo and description, membership and join
 * rules, information-collection flags, the friend-request policy and portal linkage. Fields are
 * read and written through plain getters and setters with no validation or derived logic, so a
 * field without an initializer may be null. Three Integer constants give the values expected in
 * contactSetType.
 */
package com.cydetia.mobile.esn.model.community;

import java.io.Serializable;

public class MCommunity implements Serializable {

	/**
	 * Fixes the version of the serialized form; changing it makes instances serialized with the
	 * old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -724389221118779740L;// 社区对象

	/**
	 * Identifiers are free-form strings; nothing here checks that they are non-null or that cID
	 * and parentID differ.
	 */
	private String cID;
	private String parentID;
	private String cName;
	private String logo;
	private Integer status;
	// 当前登陆用户在这个社区的状态
	private String comstatus;
	private Integer invite;
	private String shortChain;
	private String desc;
	private String logoUrl;
	// 0不是 1是该社区的管理员
	private Integer membership;
	// 0 不要收集用户信息 1，需要
	private Integer isColInfo = 0;
	// 加入类型（0：普通加入，1：用户数量不受限，2：智能分社加入，3：团体成员加入）
	private Integer joinType;
	// 收集信息表单ID
	private String colInfoFormID;
	// 快捷功能是否在点击导航栏时提示收集信息（0不提示，1提示）
	private Integer isPromptedCol = 1;
	// isFilledCol 0不需要填写 1需要填交 2不需要收集 默认需要
	private Integer isFilledCol = 1;
	// 好友申请批复设置：1-关闭申请，2-直接开通，3-需要好友验证(如微信扫对方公司二维码无需验证,申请后直接开通)
	private Integer contactSetType;
	// 访客是否可见
	private Integer guestView;
	private String customID;
	// 是否强制跳转该URL
	private Integer isForceRedirect;
	// 整个状态信息
	private String statusMessage;
	// 外部门户ID
	private String portalID;
	private String portalName;
	// 顶部排序（社区首页排序）
	private Integer topSort;
	// 角标链接图片
	private String cornerLogo;

	/**
	 * contactSetType and these constants are both Integer objects, so compare them with equals
	 * rather than ==. A null contactSetType matches none of the three.
	 */
	public static final Integer CONTACTSETTYPE_CLOSED = 1; // 关闭申请
	public static final Integer CONTACTSETTYPE_OPENED = 2; // 直接开通
	public static final Integer CONTACTSETTYPE_FRIEND = 3; // 开通需要好友验证确认

	/**
	 * Static accessor that returns CONTACTSETTYPE_CLOSED, which is 1; the other two constants have
	 * no such accessor.
	 */
	public static Integer getContactsettypeClosed() {
		return CONTACTSETTYPE_CLOSED;
	}

	public String getComstatus() {
		return comstatus;
	}

	public void setComstatus(String comstatus) {
		this.comstatus = comstatus;
	}

	public String getcID() {
		return cID;
	}

	public void setcID(String cID) {
		this.cID = cID;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getInvite() {
		return invite;
	}

	public void setInvite(Integer invite) {
		this.invite = invite;
	}

	public String getShortChain() {
		return shortChain;
	}

	/**
	 * Writes the same shortChain field as setShortChain, so either setter changes what
	 * getShortChain returns.
	 */
	public void setSrtChain(String shortChain) {
		this.shortChain = shortChain;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Integer rather than int, so besides 0 and 1 this can return null when never set; unboxing it
	 * without a check would throw.
	 */
	public Integer getMembership() {
		return membership;
	}

	public void setMembership(Integer membership) {
		this.membership = membership;
	}

	public void setShortChain(String shortChain) {
		this.shortChain = shortChain;
	}

	/**
	 * A freshly constructed object starts at 0 here, so a reader gets "do not collect" rather than
	 * null until a setter stores another value.
	 */
	public Integer getIsColInfo() {
		return isColInfo;
	}

	public void setIsColInfo(Integer isColInfo) {
		this.isColInfo = isColInfo;
	}

	public Integer getJoinType() {
		return joinType;
	}

	public void setJoinType(Integer joinType) {
		this.joinType = joinType;
	}

	public String getColInfoFormID() {
		return colInfoFormID;
	}

	public void setColInfoFormID(String colInfoFormID) {
		this.colInfoFormID = colInfoFormID;
	}

	/**
	 * Starts at 1, so prompting is on until a setter turns it off.
	 */
	public Integer getIsPromptedCol() {
		return isPromptedCol;
	}

	public void setIsPromptedCol(Integer isPromptedCol) {
		this.isPromptedCol = isPromptedCol;
	}

	/**
	 * Starts at 1 ("must fill in"); unlike joinType or contactSetType, the three collection flags
	 * are non-null on a fresh instance unless a setter stores null.
	 */
	public Integer getIsFilledCol() {
		return isFilledCol;
	}

	public void setIsFilledCol(Integer isFilledCol) {
		this.isFilledCol = isFilledCol;
	}

	public Integer getContactSetType() {
		return contactSetType;
	}

	public void setContactSetType(Integer contactSetType) {
		this.contactSetType = contactSetType;
	}

	public Integer getGuestView() {
		return guestView;
	}

	public void setGuestView(Integer guestView) {
		this.guestView = guestView;
	}

	public String getCustomID() {
		return customID;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	public Integer getIsForceRedirect() {
		return isForceRedirect;
	}

	public void setIsForceRedirect(Integer isForceRedirect) {
		this.isForceRedirect = isForceRedirect;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getPortalID() {
		return portalID;
	}

	public void setPortalID(String portalID) {
		this.portalID = portalID;
	}

	public String getPortalName() {
		return portalName;
	}

	public void setPortalName(String portalName) {
		this.portalName = portalName;
	}

	public Integer getTopSort() {
		return topSort;
	}

	public void setTopSort(Integer topSort) {
		this.topSort = topSort;
	}

	public String getCornerLogo() {
		return cornerLogo;
	}

	public void setCornerLogo(String cornerLogo) {
		this.cornerLogo = cornerLogo;
	}

}
