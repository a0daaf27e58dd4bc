/*
 * Plain bean. Title and url have only getters, so here they are set only through field access,
 * such as deserialization.
 */
package com.cydetia.view.feed.model;

/**
 * A service notice's content (receipts, headlines, payments, pushes): its title, text and the page
 * it links to.
 */
public class ServiceReceipt {

	private String title;
	private String content;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}
}
