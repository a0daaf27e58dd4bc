/*
 * An immutable description of one file part of a multipart form; every value is fixed in the
 * constructor and read through getters.
 */
package com.cydetia.view.other.model;

import java.io.File;

/**
 * A file sent as one part of a multipart form: form field name, file name, the file and its
 * content type (null: any binary content).
 */
public class FormFile {

	private final String formName;
	private final String fileName;
	private final File file;
	private final String contentType;

	/**
	 * Nothing is checked, so null values pass through unchanged to whoever builds the request.
	 */
	public FormFile(String formName, String fileName, File file, String contentType) {
		this.formName = formName;
		this.fileName = fileName;
		this.file = file;
		this.contentType = contentType;
	}

	public String getFormName() {
		return formName;
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getContentType() {
		return contentType;
	}
}
