/*
 * Carries the reported message's ID and type between screens inside an Intent. WebActivity turns
 * both values into query parameters of the report page's address.
 */
package com.cydetia.view.other.component.webview.model;

import java.io.Serializable;

/**
 * The message a report (tip-off) page is about: its ID and type ("1" a feed); passed to
 * WebActivity as the "tipoff" extra.
 */
public class TipoffParam implements Serializable {

	/**
	 * Kept fixed so that a TipoffParam serialized into an Intent reads back into the same class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	private String tipoffedMsgID;
	private String tipoffedMsgType;

	public String getTipoffedMsgID() {
		return tipoffedMsgID;
	}

	public void setTipoffedMsgID(String tipoffedMsgID) {
		this.tipoffedMsgID = tipoffedMsgID;
	}

	public String getTipoffedMsgType() {
		return tipoffedMsgType;
	}

	public void setTipoffedMsgType(String tipoffedMsgType) {
		this.tipoffedMsgType = tipoffedMsgType;
	}
}
