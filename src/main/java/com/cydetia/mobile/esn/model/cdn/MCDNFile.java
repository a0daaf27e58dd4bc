/*
 * Write-only holder: it has setters but no getters, so code here can only fill it in.
 */
package com.cydetia.mobile.esn.model.cdn;

import java.io.Serializable;

/**
 * A file uploaded to the CDN, as sent with a feed or comment: etag and path on the CDN, name,
 * size, play length (voice) and type (1 picture, 2 record, 3 voice).
 */
public class MCDNFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String etag;
	private String path;
	private String fileName;
	/**
	 * These members are boxed, so they stay null until set. That keeps an unset size, play length
	 * or type apart from zero.
	 */
	private Long fileSize;
	private Integer fileLength;
	private Integer fileType;

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileLength(Integer fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileType(Integer fileType) {
		this.fileType = fileType;
	}
}
