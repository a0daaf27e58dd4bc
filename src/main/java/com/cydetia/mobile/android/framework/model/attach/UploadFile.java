/*
 * Describes one part of a multipart upload: the file to send, the form field name it goes under,
 * and its content type. All three are fixed at construction and are not checked for null.
 */
package com.cydetia.mobile.android.framework.model.attach;

import java.io.File;

/**
 * A file sent as one part of a multipart upload.
 */
public class UploadFile {

	private final File file;
	private final String formName;
	private final String contentType;

	public UploadFile(File file, String formName, String contentType) {
		this.file = file;
		this.formName = formName;
		this.contentType = contentType;
	}

	public File getFile() {
		return file;
	}

	public String getFormName() {
		return formName;
	}

	public String getContentType() {
		return contentType;
	}
}
