/*
 * Wraps only the basic profile; the getter returns null until the field is filled.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * A person as the person show call returns it.
 */
public class MPerson {

	private MPersonBasic personBasic;

	public MPersonBasic getPersonBasic() {
		return personBasic;
	}
}
