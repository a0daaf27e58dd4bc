/*
 * Plain holder of what is shared, filled through setters and read by each share platform:
 * WeixinShare uses title, description and url, and SmsShare uses title and url. No field is
 * checked or defaulted, so every getter returns null until its setter has been called.
 */
package com.cydetia.view.share.model;

/**
 * What is shared: a link with its title, description and picture (the thumbnail bitmap goes
 * through ShareManager.bitmap); wxType names the kind of content ("file" for an attachment).
 */
public class ShareMessage {

	private String title;
	private String description;
	private String url;
	private String imageUrl;
	private String wxType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getWxType() {
		return wxType;
	}

	public void setWxType(String wxType) {
		this.wxType = wxType;
	}
}
