package com.cydetia.mobile.esn.model.feed.mood;

/**
 * One day of a person's sign-in history, as listed by the sign-in history call.
 */
public class MPersonMood {
}
