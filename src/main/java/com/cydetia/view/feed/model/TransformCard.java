/*
 * Serializable bean describing a forwarded card.
 */
package com.cydetia.view.feed.model;

import java.io.Serializable;

/**
 * A card forwarded into a feed: its type (3 a web page or file), title, description and link.
 */
public class TransformCard implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it stays null until setType is called.
	 */
	private Integer type;
	private String title;
	private String desc;
	private String data;

	public void setType(Integer type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Integer getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getData() {
		return data;
	}
}
