/*
 * Describes a linked web page: type and url can only be written here, while title and summary are
 * both read and written, so a caller can read back the text but not the link or its type.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;

/**
 * A web link attached to a feed (type 2 is a filled-in form).
 */
public class MFeedWeb implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer type;
	private String title;
	private String summary;
	private String url;

	public void setType(Integer type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
