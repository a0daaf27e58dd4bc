/*
 * Holds only the row list; the getter returns it as stored, and null when it was never set.
 */
package com.seeyon.esn.entity.mainpage;

import java.util.List;

/**
 * Layout of the personal page from the personal source call: its rows, top to bottom.
 */
public class MobileMainPage {

	private List<MobileMainPageRow> portalRowList;

	public List<MobileMainPageRow> getPortalRowList() {
		return portalRowList;
	}
}
