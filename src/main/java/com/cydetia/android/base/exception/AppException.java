/*
 * An unchecked application error that carries an HTTP status and a numeric error code.
 * Constructors that take an ErrorCode use its text as the message. The numeric constructors look
 * the text up through ErrorCode.desc and may append a stack sent by the server.
 */
package com.cydetia.android.base.exception;

/**
 * 应用异常，带HTTP状态码和错误码
 */
public class AppException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * HTTP状态码，非HTTP错误为0
	 */
	private int responseCode;

	/**
	 * 错误码，见ErrorCode
	 */
	private int errorCode;

	public AppException() {
		super();
	}

	public AppException(String message) {
		super(message);
	}

	/**
	 * responseCode stays 0 here, because only the numeric constructors set it.
	 */
	public AppException(ErrorCode errorCode) {
		super(errorCode.content());
		this.errorCode = errorCode.code();
	}

	public AppException(ErrorCode errorCode, Throwable cause) {
		super(errorCode.content(), cause);
		this.errorCode = errorCode.code();
	}

	public AppException(int responseCode, int errorCode) {
		this(responseCode, errorCode, null);
	}

	public AppException(int responseCode, ErrorCode errorCode, String errorStack) {
		this(responseCode, errorCode.code(), errorStack);
	}

	/**
	 * @param responseCode HTTP状态码
	 * @param errorCode    错误码
	 * @param errorStack   服务端返回的错误堆栈，拼在描述后面
	 */
	public AppException(int responseCode, int errorCode, String errorStack) {
		// With a null errorStack the message is just the description. For example, code 2001 with
		// stack "x" gives the description of 2001 followed by ": x". An unknown code gives the
		// unknown-error text.
		super(errorStack == null ? ErrorCode.desc(errorCode) : ErrorCode.desc(errorCode) + ": " + errorStack);
		this.responseCode = responseCode;
		this.errorCode = errorCode;
	}

	/**
	 * @return HTTP状态码
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * @return 错误码
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
