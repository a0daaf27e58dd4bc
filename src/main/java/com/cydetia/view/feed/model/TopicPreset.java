/*
 * Serializable bean with getters and setters. Several fields have setters only, and their values
 * are whatever the converter writes.
 */
package com.cydetia.view.feed.model;

import java.io.Serializable;

/**
 * A preset topic as kept on the device, converted from MTopicPresetMini: what the publisher
 * opens with (code, content, range, location and notice switches).
 */
public class TopicPreset implements Serializable {

	/**
	 * Fixed at 1 so that serialized copies keep matching this class.
	 */
	private static final long serialVersionUID = 1L;

	private String tID;
	private String tName;
	private String code;
	private String content;
	private String icon;
	private String alt;
	private String tag;
	private String range;
	/**
	 * The numeric settings are boxed Integers, so null can stand for a value that was never set.
	 */
	private Integer seq;
	private Integer scopeSave;
	private Integer lbsModify;
	private Integer sendNotice;
	private String subMainPageCompanyID;

	public String gettID() {
		return tID;
	}

	public void settID(String tID) {
		this.tID = tID;
	}

	public String gettName() {
		return tName;
	}

	public void settName(String tName) {
		this.tName = tName;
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

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public void setScopeSave(Integer scopeSave) {
		this.scopeSave = scopeSave;
	}

	public void setLbsModify(Integer lbsModify) {
		this.lbsModify = lbsModify;
	}

	public void setSendNotice(Integer sendNotice) {
		this.sendNotice = sendNotice;
	}

	public String getSubMainPageCompanyID() {
		return subMainPageCompanyID;
	}

	public void setSubMainPageCompanyID(String subMainPageCompanyID) {
		this.subMainPageCompanyID = subMainPageCompanyID;
	}
}
