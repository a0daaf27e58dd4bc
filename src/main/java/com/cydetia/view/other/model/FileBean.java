/*
 * A plain Serializable holder with public fields, describing one file before and after upload, so
 * it can be put in an Intent or Bundle.
 */
package com.cydetia.view.other.model;

import java.io.Serializable;

/**
 * A local file to upload (1 picture, 2 record, 3 voice): its path, name and size, and after the
 * upload the server file ID and CDN key.
 */
public class FileBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String filePath;
	public String name;
	public long size;
	// 1 picture, 2 record, 3 voice
	public Integer fileType;
	// 2 for a rich-text cover picture
	public int subFileType;
	// place holder of the picture in the text
	public String occupyKey;
	// voice length in seconds
	public int length;
	public int audioLength;
	public String fileID;
	public String key;
	/**
	 * Whether this file's upload went through.
	 */
	public boolean isSuccess;
}
