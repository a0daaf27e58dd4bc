/*
 * Read-only preset topic data: ID, name, code, content, icon, alt, tag and range as text, plus a
 * boxed seq and the boxed scopeSave, lbsModify and sendNotice. Nothing in the class assigns the
 * fields, and the boxed values are null when absent, so unboxing them in a test throws
 * NullPointerException.
 */
package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;

/**
 * The preset topic a preset menu entry opens the publisher with.
 */
public class MTopicPresetMini implements Serializable {

	private String tID;
	private String tName;
	private String code;
	private String content;
	private String icon;
	private String alt;
	private String tag;
	private String range;
	private Integer seq;
	private Integer scopeSave;
	private Integer lbsModify;
	private Integer sendNotice;

	public String gettID() {
		return tID;
	}

	public String gettName() {
		return tName;
	}

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public String getIcon() {
		return icon;
	}

	public String getAlt() {
		return alt;
	}

	public String getTag() {
		return tag;
	}

	public String getRange() {
		return range;
	}

	public Integer getSeq() {
		return seq;
	}

	public Integer getScopeSave() {
		return scopeSave;
	}

	public Integer getLbsModify() {
		return lbsModify;
	}

	public Integer getSendNotice() {
		return sendNotice;
	}
}
