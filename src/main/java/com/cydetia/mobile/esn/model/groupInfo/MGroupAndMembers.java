package com.cydetia.mobile.esn.model.groupInfo;

/**
 * A recommended group with its members, as listed by the recommended groups call.
 */
public class MGroupAndMembers {
}
