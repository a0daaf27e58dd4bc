/*
 * Unread entry with read-write fields; the time is kept as text, and count is a boxed Integer that
 * is null until set, so adding counts together unboxes and throws if one is missing.
 */
package com.cydetia.mobile.esn.model.portal;

import java.io.Serializable;

/**
 * 首页一项（预设话题或圈）的未读数：标签ID、名称、未读更新时间和未读数
 */
public class MHomeUnReadParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tagID;
	private String tagName;
	private String time;
	private Integer count;

	public String getTagID() {
		return tagID;
	}

	public void setTagID(String tagID) {
		this.tagID = tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
