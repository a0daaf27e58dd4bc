/*
 * Serializable holder for one attachment. File ID, name, size and local path can be written.
 * Suffix, the three CDN addresses and the CDN host have getters only, and filePath has a setter
 * but no getter here.
 */
package com.cydetia.mobile.esn.model.attachment;

import java.io.Serializable;

/**
 * A file attached to a feed or comment: server file ID, name, size and suffix, and the CDN
 * addresses of its small, middle and original copies.
 */
public class MAttachment implements Serializable {

	/**
	 * A fixed version number keeps the Java serialized form compatible as long as the fields
	 * change only in compatible ways.
	 */
	private static final long serialVersionUID = 1L;

	private String fileID;
	private String fileName;
	/**
	 * Boxed Long, so an unknown size stays null. Unboxing it without a check throws
	 * NullPointerException.
	 */
	private Long fileSize;
	private String fileSuffix;
	// local path, when the file came from this device
	private String filePath;
	private String smallCDNAddr;
	private String middleCDNAddr;
	private String originalCDNAddr;
	// CDN host the *CDNAddr paths are relative to
	private String cdnDomainHTTP;

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileSuffix() {
		return fileSuffix;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSmallCDNAddr() {
		return smallCDNAddr;
	}

	public String getMiddleCDNAddr() {
		return middleCDNAddr;
	}

	public String getOriginalCDNAddr() {
		return originalCDNAddr;
	}

	public String getCdnDomainHTTP() {
		return cdnDomainHTTP;
	}
}
