package com.cydetia.view.other.protocol.dto;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * Server response for the portal protocol. Each map in agLists is expected to carry an "id" and a
 * String "version", where "-1" means the protocol was deleted.
 */
public class PortalProtocolReturnObject {

	private List<Map<String, Object>> agLists;

	/**
	 * Title and the text parts may be missing from the response, so callers must handle null.
	 */
	@Nullable
	private String protocolTitle;

	@Nullable
	private String protocolPartsStart;

	@Nullable
	private String protocolPartsEnd;

	/**
	 * Kept as a String exactly as the server returned it, not as a boolean.
	 */
	private String isShow;

	/**
	 * @return the agLists
	 */
	public List<Map<String, Object>> getAgLists() {
		return agLists;
	}

	/**
	 * @param agLists
	 *            the agLists to set
	 */
	public void setAgLists(List<Map<String, Object>> agLists) {
		this.agLists = agLists;
	}

	/**
	 * @return the protocolTitle
	 */
	@Nullable
	public String getProtocolTitle() {
		return protocolTitle;
	}

	/**
	 * @param protocolTitle
	 *            the protocolTitle to set
	 */
	public void setProtocolTitle(@Nullable String protocolTitle) {
		this.protocolTitle = protocolTitle;
	}

	/**
	 * @return the protocolPartsStart
	 */
	@Nullable
	public String getProtocolPartsStart() {
		return protocolPartsStart;
	}

	/**
	 * @param protocolPartsStart
	 *            the protocolPartsStart to set
	 */
	public void setProtocolPartsStart(@Nullable String protocolPartsStart) {
		this.protocolPartsStart = protocolPartsStart;
	}

	/**
	 * @return the protocolPartsEnd
	 */
	@Nullable
	public String getProtocolPartsEnd() {
		return protocolPartsEnd;
	}

	/**
	 * @param protocolPartsEnd
	 *            the protocolPartsEnd to set
	 */
	public void setProtocolPartsEnd(@Nullable String protocolPartsEnd) {
		this.protocolPartsEnd = protocolPartsEnd;
	}

	/**
	 * @return the isShow
	 */
	public String getIsShow() {
		return isShow;
	}

	/**
	 * @param isShow
	 *            the isShow to set
	 */
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

}
