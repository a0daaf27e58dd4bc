/*
 * An unchecked exception that carries the server's MError for a refused file upload, with the
 * error's stack text as its message.
 */
package com.cydetia.view.other.exception;

import com.cydetia.mobile.esn.model.common.MError;

/**
 * A file upload the server refused, with the server's error.
 */
public class FileErrorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final MError errorVo;

	public FileErrorException(MError errorVo) {
		// A null error gives an exception with a null message, and getErrorVo then returns null.
		super(errorVo == null ? null : errorVo.getErrorStack());
		this.errorVo = errorVo;
	}

	public MError getErrorVo() {
		return errorVo;
	}
}
