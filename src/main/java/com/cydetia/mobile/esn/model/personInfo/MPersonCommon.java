/*
 * Groups the user's profile and activity figures; hasPhoneAccount is a primitive boolean, so it
 * reads false when never set rather than null.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * The signed-in user's own page data: basic profile, activity figures and whether a phone
 * account is bound.
 */
public class MPersonCommon {

	private MPersonBasic basic;
	private MPersonDynam count;
	private boolean hasPhoneAccount;

	public MPersonBasic getBasic() {
		return basic;
	}

	public MPersonDynam getCount() {
		return count;
	}

	public boolean isHasPhoneAccount() {
		return hasPhoneAccount;
	}
}
