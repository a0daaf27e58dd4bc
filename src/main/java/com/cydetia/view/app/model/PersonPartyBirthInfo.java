/*
 * Read-only display data: two primitive show flags, which read false when unset, each with its
 * texts; partyBirthUri is kept as a string, not a parsed Uri, and nothing here assigns any field.
 */
package com.cydetia.view.app.model;

/**
 * Party membership dates of a person: the party-age text and tip for the personal page, and the
 * party-birthday greeting (title and page) with whether each is to be shown.
 */
public class PersonPartyBirthInfo {

	private boolean partyAgeShow;
	private String partyAgeContent;
	private String partyAgeTipContent;
	private boolean partyBirthShow;
	private String partyBirthTitle;
	private String partyBirthUri;

	public boolean isPartyAgeShow() {
		return partyAgeShow;
	}

	public String getPartyAgeContent() {
		return partyAgeContent;
	}

	public String getPartyAgeTipContent() {
		return partyAgeTipContent;
	}

	public boolean isPartyBirthShow() {
		return partyBirthShow;
	}

	public String getPartyBirthTitle() {
		return partyBirthTitle;
	}

	public String getPartyBirthUri() {
		return partyBirthUri;
	}
}
