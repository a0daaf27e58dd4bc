/*
 * Envelope that the JSON parser fills with a server answer; the type parameter tells the parser
 * what the content field holds.
 */
package com.cydetia.view.login.model;

/**
 * The server's answer to a WeChat account operation: success, a message (after an unbind, "0" when
 * the WeChat account was the person's only sign-in) and the WeChat user concerned.
 */
public class MReturnWXUser<T> {

	private boolean success;
	private Integer failType;
	private String message;
	private T content;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
