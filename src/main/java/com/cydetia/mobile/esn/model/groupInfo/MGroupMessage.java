package com.cydetia.mobile.esn.model.groupInfo;

/**
 * A message of a group, as listed by the group message call.
 */
public class MGroupMessage {
}
