/*
 * Names of the entries in the sync response's extra map that SynchBasicKeeper copies into the
 * cache, each under its matching BaseConstant key.
 */
package com.cydetia.mobile.android.base.cache;

public class SynchBasicKeys {
	
	public static final String PROTOCOL_VERSION_SYNCH = "protocolVersion";
	public static final String PROTOCOL_PARTS_START = "protocolPartsStart";
	public static final String PROTOCOL_PARTS_END = "protocolPartsEnd";
	public static final String PROTOCOL_TITLE = "protocolTitle";
	public static final String COMPLAINT_LINK = "complaintLink";
	public static final String ACCOUNT_CANCELLATION_LINK = "accountCancellationLink";
	
}
