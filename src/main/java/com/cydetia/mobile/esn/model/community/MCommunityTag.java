package com.cydetia.mobile.esn.model.community;

/**
 * A community category, as listed by the community category call.
 */
public class MCommunityTag {
}
