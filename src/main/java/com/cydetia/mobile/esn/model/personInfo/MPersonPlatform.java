package com.cydetia.mobile.esn.model.personInfo;

/**
 * A person of a community, as listed by the community member call.
 */
public class MPersonPlatform {
}
