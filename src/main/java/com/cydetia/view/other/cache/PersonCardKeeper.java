/*
 * Copies a person card's IDs and names into DJCacheUtil in one call. A null card leaves the cache
 * untouched, and the card's fields are passed on unchanged.
 */
package com.cydetia.view.other.cache;

import android.content.Context;

import com.cydetia.mobile.esn.model.personInfo.MPersonCard;

/**
 * Keeps the signed-in person's card in the user cache: person ID and name, current community ID
 * and name.
 */
public class PersonCardKeeper {

	public static void keep(Context context, MPersonCard card) {
		if (card == null) {
			return;
		}
		DJCacheUtil.keepPersonID(context, card.getpID());
		DJCacheUtil.keep("personName", card.getpName());
		DJCacheUtil.keepCommunityID(card.getcID());
		DJCacheUtil.keep(DJCacheUtil.COMMUNITY_NAME, card.getcName());
	}
}
