/*
 * Parsed from showFile's JSON and converted by ObjUtil into FileActivity's attachment; fileSize is
 * a string, not a number.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A file named by a web page through the JS bridge: ID, name, size and local path.
 */
public class JsFileParam {

	private String fileID;
	private String fileName;
	private String fileSize;
	private String filePath;

	public String getFileID() {
		return fileID;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFilePath() {
		return filePath;
	}
}
