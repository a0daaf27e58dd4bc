/*
 * Read-write product entry for the home page, stored per user and community through cID and uID.
 * The price is kept as text, so any sum or comparison must parse it first, and parsing fails on a
 * null or empty price.
 */
package com.cydetia.view.app.model;

import java.io.Serializable;

/**
 * 首页的产品（本地按当前用户和社区保存）：产品ID、名称、图片、简介和价格
 */
public class MPortalProduct implements Serializable {

	/**
	 * Kept at 1L so serialized products stay readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String productID;
	private String productName;
	private String picUrl;
	private String content;
	private String price;
	private String cID;
	private String uID;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getcID() {
		return cID;
	}

	public void setcID(String cID) {
		this.cID = cID;
	}

	public String getuID() {
		return uID;
	}

	public void setuID(String uID) {
		this.uID = uID;
	}
}
