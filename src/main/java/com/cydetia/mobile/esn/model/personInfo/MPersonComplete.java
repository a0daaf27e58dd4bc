/*
 * Composes MPerson, MPersonCard and MPersonDynam; each getter returns null until its part is
 * filled.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * Everything shown on a person's page: the person, the card and the activity figures.
 */
public class MPersonComplete {

	private MPerson person;
	private MPersonCard card;
	private MPersonDynam count;

	public MPerson getPerson() {
		return person;
	}

	public MPersonCard getCard() {
		return card;
	}

	public MPersonDynam getCount() {
		return count;
	}
}
