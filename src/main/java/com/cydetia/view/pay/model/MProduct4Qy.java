/*
 * Holds three strings for one QiYu entry; in this code only the merchant id can be read, and the
 * shop name and session title can only be written.
 */
package com.cydetia.view.pay.model;

/**
 * A QiYu customer service entry: the merchant (empty for the default one), the shop name and
 * the session title.
 */
public class MProduct4Qy {

	private String qyMerchantId;
	private String shopName;
	private String sessionTitle;

	public String getQyMerchantId() {
		return qyMerchantId;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setSessionTitle(String sessionTitle) {
		this.sessionTitle = sessionTitle;
	}
}
