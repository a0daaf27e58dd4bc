/*
 * Pairs a row type string with its list of ApplyElement entries. Both are read-only here and stay
 * null unless set when the object is built.
 */
package com.seeyon.esn.entity.mainpage;

import java.util.List;

/**
 * A row of the personal page: its type (e.g. PORTALROWTYPE_APPLAY_LIST, PORTALROWTYPE_SPACE,
 * PERSONAL_SPACE_CARD_STANDARD) and its entries.
 */
public class MobileMainPageRow {

	private String portalRowType;
	private List<ApplyElement> applyElementList;

	public String getPortalRowType() {
		return portalRowType;
	}

	public List<ApplyElement> getApplyElementList() {
		return applyElementList;
	}
}
