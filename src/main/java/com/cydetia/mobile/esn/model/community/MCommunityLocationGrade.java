package com.cydetia.mobile.esn.model.community;

/**
 * A location level of a company's communities, as listed by the location call.
 */
public class MCommunityLocationGrade {
}
